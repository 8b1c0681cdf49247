package com.bratetra.marble;

import static org.junit.Assert.assertEquals;

import com.bratetra.marble.screen.LevelMenu;
import com.bratetra.marble.tool.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the wallpaper comes up from the manifest through WallpaperGame and MarbleGame to the
 * level menu and renders frames; the README runs this to show it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStartTest {
	@Test
	public void wallpaperStartsOnTheLevelMenuAndRenders() throws Exception {
		WallpaperHarness wallpaper = WallpaperHarness.start();
		for (int second = 1; second <= 5; second++) {
			wallpaper.frames(60);
			int unlocked = 0;
			for (int best : GameSettings.getArray(GameConstants.levels)) {
				unlocked += best >= 0 ? 1 : 0;
			}
			System.out.println("second " + second + ": showing " + wallpaper.game().getScreen().getClass().getSimpleName()
					+ " (re_menu), levels unlocked: " + unlocked);
		}
		assertEquals(LevelMenu.class, wallpaper.game().getScreen().getClass());
		wallpaper.stop();
	}
}
