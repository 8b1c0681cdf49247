/*
 * Checks the level menu with taps and drags on the running wallpaper. Locked tiles ignore taps,
 * and flings turn pages of nine levels without going before the first page or past the last. The
 * corner button starts the newest open level, and a reversed book maps taps to later entries. Each
 * test reads the started level from the game screen's levelIndex.
 */
package com.bratetra.marble.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratetra.marble.GameConstants;
import com.bratetra.marble.WallpaperHarness;
import com.bratetra.marble.tool.BookView;
import com.bratetra.marble.tool.GameSettings;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level menu: tiles 100x80 at x 190/350/510, y 320/200/80 on each page; y=180 is between rows. */
@RunWith(RobolectricTestRunner.class)
public class LevelMenuTest {
	private WallpaperHarness h;

	@Before
	public void start() throws Exception {
		h = WallpaperHarness.start();
	}

	@After
	public void stop() {
		h.stop();
	}

	private int started() throws Exception {
		return WallpaperHarness.field(h.game().getScreen(), "levelIndex");
	}

	private void reopen(int... open) {
		// Setting index level - 1 to 0 opens that level, and changing to re_menu rebuilds the menu
		// from the settings.
		for (int level : open)
			GameSettings.setArrayValue(GameConstants.levels, level - 1, 0);
		h.game().changeScreen("re_menu");
	}

	@Test
	public void tapOnAnOpenLevelStartsItAndALockedOneDoesNothing() throws Exception {
		assertTrue(h.game().getScreen() instanceof LevelMenu);
		h.tap(400, 360);
		assertTrue(h.game().getScreen() instanceof LevelMenu);
		h.tap(240, 360);
		assertEquals(1, started());
	}

	@Test
	public void flingsTurnPagesWithinTheBookAndSnapToAPage() throws Exception {
		// With nine tiles a page, level 10 heads page 2 and level 91 heads page 11.
		reopen(10, 91);
		h.drag(300, 180, 600, 180); // before page 1: stays on 1
		h.drag(600, 180, 300, 180);
		h.frames(60);
		h.tap(240, 360);
		assertEquals(10, started());

		reopen();
		h.drag(300, 180, 600, 180); // back to page 1
		h.drag(300, 180, 325, 180); // too short for a fling: snaps back
		h.frames(60);
		// A tap at x 195 hits level 1 only if the 25 pixel drag left no offset; shifted by 25, the
		// tile would start at x 215.
		h.tap(195, 360);
		assertEquals(1, started());

		reopen();
		for (int i = 0; i < 12; i++)
			h.drag(600, 180, 300, 180); // past page 11: stays on 11
		h.frames(60);
		h.tap(240, 360);
		assertEquals(91, started());
	}

	@Test
	public void buttonStartsTheNewestOpenLevel() throws Exception {
		reopen(21);
		h.tap(730, 30);
		assertEquals(21, started());
	}

	@Test
	public void reversedBookHitsTheEntriesOfItsLaterPages() throws Exception {
		((BookView) WallpaperHarness.field(h.game().getScreen(), "book")).reversed = true;
		reopen(22);
		h.drag(600, 180, 300, 180);
		h.drag(600, 180, 300, 180);
		h.frames(60);
		h.tap(240, 240); // page 3, row 2, column 1: level 22, entry 21
		assertEquals(22, started());
	}
}
