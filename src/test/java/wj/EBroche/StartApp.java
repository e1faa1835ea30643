package wj.EBroche;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would: runs the launcher with the stand-in backend up, lets the
 * app's timers and looper run, follows each screen it opens, ends the intro film as the player
 * would, and prints each screen it reaches. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
		System.out.println("screen: " + screen.getClass().getSimpleName());
		// Follows each started screen until the main screen, waiting at each step for the next
		// activity.
		while (!(screen instanceof EBrocheActivity)) {
			if (screen instanceof LogoMovieActivity) {
				VideoView film = (VideoView) screen.findViewById(R.id.logo_movie);
				// Nothing plays the film here, so its end is sent to the completion listener by
				// hand.
				shadowOf(film).getOnCompletionListener().onCompletion(null);
			}
			final Activity current = screen;
			// Held in an array so the lambda can store the intent it finds.
			final Intent[] next = new Intent[1];
			assertTrue(Host.until(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null));
			// The next screen is built with the started intent itself, so its extras arrive.
			screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
					.asSubclass(Activity.class), next[0]).setup().get();
			System.out.println("screen: " + screen.getClass().getSimpleName());
		}
		// Shows which device ids the app reported while starting.
		System.out.println("devices reported: " + backend.read("devices.txt").trim());
	}
}
