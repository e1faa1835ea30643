/*
 * Checks that two scroll views report a tap in content coordinates, which are the screen point
 * plus the scroll offset, and report nothing when the view scrolled between down and up.
 * scrollingTouch lifts at the same point where it went down, so only the scroll in between tells
 * it apart from a tap.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static wj.EBroche.Host.tap;
import static wj.EBroche.Host.touch;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sale page's MyHouseScrollView and the main screen's MyThumbHScrollView tell taps from scrolls. */
@RunWith(RobolectricTestRunner.class)
public class TapScrollViewTest {
	private final List<String> taps = new ArrayList<String>();

	/** Scrolls by dx, dy during a touch at 20, 30. */
	private void scrollingTouch(View view, int dx, int dy) {
		touch(view, MotionEvent.ACTION_DOWN, 20, 30);
		view.scrollBy(dx, dy);
		touch(view, MotionEvent.ACTION_UP, 20, 30);
	}

	@Test
	public void aHouseTapIsInContentCoordinatesUnlessItScrolled() {
		SellhouseActivity page = Robolectric.buildActivity(SellhouseActivity.class, new Intent().putExtra("isfine", 1)).setup().get();
		MyHouseScrollView scroll = page.findViewById(R.id.shouseScrollView);
		scroll.SetClickCallback((x, y) -> taps.add(x + "," + y));
		scroll.scrollTo(0, 300);
		tap(scroll, 20, 30);
		scrollingTouch(scroll, 0, 6);
		// Scrolled 300 down, a tap at 20, 30 is reported at 20, 330, and the 6 px scroll adds no
		// second entry.
		assertEquals(List.of("20,330"), taps);
	}

	@Test
	public void aThumbnailTapIsInContentCoordinatesUnlessItScrolled() {
		EBrocheActivity main = Robolectric.buildActivity(EBrocheActivity.class).setup().get();
		Host.idle();
		MyThumbHScrollView strip = main.findViewById(R.id.thumbListView);
		strip.SetClickAtCallback((x, y) -> taps.add(x + "," + y));
		strip.scrollTo(100, 0);
		tap(strip, 20, 30);
		scrollingTouch(strip, 6, 0);
		// Scrolled 100 right, the same tap comes back as 120, 30.
		assertEquals(List.of("120,30"), taps);
	}
}
