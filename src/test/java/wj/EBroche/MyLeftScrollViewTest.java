package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wj.EBroche.Host.settle;
import static wj.EBroche.Host.tap;
import static wj.EBroche.Host.touch;
import static wj.EBroche.Host.until;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's left menu: rows of 90 between spacers of 195, in a view 480 high. */
@RunWith(RobolectricTestRunner.class)
public class MyLeftScrollViewTest {
	private MyLeftScrollView menu;
	private final List<Integer> focused = new ArrayList<Integer>();

	@Before
	public void setUp() {
		EBrocheActivity main = Robolectric.buildActivity(EBrocheActivity.class).setup().get();
		Host.idle();
		menu = main.findViewById(R.id.leftScrollView);
		// Collects each row index the callback gets, in order, so a row reported twice shows up.
		menu.SetFocusCallback(focused::add);
	}

	@Test
	public void aTapOnAnotherRowLocksToItOnce() throws Exception {
		// Here y is 195 + 2 × 90 + 45 = 420, the middle of row 2 when rows count from 0 after the
		// first spacer.
		tap(menu, 60, 195 + 2 * 90 + 45);
		assertTrue(until(() -> !focused.isEmpty()));
		// Waits after the first report so that a second report of the same row would be caught.
		settle();
		assertEquals(Arrays.asList(2), focused);
	}

	@Test
	public void aDragOrATapOnTheLockedRowCentres() throws Exception {
		// The lift is over row 4, but the touch scrolled 200: the row in the middle, 2, is taken.
		touch(menu, MotionEvent.ACTION_DOWN, 60, 420);
		menu.scrollTo(0, 200);
		// The lift at 420 is content 200 + 420 = 620, in row 4 (555 to 645); the middle, 200 + 240
		// = 440, is in row 2 (375 to 465).
		touch(menu, MotionEvent.ACTION_UP, 60, 420);
		assertTrue(until(() -> !focused.isEmpty()));
		assertEquals(Arrays.asList(2), focused);

		// A tap on row 2, which is locked, centres on the row in the middle, 3.
		menu.scrollTo(0, 250);
		// Content y is 250 + 130 = 380, in row 2 (375 to 465); the middle, 250 + 240 = 490, falls
		// in row 3 (465 to 555).
		tap(menu, 60, 130);
		assertTrue(until(() -> focused.size() == 2));
		assertEquals(Arrays.asList(2, 3), focused);
	}
}
