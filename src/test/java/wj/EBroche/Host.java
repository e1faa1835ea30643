package wj.EBroche;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** What the tests do as Android or a person would: run the looper, tap, look at what shows. */
final class Host {
	private Host() {
	}

	/**
	 * Runs what is due on the main looper, then moves its clock on by 20 ms. A task that posts
	 * itself again at once, as the gallery's scrolling does, runs once a step.
	 */
	private static void step() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The cap of 100 tasks ends the step even when tasks keep the looper busy.
		for (int i = 0; i < 100 && !looper.isIdle(); i++) {
			looper.runOneTask();
		}
		ShadowSystemClock.advanceBy(Duration.ofMillis(20));
	}

	/** Runs the main looper, its clock going with real time, until done holds or ten seconds pass. */
	static boolean until(BooleanSupplier done) throws InterruptedException {
		// Wall-clock time, so work on other threads has real time in which to finish.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			step();
			if (done.getAsBoolean()) {
				return true;
			}
			// Gives other threads a turn between steps.
			Thread.sleep(20);
		}
		return false;
	}

	/** Runs the main looper through the next second of its clock. */
	static void idle() {
		// 50 steps of 20 ms each make one second of looper time.
		for (int i = 0; i < 50; i++) {
			step();
		}
	}

	/** Gives the app's threads half a second, then runs the main looper. */
	static void settle() throws InterruptedException {
		Thread.sleep(500);
		idle();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, with no meta keys held.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Down and up at the same point with no move in between, so the view sees a tap and not a
	 * drag.
	 */
	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String popupText() {
		return ((TextView) latestPopup().getContentView().findViewById(R.id.popupText)).getText().toString();
	}

	static int drawableOf(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}
}
