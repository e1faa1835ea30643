/*
 * Tests the intro film screen: it plays a resource in its VideoView, and both the skip button and
 * the film's end start EBrocheActivity and finish the intro. The touch test reads the VideoView's
 * media controller field by reflection.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LogoMovieActivityTest {
	private LogoMovieActivity intro;
	private VideoView film;

	@Before
	public void setUp() {
		intro = Robolectric.buildActivity(LogoMovieActivity.class).setup().get();
		film = intro.findViewById(R.id.logo_movie);
	}

	private void assertOpensTheMainScreen() {
		assertEquals(EBrocheActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void theFilmPlaysAndSkipOpensTheMainScreen() {
		// The URI is made of the package name and a resource id number.
		assertEquals("android.resource://wj.EBroche/2130968576", shadowOf(film).getVideoURIString());
		intro.findViewById(R.id.logo_skip).performClick();
		assertOpensTheMainScreen();
	}

	@Test
	public void theFilmsEndOpensTheMainScreen() {
		// Calls the completion listener that the activity set, as the player would at the film's
		// end.
		shadowOf(film).getOnCompletionListener().onCompletion(null);
		assertOpensTheMainScreen();
	}

	@Test
	public void onlyTheFirstTouchAttachesAController() {
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// There is no controller before the first touch; the first down creates one, a second down
		// keeps that same one, and an up is not consumed.
		assertNull(ReflectionHelpers.getField(film, "mMediaController"));
		assertTrue(intro.onTouchEvent(down));
		Object controller = ReflectionHelpers.getField(film, "mMediaController");
		assertNotNull(controller);
		assertTrue(intro.onTouchEvent(down));
		assertSame(controller, ReflectionHelpers.getField(film, "mMediaController"));
		assertFalse(intro.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0)));
	}
}
