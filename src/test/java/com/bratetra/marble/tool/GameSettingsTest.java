/*
 * Checks GameSettings' static int arrays, gold and sound toggles, reading the wallpaper's
 * preferences back directly after each change.
 */
package com.bratetra.marble.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.bratetra.marble.WallpaperHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GameSettings' rules, on the wallpaper's preferences. */
@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {
	@Test
	public void arrayGoldAndToggleRules() throws Exception {
		WallpaperHarness.start();
		Preferences prefs = Gdx.app.getPreferences(GameSettings.preferencesName);
		prefs.putString("t", "0,3,,5,7,9");
		// Loading with length 5 turns the empty entry into -1 and drops the sixth value, 9.
		GameSettings.loadArray("t", 5);
		assertArrayEquals(new int[] { 0, 3, -1, 5, 7 }, GameSettings.getArray("t"));
		GameSettings.setArrayValue("t", 2, 4);
		// Index 5 lies past the five loaded entries and has no effect on the stored string, where
		// each entry is followed by a comma.
		GameSettings.setArrayValue("t", 5, 1);
		assertEquals("0,3,4,5,7,", prefs.getString("t"));

		GameSettings settings = GameSettings.getInstance();
		int gold = settings.getGold();
		// The -5 must not change the outcome: after both calls the stored total is exactly gold +
		// 30.
		settings.addGold(-5);
		settings.addGold(30);
		assertEquals(gold + 30, prefs.getInteger("gold"));
		// Spending one more than is held fails, while spending all of it succeeds and stores 0.
		assertFalse(settings.spendGold(gold + 31));
		assertTrue(settings.spendGold(gold + 30));
		assertEquals(0, prefs.getInteger("gold"));

		settings.setSoundEnabled(false);
		settings.setMusicEnabled(false);
		assertFalse(SoundManagerConfig.soundEnabled || SoundManagerConfig.musicEnabled);
		settings.load(GameSettings.preferencesName);
		assertFalse(settings.isSoundEnabled() || settings.isMusicEnabled());
	}
}
