/*
 * Opens the house page with isfine 1 for the fine page and 0 for the sale page, passed as an
 * intent extra. The fine page hides its phone icons, scales its background and opens a zoomed
 * picture when a picture is tapped. The sale page keeps its background size and asks before
 * calling the number of a phone icon.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wj.EBroche.Host.drawableOf;
import static wj.EBroche.Host.latestPopup;
import static wj.EBroche.Host.popupText;
import static wj.EBroche.Host.tap;
import static wj.EBroche.Host.until;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SellhouseActivityTest {
	private SellhouseActivity page;

	/** Opens the page as the main screen's firm popup does. */
	private void open(int isfine) {
		page = Robolectric.buildActivity(SellhouseActivity.class, new Intent().putExtra("isfine", isfine)).setup().get();
	}

	private void button(int id) {
		// Clicks a button of the newest popup, which here is the confirmation a phone icon shows.
		latestPopup().getContentView().findViewById(id).performClick();
	}

	@Test
	public void theFinePageZoomsItsPicturesAndClosesOnTheBox() throws Exception {
		open(1);
		assertEquals(View.GONE, page.findViewById(R.id.shousePhone1).getVisibility());
		// 1371 x 800 / 960 is 1142.5, which the int cast cuts to 1142.
		assertEquals((int) (1371 * (800f / 960)), page.findViewById(R.id.shouseBg).getLayoutParams().height);
		View scroll = page.findViewById(R.id.shouseScrollView);
		View big = page.findViewById(R.id.shouseBigImage);
		// Picture 1 of the fine page is {98, 94, 398, 266}, scaled by 800 / 960 to start at {81, 78}.
		tap(scroll, 83, 80);
		assertEquals(View.VISIBLE, big.getVisibility());
		assertEquals(R.drawable.fhouse01, drawableOf(big));
		big.performClick();
		// The zoomed picture is hidden by queued work, so the test waits for it.
		assertTrue(until(() -> big.getVisibility() == View.GONE));
		// A tap near the top right, at 690, 40, hits the close box.
		tap(scroll, 690, 40);
		assertTrue(page.isFinishing());
	}

	@Test
	public void theSalePageCallsTheNumberOfItsPhoneIcons() throws Exception {
		open(0);
		assertEquals(1234, page.findViewById(R.id.shouseBg).getLayoutParams().height);
		// The sale page's picture 1 starts at {85, 85}: the spot that zooms on the fine page does not.
		tap(page.findViewById(R.id.shouseScrollView), 83, 80);
		assertEquals(View.GONE, page.findViewById(R.id.shouseBigImage).getVisibility());

		page.findViewById(R.id.shousePhone2).performClick();
		assertTrue(popupText().endsWith("\n000-00000002"));
		// Cancel starts nothing; only OK starts the call.
		button(R.id.popupButtonCancel);
		assertNull(shadowOf(page).getNextStartedActivity());
		page.findViewById(R.id.shousePhone2).performClick();
		button(R.id.popupButtonSure);
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		// The dialled number is the one the popup showed.
		assertEquals("tel:000-00000002", call.getDataString());
	}
}
