/*
 * Loads saved settings, sound and the common assets on create, then shows the level menu and
 * passes each lifecycle call to the current screen. changeStage frees the previous level's screen
 * and stage assets, loads the new stage's assets and builds a GameScreen wired to its over, pause
 * and pass popups. setScreen hides the old screen, shows the new one and sizes it to the window.
 * Common assets last the whole run, while stage assets are replaced at each level.
 */
package com.bratetra.marble;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.bratetra.marble.level.LevelLoader;
import com.bratetra.marble.screen.GameScreen;
import com.bratetra.marble.screen.LevelMenu;
import com.bratetra.marble.screen.OverScreen;
import com.bratetra.marble.screen.PassScreen;
import com.bratetra.marble.screen.PauseScreen;
import com.bratetra.marble.screen.ScreenListener;
import com.bratetra.marble.tool.AssetLoader;
import com.bratetra.marble.tool.GameSettings;
import com.bratetra.marble.tool.SoundManager;

/**
 * The game: settings, sound, the common assets and the screens it moves between.
 */
public final class MarbleGame implements ApplicationListener, ScreenListener {
	public static PlatformListener platformListener;
	public static SoundManager soundManager;

	private AssetLoader assets;
	private AssetLoader stageAssets;
	private LevelMenu menu;
	private GameScreen gameScreen;
	private Screen screen;

	@Override
	public void create() {
		GameSettings.getInstance().load("marble");
		// Reserves 100 slots; the level menu reads slots 0 to 98 for levels 1 to 99.
		GameSettings.loadArray(GameConstants.levels, 100);
		soundManager = new SoundManager();
		assets = new AssetLoader("data/assets.txt");
		assets.loadAll();
		changeScreen("re_menu");
	}

	@Override
	public void changeScreen(String name) {
		// Only "re_menu" is handled; any other name leaves the current screen showing.
		if (name.equals("re_menu")) {
			// The menu is built once and reused on each return.
			if (menu == null) {
				menu = new LevelMenu(this, assets);
			}
			setScreen(menu);
		}
	}

	/** Releases the running level and starts the given one with its stage's assets. */
	@Override
	public void changeStage(String levelName, int level) {
		// gameScreen and stageAssets are set together below, so a non-null gameScreen means a
		// previous level's screen and assets must be freed before loading the next.
		if (gameScreen != null) {
			gameScreen.release();
			stageAssets.dispose();
		}
		stageAssets = new AssetLoader("data/stage" + LevelLoader.getStage(level) + "/assets.txt");
		stageAssets.loadAll();
		gameScreen = new GameScreen(this, stageAssets, assets, level);
		PauseScreen pauseScreen = new PauseScreen(assets);
		// Pause choices go straight to the running GameScreen.
		pauseScreen.setListener(gameScreen);
		PassScreen passScreen = new PassScreen(gameScreen, assets);
		passScreen.setLevelName(levelName);
		gameScreen.setScreens(new OverScreen(gameScreen, assets), pauseScreen, passScreen, levelName);
		setScreen(gameScreen);
	}

	private void setScreen(Screen next) {
		if (screen != null) {
			screen.hide();
		}
		screen = next;
		screen.show();
		// Sizing right after show lets the new screen lay out without waiting for a resize event.
		screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public Screen getScreen() {
		return screen;
	}

	@Override
	public void resize(int width, int height) {
		// Safe to call without a null check because create has already set a screen through
		// changeScreen.
		screen.resize(width, height);
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		screen.render(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void pause() {
		screen.pause();
	}

	@Override
	public void resume() {
		screen.resume();
	}

	@Override
	public void dispose() {
		// Same cleanup as changeStage, then the common assets.
		if (gameScreen != null) {
			gameScreen.release();
			stageAssets.dispose();
		}
		assets.dispose();
	}
}
