/*
 * Tests the notice poll that runs after the main screen is left, and the screen that shows its
 * text. exitMainScreen backs out of the main screen, confirms the popup and builds the activity
 * that was started. tick then drives that activity's handler by hand, while the Backend rule
 * serves notice.txt. firstDelayAfter rewrites the poll's static timing fields and reads the first
 * delay it prints. The @After hook stops the poll, so its static state does not reach the next
 * test.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wj.EBroche.Host.latestPopup;
import static wj.EBroche.Host.settle;
import static wj.EBroche.Host.until;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyNoticeActivityTest {
	@Rule
	public Backend backend = new Backend();

	private final NotificationManager manager = (NotificationManager)
			RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * The shadow records each notification posted through the application's manager, and the
	 * poll's output is checked against it.
	 */
	private final ShadowNotificationManager notifications = shadowOf(manager);

	@After
	public void stop() {
		MyNoticeActivity.StopNotice();
	}

	/** Exits the main screen with OK, and opens the notice screen as the app does then. */
	private MyNoticeActivity exitMainScreen() {
		EBrocheActivity main = Robolectric.buildActivity(EBrocheActivity.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		latestPopup().getContentView().findViewById(R.id.popupButtonSure).performClick();
		return Robolectric.buildActivity(MyNoticeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Sends the poll's handler the tick its timer would send. */
	private void tick(MyNoticeActivity poll) {
		ReflectionHelpers.<Handler>getField(poll, "mHandler").sendEmptyMessage(1);
	}

	@Test
	public void thePollPostsEachNewTextOnceAndTheScreenShowsIt() throws Exception {
		MyNoticeActivity poll = exitMainScreen();
		// The activity started on exit finishes itself at once, yet the ticks below still reach
		// its handler.
		assertTrue(poll.isFinishing());

		backend.write("notice.txt", "本周六开放样板房参观，欢迎预约");
		tick(poll);
		assertTrue(until(() -> notifications.getAllNotifications().size() == 1));
		// The ticker keeps the first 12 characters of the 15-character text and adds three dots.
		assertEquals("本周六开放样板房参观，欢...", notifications.getAllNotifications().get(0).tickerText.toString());
		// Cancelling clears the list, so the next tick, on the same text, must post nothing new.
		manager.cancelAll();
		tick(poll);
		settle();
		// An empty notice.txt makes the backend reply -1, which must post nothing either.
		backend.write("notice.txt", "");
		tick(poll);
		settle();
		assertEquals(0, notifications.getAllNotifications().size());

		MyNoticeActivity shown = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
		// The screen shows the last text received, although notice.txt is empty by now.
		assertEquals("本周六开放样板房参观，欢迎预约", ((TextView) shown.findViewById(R.id.noticeText)).getText().toString());
		shown.findViewById(R.id.noticeButtonSure).performClick();
		assertEquals(LogoActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
		MyNoticeActivity again = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
		again.findViewById(R.id.noticeButtonCancel).performClick();
		assertTrue(again.isFinishing());
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	/** Starts the poll after a given time slept since the last run, and gives its first delay. */
	private long firstDelayAfter(long sleptMillis) {
		MyNoticeActivity.StopNotice();
		ReflectionHelpers.setStaticField(MyNoticeActivity.class, "mSleepTime", 0L);
		ReflectionHelpers.setStaticField(MyNoticeActivity.class, "mLastRunTime", System.currentTimeMillis() - sleptMillis);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The poll reports its first delay only by printing it. System.out is therefore captured
		// during setup and restored in finally, even if setup throws.
		System.setOut(new PrintStream(printed, true));
		try {
			Robolectric.buildActivity(MyNoticeActivity.class).setup();
		} finally {
			System.setOut(out);
		}
		Matcher wait = Pattern.compile("wait time:(\\d+)").matcher(printed.toString());
		assertTrue(wait.find());
		return Long.parseLong(wait.group(1));
	}

	@Test
	public void theFirstDelayIsTwelveHoursLessTheTimeSlept() {
		long hour = 60 * 60 * 1000;
		long delay = firstDelayAfter(5 * hour);
		assertTrue(delay > 7 * hour - 1000 && delay <= 7 * hour);
		// With 13 hours slept, more than the 12-hour cycle, the first delay falls to 60 seconds. A
		// last run in the future, -1 hour, gives the full 12 hours.
		assertEquals(60 * 1000, firstDelayAfter(13 * hour));
		assertEquals(12 * hour, firstDelayAfter(-hour));
	}
}
