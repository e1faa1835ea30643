/*
 * Checks how the main gallery tells swipes from taps, using synthetic touch events. setUp waits
 * until the gallery has a selected child, so the positions read later mean something. swipe sends
 * one gesture of five events 10 ms apart. The second test sends taps through event ranges set on
 * the gallery: a tap inside a range reports its index to the click callback, and any other tap
 * goes to the item click listener.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wj.EBroche.Host.tap;
import static wj.EBroche.Host.touch;
import static wj.EBroche.Host.until;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMainGalleryTest {
	private MyMainGallery gallery;

	@Before
	public void setUp() throws Exception {
		EBrocheActivity main = Robolectric.buildActivity(EBrocheActivity.class).setup().get();
		gallery = main.findViewById(R.id.mainGallery);
		assertTrue(until(() -> gallery.getSelectedView() != null));
	}

	/** Swipes over the gallery, off its 360 button, from 400, 100 by dx, dy within 40 ms. */
	private void swipe(float dx, float dy) {
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Each step moves a quarter of dx and dy, so with dx -300 the points run 400, 325,
			// 250, 175, 100 in x. All events share the down time now.
			gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, action, 400 + dx * i / 4, 100 + dy * i / 4, 0));
		}
	}

	@Test
	public void aMostlyHorizontalFlingMovesOnePicture() throws Exception {
		// A swipe mostly downward, 300 in y against 40 in x, leaves the first picture selected.
		swipe(-40, 300);
		Host.idle();
		assertEquals(0, gallery.getSelectedItemPosition());
		swipe(-300, 20);
		assertTrue(until(() -> gallery.getSelectedItemPosition() == 1));
		swipe(300, -20);
		assertTrue(until(() -> gallery.getSelectedItemPosition() == 0));
	}

	@Test
	public void aTapInAnEventRangeGivesItsIndexElseItPassesOn() throws Exception {
		List<Integer> clicks = new ArrayList<Integer>();
		List<Integer> passed = new ArrayList<Integer>();
		gallery.SetClickCallback(clicks::add);
		gallery.setOnItemClickListener((parent, view, position, id) -> passed.add(position));
		gallery.EnableOperate(true, 1f, 0);
		gallery.SetEventRanges(new int[] {100, 100, 200, 100, 400, 100, 200, 100, 0, 0, 0, 0, 0, 0, 0, 0});

		// A tap at 450, 150 is reported as index 1, the second group of four, and is not passed
		// on.
		tap(gallery, 450, 150);
		assertEquals(Arrays.asList(1), clicks);
		assertEquals(0, passed.size());
		// A finger that jitters by 3 px still taps.
		touch(gallery, MotionEvent.ACTION_DOWN, 450, 150);
		for (int i = 0; i < 3; i++) {
			touch(gallery, MotionEvent.ACTION_MOVE, 453, 150);
		}
		touch(gallery, MotionEvent.ACTION_UP, 453, 150);
		assertEquals(Arrays.asList(1, 1), clicks);
		// Taps at 400, 150 and 50, 50 hit no range, so each one reaches the item click listener
		// instead.
		tap(gallery, 400, 150);
		tap(gallery, 50, 50);
		assertEquals(Arrays.asList(1, 1), clicks);
		assertEquals(2, passed.size());

		// A single range over the whole 800 x 480 screen reports a tap inside it as index 0.
		gallery.SetEventRanges(new int[] {0, 0, 800, 480});
		tap(gallery, 150, 150);
		assertEquals(Arrays.asList(1, 1, 0), clicks);
	}
}
