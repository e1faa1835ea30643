/*
 * Tests the booking form against the group visit and the bookings kept by the Backend rule. open
 * builds the form and waits for one of the two outcomes of its request for the visit: the visit's
 * address is shown, or submit is disabled. submit fills in phone and name, presses submit and lets
 * queued work finish. The @After hook closes whichever form is open. Notices appear as popups and
 * are read through popupText.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static wj.EBroche.Host.latestPopup;
import static wj.EBroche.Host.popupText;
import static wj.EBroche.Host.settle;
import static wj.EBroche.Host.until;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReserveActivityTest {
	@Rule
	public Backend backend = new Backend();
	private ReserveActivity activity;

	/** Opens the form and waits until the visit has been asked for. */
	private void open() throws Exception {
		activity = Robolectric.buildActivity(ReserveActivity.class).setup().get();
		assertTrue(until(() -> activity.findViewById(R.id.resAddr).getVisibility() == View.VISIBLE
				|| !activity.findViewById(R.id.res_submit).isEnabled()));
	}

	@After
	public void close() {
		// Closing resets what the form keeps for the next opening.
		activity.findViewById(R.id.res_close).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void submit(String phone, String name) throws Exception {
		((EditText) activity.findViewById(R.id.resPhoneInput)).setText(phone);
		((EditText) activity.findViewById(R.id.resNameInput)).setText(name);
		activity.findViewById(R.id.res_submit).performClick();
		settle();
	}

	@Test
	public void theVisitOrTheDefaultInfoShows() throws Exception {
		backend.write("group.properties", "id=7\ngroupname=周末团\naddress=浦东新区\ndescrib=专车接送,午餐自理\n"
				+ "begindate=2026-12-19\nenddate=2026-12-20\nisgroup=1\n");
		open();
		assertEquals(activity.getString(R.string.res_addr) + "浦东新区", text(R.id.resAddr));
		assertEquals(activity.getString(R.string.res_date) + "2026-12-19", text(R.id.resDate));
		// The time line shows the visit's enddate.
		assertEquals(activity.getString(R.string.res_time) + "2026-12-20", text(R.id.resTime));
		assertEquals(activity.getString(R.string.res_des) + "专车接送,午餐自理", text(R.id.resDes));
		close();

		backend.write("group.properties", "");
		open();
		// With no visit, the address line holds the default text and the date line is hidden.
		assertEquals(activity.getString(R.string.res_definfo), text(R.id.resAddr));
		assertEquals(View.GONE, activity.findViewById(R.id.resDate).getVisibility());
	}

	@Test
	public void withTheBackendDownSubmitIsDisabled() throws Exception {
		// The rule's teardown is run early, so the form's request fails. before() runs its setup
		// again at the end, so the rule's own teardown after the test still has something to undo.
		backend.after();
		open();
		assertEquals(activity.getString(R.string.res_get_fail), popupText());
		assertFalse(activity.findViewById(R.id.res_submit).isEnabled());
		backend.before();
	}

	@Test
	public void closingAtOnceAsksForNothing() throws Exception {
		activity = Robolectric.buildActivity(ReserveActivity.class).setup().get();
		activity.findViewById(R.id.res_close).performClick();
		settle();
		// Closing before the request returns leaves no popup once queued work has run.
		assertNull(latestPopup());
	}

	@Test
	public void anIncompleteFormGivesItsNoticeAndPostsNothing() throws Exception {
		open();
		submit("", "张三");
		assertEquals(activity.getString(R.string.res_phone_notice), popupText());
		submit("13800000000", "");
		assertEquals(activity.getString(R.string.res_name_notice), popupText());
		// Choosing agent makes a company required, so a phone and a name alone now fail.
		activity.findViewById(R.id.resAgent).performClick();
		submit("13800000000", "张三");
		assertEquals(activity.getString(R.string.res_company_notice), popupText());
		// None of the three attempts reached the backend's bookings file.
		assertEquals("", backend.read("reservations.txt"));
	}

	@Test
	public void aGoodBookingIsStoredAndARefusedOneFails() throws Exception {
		backend.write("group.properties", "id=7\naddress=a\ndescrib=b\nbegindate=c\nenddate=d\n");
		open();
		// A name of one space passes the form but is refused by the backend, which trims it before
		// checking. The fail popup shows, and OK keeps the form open.
		submit("13800000000", " ");
		assertEquals(activity.getString(R.string.res_submit_fail), popupText());
		latestPopup().getContentView().findViewById(R.id.popupButtonSure).performClick();
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.resIsGroupBox).performClick();
		submit("13800000000", "张三");
		assertEquals(activity.getString(R.string.res_submit_success), popupText());
		// The stored booking carries id 7 from the visit, and isperson 1 after the group box was
		// clicked.
		assertTrue(backend.read("reservations.txt").contains("\"id\":7,\"name\":\"张三\",\"phone\":\"13800000000\",\"isperson\":1"));
		latestPopup().getContentView().findViewById(R.id.popupButtonSure).performClick();
		// After a success, OK closes the form.
		assertTrue(activity.isFinishing());
	}
}
