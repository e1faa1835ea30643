/*
 * Opens the panorama screen with and without a picture resource. With one, it must build a
 * cylindrical view whose camera field of view ranges from 0.1 to 1, with a single texture made
 * from the picture. Without one, its back button must still finish the activity.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.panoramagl.enumeration.PLViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPanoramaActivityTest {

	@Test
	public void aPanoramaIsACylinderOfItsPicture() {
		Intent intent = new Intent().putExtra("resid", R.drawable.p360room01);
		MyPanoramaActivity view = Robolectric.buildActivity(MyPanoramaActivity.class, intent).setup().get();
		assertEquals(PLViewType.PLViewTypeCylindrical, view.getType());
		assertEquals(0.1f, view.getCamera().getFovRange().min, 0f);
		assertEquals(1f, view.getCamera().getFovRange().max, 0f);
		assertEquals(1, view.getTextures().size());
		assertEquals(1024, view.getTextures().get(0).getImage().getWidth());
	}

	@Test
	public void withoutAPictureBackStillCloses() {
		// No extras are given at all, so there is no resid to load.
		MyPanoramaActivity view = Robolectric.buildActivity(MyPanoramaActivity.class).setup().get();
		view.findViewById(R.id.panorama_back).performClick();
		assertTrue(view.isFinishing());
	}
}
