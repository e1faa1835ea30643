/*
 * Drives the main screen under Robolectric as a user would: it taps the left menu, thumbnail strip
 * and gallery, clicks buttons and popup buttons, then checks what shows and which intent was
 * started. setUp builds the activity and waits until the gallery has a selected item, and
 * chooseCategory switches rows and waits until the gallery holds that row's pictures. Host's until
 * and idle run the main looper, so each tap's effects have run before the assertions.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wj.EBroche.Host.drawableOf;
import static wj.EBroche.Host.idle;
import static wj.EBroche.Host.latestPopup;
import static wj.EBroche.Host.tap;
import static wj.EBroche.Host.until;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EBrocheActivityTest {
	private EBrocheActivity activity;
	private MyMainGallery gallery;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(EBrocheActivity.class).setup().get();
		gallery = activity.findViewById(R.id.mainGallery);
		// Waits for the gallery's first layout; until returns false after ten seconds, which fails
		// the test.
		assertTrue(until(() -> gallery.getSelectedView() != null));
	}

	/** Scrolls the left menu so that the row sits below the middle one, and taps it. */
	private void chooseCategory(int row) throws Exception {
		MyLeftScrollView menu = activity.findViewById(R.id.leftScrollView);
		// Example: row 5 scrolls to 360 and taps at y 330.
		menu.scrollTo(0, (row - 1) * 90);
		tap(menu, 60, 240 + 90);
		// Compares against mImages read straight from the activity; callers also need the selected
		// view, because they look inside it.
		assertTrue(until(() -> gallery.getAdapter().getCount() == activity.mImages[row].length
				&& gallery.getSelectedView() != null));
	}

	private Intent nextStarted() {
		// Takes the intent off the queue of started activities, so each call sees the next one.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuAndThumbnailsBrowseThePictures() throws Exception {
		// Row 1 has four pictures, so the strip grid has four cells.
		chooseCategory(1);
		assertEquals(R.drawable.facility01, drawableOf(gallery.getSelectedView().findViewById(R.id.mainListBG)));
		GridView strip = activity.findViewById(R.id.thumbHListGrid);
		assertEquals(4, strip.getAdapter().getCount());

		View thumbs = activity.findViewById(R.id.thumbListView);
		// x 250 falls in cell 2.
		tap(thumbs, 2 * EBrocheActivity.THUMB_WIDTH + 10, 20);
		// The selection must move, and the redrawn strip must mark cell 2 with its f image while
		// cell 0 stays plain.
		assertTrue(until(() -> gallery.getSelectedItemPosition() == 2 && strip.getChildCount() == 4
				&& drawableOf(strip.getChildAt(2)) == R.drawable.facilitysmall03f));
		assertEquals(R.drawable.facilitysmall01, drawableOf(strip.getChildAt(0)));

		// Past the last thumbnail nothing changes.
		tap(thumbs, 4 * EBrocheActivity.THUMB_WIDTH + 10, 20);
		// x 490 is cell 4, one past the last; idle lets any effect run before the check that
		// nothing moved.
		idle();
		assertEquals(2, gallery.getSelectedItemPosition());
	}

	@Test
	public void aQuarterOfAFloorPlanShowsItsDetail() throws Exception {
		// Row 5 is the floor plan category.
		chooseCategory(5);
		View detail = activity.findViewById(R.id.fullLayoutGroup);
		assertEquals(View.GONE, detail.getVisibility());
		// The third thumbnail chooses plan 3.
		tap(activity.findViewById(R.id.thumbListView), 2 * EBrocheActivity.THUMB_WIDTH + 10, 20);
		assertTrue(until(() -> gallery.getSelectedItemPosition() == 2 && gallery.getSelectedView() != null));
		idle();
		// The plan is 1280 x 480 on a gallery of 480: the bottom left quarter starts at y 240.
		tap(gallery, 100, 400);
		// x 100 is left of 640 and y 400 is below 240, so the tap lands in the bottom left
		// quarter, index 2 of plan 2.
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals(R.drawable.layoutbs33, drawableOf(activity.findViewById(R.id.fullLayoutImage)));

		activity.findViewById(R.id.fullLayoutBack).performClick();
		assertEquals(View.GONE, detail.getVisibility());
	}

	@Test
	public void aSiteTapGivesTheRouteThatMapEcarShows() throws Exception {
		activity.findViewById(R.id.downTworiverButton).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainMapGroup).getVisibility());
		assertEquals(View.GONE, gallery.getVisibility());
		MapView map = activity.findViewById(R.id.mainbmapsView);
		// CenterMap ran when the route category was entered.
		assertEquals(31051566, map.getMapCenter().getLatitudeE6());

		// No route yet: the route screen gets no text.
		activity.findViewById(R.id.mainMapEcarButton).performClick();
		assertFalse(nextStarted().hasExtra("mapecar"));

		((MyBMapOverItem) map.getOverlays().get(0)).onTap(1);
		assertEquals("浦东机场", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.mainMapEcarButton).performClick();
		Intent ecar = nextStarted();
		assertTrue(ecar.getStringExtra("mapecar").contains("公里"));
		// The route screen shows the extra's text unchanged.
		MapEcarActivity route = Robolectric.buildActivity(MapEcarActivity.class, ecar).setup().get();
		assertEquals(ecar.getStringExtra("mapecar"), ((TextView) route.findViewById(R.id.mapEcarText)).getText().toString());
	}

	@Test
	public void buttonsAndPopupsOpenTheOtherScreens() throws Exception {
		// The first picture of row 0 is in the panorama table, so its 360 button is shown.
		gallery.getSelectedView().findViewById(R.id.mainList360).performClick();
		Intent panorama = nextStarted();
		assertEquals(MyPanoramaActivity.class.getName(), panorama.getComponent().getClassName());
		assertEquals(R.drawable.p360room01, panorama.getIntExtra("resid", 0));

		activity.findViewById(R.id.downReserveButton).performClick();
		assertEquals(ReserveActivity.class.getName(), nextStarted().getComponent().getClassName());

		activity.findViewById(R.id.downFirmButton).performClick();
		latestPopup().getContentView().findViewById(R.id.popupFirmFine).performClick();
		Intent firm = nextStarted();
		assertEquals(SellhouseActivity.class.getName(), firm.getComponent().getClassName());
		assertEquals(1, firm.getIntExtra("isfine", -1));
		// latestPopup still returns the firm popup here, which the click dismissed.
		assertFalse(latestPopup().isShowing());

		activity.findViewById(R.id.downPhoneButton).performClick();
		PopupWindow call = latestPopup();
		assertTrue(((TextView) call.getContentView().findViewById(R.id.popupText)).getText().toString().contains("000-00000000"));
		// OK starts the call intent, and the number is read back from its data URI.
		call.getContentView().findViewById(R.id.popupButtonSure).performClick();
		Intent dial = nextStarted();
		assertEquals("android.intent.action.CALL", dial.getAction());
		assertEquals("tel:000-00000000", dial.getDataString());

		chooseCategory(4);
		// Position 5 of row 4 is scapev, the only picture with a play button.
		gallery.setSelection(5);
		assertTrue(until(() -> gallery.getSelectedItemPosition() == 5));
		gallery.getSelectedView().findViewById(R.id.mainListPlay).performClick();
		assertEquals(PlayMovieActivity.class.getName(), nextStarted().getComponent().getClassName());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A cancelled exit leaves the activity running; a confirmed one opens the notice screen
		// and finishes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		latestPopup().getContentView().findViewById(R.id.popupButtonCancel).performClick();
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		latestPopup().getContentView().findViewById(R.id.popupButtonSure).performClick();
		assertEquals(MyNoticeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
