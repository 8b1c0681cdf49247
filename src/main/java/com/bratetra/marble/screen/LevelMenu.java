/*
 * Builds a book of 99 level tiles, nine to a page in a 3 x 3 grid, all sharing one open and one
 * locked sprite. Each show re-reads the saved levels array to enable or lock tiles, then gives
 * input to the book. A tile click or the button asks the navigator to start a level through
 * changeStage, with GameConstants.levels passed as the level name.
 */
package com.bratetra.marble.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.bratetra.marble.GameConstants;
import com.bratetra.marble.tool.AssetLoader;
import com.bratetra.marble.tool.BookView;
import com.bratetra.marble.tool.GameSettings;
import com.bratetra.marble.tool.Page;
import com.bratetra.marble.tool.PageListener;

/**
 * The level menu ("re_menu"): 11 pages of 3 x 3 level tiles, levels 1..99. A level is open when
 * its slot in the levels array is 0 or more; the button starts the newest open level.
 */
public final class LevelMenu extends ScreenAdapter implements PageListener {
	private final ScreenListener navigator;
	/**
	 * 11 pages of 9 tiles hold exactly the 99 tiles the constructor adds.
	 */
	private final BookView book = new BookView(11, 3, 3, this);
	private final SpriteBatch batch = new SpriteBatch();

	/** A level's tile, numbered by its level. */
	private static final class LevelTile extends Page {
		private final Sprite open;
		private final Sprite locked;
		private final Rectangle bounds = new Rectangle();

		LevelTile(Sprite open, Sprite locked, int level) {
			this.open = open;
			this.locked = locked;
			setIndex(level);
			label = Integer.toString(level);
		}

		@Override
		public void render(SpriteBatch batch) {
			// enabled is set in show from the saved levels array.
			Sprite sprite = enabled ? open : locked;
			sprite.setPosition(x, y);
			sprite.draw(batch);
		}

		@Override
		public Rectangle getBounds() {
			// The rectangle is reused, so each call overwrites the one returned before.
			return bounds.set(x, y, open.getWidth(), open.getHeight());
		}

		@Override
		public Rectangle getHitBounds() {
			return getBounds();
		}
	}

	public LevelMenu(ScreenListener navigator, AssetLoader common) {
		this.navigator = navigator;
		book.setFont(common.getSpriteFont("LevelScore"));
		book.setTiles(common.findSprite("PauseScreen", "page_frame"), common.findSprite("PauseScreen", "page_tile"));
		book.setButtonSprites(common.findSprite("PauseScreen", "play_up"), common.findSprite("PauseScreen", "play_down"));
		Sprite open = common.findSprite("PauseScreen", "tile_open");
		Sprite locked = common.findSprite("PauseScreen", "tile_locked");
		for (int i = 0; i < 99; i++) {
			// Level 14 (i = 13) goes on page 13 / 9 = 1, row 13 % 9 / 3 = 1, column 13 % 3 = 1.
			book.addPage(new LevelTile(open, locked, i + 1), i / 9, i % 9 / 3, i % 3, 40, 60);
		}
	}

	@Override
	public void show() {
		// Read on every show so levels unlocked during play appear on return.
		int[] levels = GameSettings.getArray(GameConstants.levels);
		for (Page page : book.getPages()) {
			// Page number n reads slot n - 1; a negative slot means locked.
			page.enabled = levels[page.getPageNumber() - 1] >= 0;
		}
		Gdx.input.setInputProcessor(book);
	}

	@Override
	public void render(float delta) {
		book.update(delta);
		batch.setProjectionMatrix(book.camera.combined);
		batch.begin();
		book.draw(batch);
		batch.end();
	}

	/** Starts the newest open level. */
	@Override
	public void onButtonClick() {
		int[] levels = GameSettings.getArray(GameConstants.levels);
		int level = 99;
		// Scans down from 99 but stops at 1, so level 1 is the fallback even when locked; with
		// slots for levels 1 to 3 at 0 or more and the rest -1, level 3 starts.
		while (level > 1 && levels[level - 1] < 0) {
			level--;
		}
		navigator.changeStage(GameConstants.levels, level);
	}

	@Override
	public void onPageClick(Page page) {
		navigator.changeStage(GameConstants.levels, page.getPageNumber());
	}
}
