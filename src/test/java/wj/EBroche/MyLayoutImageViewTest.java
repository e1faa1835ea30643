/*
 * Drives the floor plan view's pinch zoom and drag pan with hand-built touch events and checks the
 * result in its image matrix. setUp opens the main screen, shows the view's group, gives the view
 * its picture and then idles. value reads one of the matrix's nine entries. pinch and drag chain
 * whole gestures, so the second test's pan limits depend on the zoom the pinch leaves behind.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static wj.EBroche.Host.touch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floor plan detail view of the main screen, on a screen of 800 x 480. */
@RunWith(RobolectricTestRunner.class)
public class MyLayoutImageViewTest {
	private MyLayoutImageView view;

	@Before
	public void setUp() {
		EBrocheActivity main = Robolectric.buildActivity(EBrocheActivity.class).setup().get();
		view = main.findViewById(R.id.fullLayoutImage);
		main.findViewById(R.id.fullLayoutGroup).setVisibility(View.VISIBLE);
		view.SetImageResID(R.drawable.layoutas31, 1f, 1f);
		Host.idle();
	}

	private float value(int index) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[index];
	}

	private void twoFingers(int action, float x0, float x1) {
		PointerProperties[] properties = {new PointerProperties(), new PointerProperties()};
		PointerCoords[] coords = {new PointerCoords(), new PointerCoords()};
		// The first pointer keeps the default id 0, and the second needs id 1 to be told apart
		// from it.
		properties[1].id = 1;
		coords[0].x = x0;
		coords[1].x = x1;
		// Both pointers keep y 240, so only their gap along x changes between events.
		coords[0].y = coords[1].y = 240;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Spreads two fingers from 100 to 400 apart, past the 2.2x limit, and lifts them. */
	private void pinch() {
		touch(view, MotionEvent.ACTION_DOWN, 300, 240);
		twoFingers(MotionEvent.ACTION_POINTER_DOWN, 300, 400);
		// The gap grows from 100 to 400, a factor of 4, so the zoom is held at 2.2 while the
		// fingers stay down.
		twoFingers(MotionEvent.ACTION_MOVE, 300, 700);
		assertEquals(2.2f, value(Matrix.MSCALE_X), 0.001f);
		twoFingers(MotionEvent.ACTION_POINTER_UP, 300, 700);
		touch(view, MotionEvent.ACTION_UP, 300, 240);
	}

	private void drag(float dx) {
		touch(view, MotionEvent.ACTION_DOWN, 400, 240);
		touch(view, MotionEvent.ACTION_MOVE, 400 + dx, 240);
		touch(view, MotionEvent.ACTION_UP, 400 + dx, 240);
	}

	@Test
	public void aPinchPastTwiceSnapsBackToTwiceOnLift() {
		pinch();
		assertEquals(2f, value(Matrix.MSCALE_X), 0.001f);
		assertEquals(2f, value(Matrix.MSCALE_Y), 0.001f);
	}

	@Test
	public void aDragStaysWithinZeroAndThePanLimit() {
		// At the starting zoom there is no room to pan, so a drag left leaves the translation at
		// 0.
		drag(-100);
		assertEquals(0f, value(Matrix.MTRANS_X), 0.001f);
		pinch();
		// The translation never goes positive, so a drag right stops at 0.
		drag(1000);
		assertEquals(0f, value(Matrix.MTRANS_X), 0.001f);
		drag(-300);
		assertEquals(-300f, value(Matrix.MTRANS_X), 0.001f);
		drag(-2000);
		// At zoom 2 a 2000 px drag is stopped at -800, one 800-wide screen.
		assertEquals(-800f, value(Matrix.MTRANS_X), 0.001f);
	}
}
