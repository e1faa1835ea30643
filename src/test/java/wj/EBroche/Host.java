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

/** What the tests do as Android or a person would: run the looper, tap, look at what shows. */
final class Host {
	private Host() {
	}

	/** Runs the main looper, its clock going with real time, until done holds or ten seconds pass. */
	static boolean until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Runs the main looper through the next second of its clock. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Gives the app's threads half a second, then runs the main looper. */
	static void settle() throws InterruptedException {
		Thread.sleep(500);
		idle();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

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
