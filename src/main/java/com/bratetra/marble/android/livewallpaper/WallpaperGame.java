package com.bratetra.marble.android.livewallpaper;

import com.badlogic.gdx.Gdx;
import com.bratetra.marble.MarbleGame;
import com.bratetra.marble.PlatformListener;

/**
 * The wallpaper's listener: runs a MarbleGame and is its platform. A wallpaper shows no ads, no
 * banner and no leaderboard.
 */
public final class WallpaperGame extends LiveWallpaperListener implements PlatformListener {
	private final MarbleGame game = new MarbleGame();

	@Override
	public void create() {
		MarbleGame.platformListener = this;
		game.create();
	}

	@Override
	public void resize(int width, int height) {
		game.resize(width, height);
	}

	@Override
	public void render() {
		game.render();
	}

	@Override
	public void pause() {
		game.pause();
	}

	@Override
	public void resume() {
		game.resume();
	}

	@Override
	public void dispose() {
		game.dispose();
	}

	/** Resumes the game on the next frame, as when an interstitial closes. */
	@Override
	public void showInterstitial() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				game.resume();
			}
		});
	}

	@Override
	public void onGameShown() {
		Gdx.app.log("wallpaper", "game shown");
	}

	@Override
	public void onPopupShown() {
		Gdx.app.log("wallpaper", "popup shown");
	}

	@Override
	public void submitScore(int score) {
		Gdx.app.log("wallpaper", "score " + score);
	}

	public MarbleGame getGame() {
		return game;
	}
}
