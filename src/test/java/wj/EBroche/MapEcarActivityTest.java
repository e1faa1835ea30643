/*
 * Starting the route screen with no mapecar extra leaves its text empty, and its back button
 * finishes it.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapEcarActivityTest {

	@Test
	public void withoutARouteItShowsNothingAndBackCloses() {
		MapEcarActivity route = Robolectric.buildActivity(MapEcarActivity.class).setup().get();
		assertEquals("", ((TextView) route.findViewById(R.id.mapEcarText)).getText().toString());
		route.findViewById(R.id.mapEcarBack).performClick();
		assertTrue(route.isFinishing());
	}
}
