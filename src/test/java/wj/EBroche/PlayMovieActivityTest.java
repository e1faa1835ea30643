/*
 * Tests the film screen. Its video view is given a network address, a loading popup is shown until
 * the player reports it is prepared, and back or the back image finishes the screen. The tests act
 * as the player by calling the listener that the screen registered on the video view's shadow.
 */
package wj.EBroche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wj.EBroche.Host.latestPopup;
import static wj.EBroche.Host.settle;
import static wj.EBroche.Host.until;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayMovieActivityTest {

	private PlayMovieActivity open() {
		return Robolectric.buildActivity(PlayMovieActivity.class).setup().get();
	}

	@Test
	public void theFilmStreamsWithALoadingPopupUntilItIsReady() throws Exception {
		PlayMovieActivity player = open();
		VideoView film = player.findViewById(R.id.play_movie);
		assertEquals("http://push-service.example/p/lh/interface/2.mp4", shadowOf(film).getVideoURIString());
		// The popup comes from queued work, not from setup, so the test waits for it.
		assertTrue(until(() -> latestPopup() != null && latestPopup().isShowing()));
		assertEquals(player.getString(R.string.vedio_load_notice),
				((TextView) latestPopup().getContentView().findViewById(R.id.popupProgText)).getText().toString());
		shadowOf(film).getOnPreparedListener().onPrepared(null);
		assertFalse(latestPopup().isShowing());
	}

	@Test
	public void noLoadingPopupShowsOnceTheFilmIsReadyOrClosed() throws Exception {
		PlayMovieActivity player = open();
		shadowOf((VideoView) player.findViewById(R.id.play_movie)).getOnPreparedListener().onPrepared(null);
		// Being prepared before that work runs keeps the popup from ever showing, and closing at
		// once does the same.
		settle();
		assertNull(latestPopup());
		open().findViewById(R.id.play_back).performClick();
		settle();
		assertNull(latestPopup());
	}

	@Test
	public void backAndTheBackImageClose() {
		PlayMovieActivity player = open();
		// onKeyDown returns true, so the screen consumes the back key.
		assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(player.isFinishing());
		player = open();
		player.findViewById(R.id.play_back).performClick();
		assertTrue(player.isFinishing());
	}
}
