/*
 * Walks a running level through its pause popup by screen taps: music and sound are switched off,
 * a miss and a drag across two buttons must leave the popup open, and resume returns to play.
 */
package com.bratetra.marble.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.bratetra.marble.MarbleGame;
import com.bratetra.marble.WallpaperHarness;
import com.bratetra.marble.tool.GameSettings;
import com.bratetra.marble.tool.LayoutStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pause popup of pause_screen.lt, opened from a running level. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	@Test
	public void pausePopupTogglesSettingsAndResumes() throws Exception {
		WallpaperHarness h = WallpaperHarness.start();
		h.tap(240, 360);
		assertTrue(MarbleGame.soundManager.isMusicPlaying());
		h.tap(773, 455);
		// The popup is recognised by the input processor it installs, and the object is kept so
		// that the later identity check can show the popup is still open.
		Object popup = Gdx.input.getInputProcessor();
		assertTrue(popup instanceof LayoutStage);

		h.tap(300, 127); // music
		assertFalse(GameSettings.getInstance().isMusicEnabled());
		// The default of true makes this fail unless false was really written to the stored
		// preferences.
		assertFalse(Gdx.app.getPreferences("marble").getBoolean("music", true));
		assertFalse(MarbleGame.soundManager.isMusicPlaying());
		// Counted before the sound toggle, so the equality at resume proves that the toggle, the
		// miss, the drag and resume together played nothing.
		int played = MarbleGame.soundManager.getSoundsPlayed();
		h.tap(500, 127); // sound
		assertFalse(Gdx.app.getPreferences("marble").getBoolean("sound", true));

		h.tap(300, 250); // beside the buttons
		h.drag(400, 302, 400, 192); // pressed on resume, released on menu
		assertSame(popup, Gdx.input.getInputProcessor());
		assertFalse(GameSettings.getInstance().isSoundEnabled());

		h.tap(400, 302); // resume, without a button sound
		assertEquals(played, MarbleGame.soundManager.getSoundsPlayed());
		assertTrue(Gdx.input.getInputProcessor() instanceof InputMultiplexer);
		assertTrue(h.game().getScreen() instanceof GameScreen);
		h.stop();
	}
}
