/*
 * Starts the splash screen against a fresh backend and waits until it starts another screen, which
 * must be LogoMovieActivity. The splash must then be finishing and must have written exactly one
 * device line to the backend's devices.txt.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wj.EBroche.Host.until;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	@Rule
	public Backend backend = new Backend();

	@Test
	public void splashReportsTheDeviceThenOpensTheIntro() throws Exception {
		LogoActivity splash = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertTrue(until(() -> shadowOf(splash).peekNextStartedActivity() != null));
		assertEquals(LogoMovieActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals("1000100010001000\n", backend.read("devices.txt"));
	}
}
