/*
 * Plays levels through the wallpaper harness and checks what happens when they end. A pass stores
 * the score and opens the next level, game over offers restart or back, and every third pause goes
 * through the interstitial. The chain is steered directly, through RollEngine.insert and added
 * balls. A popup is detected by a LayoutStage being the input processor.
 */
package com.bratetra.marble.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Vector2;
import com.bratetra.marble.GameConstants;
import com.bratetra.marble.MarbleGame;
import com.bratetra.marble.WallpaperHarness;
import com.bratetra.marble.ball.Ball;
import com.bratetra.marble.engine.EngineManager;
import com.bratetra.marble.engine.Rail;
import com.bratetra.marble.engine.RollEngine;
import com.bratetra.marble.map.MapView;
import com.bratetra.marble.stats.GameStats;
import com.bratetra.marble.tool.GameSettings;
import com.bratetra.marble.tool.LayoutStage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ends of a level and the popups they open, run from the menu with taps. Popup buttons are
 * 120x44: pass_screen back/restart1/next1 centred at y 102, over_screen's at y 172.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
	private WallpaperHarness h;

	private GameScreen playLevelOne() throws Exception {
		h = WallpaperHarness.start();
		// The first menu tile spans x 190 to 290 and y 320 to 400, so this tap starts level 1; 120
		// frames let the chain roll in.
		h.tap(240, 360);
		h.frames(120);
		return (GameScreen) h.game().getScreen();
	}


	private boolean popupShown() {
		return Gdx.input.getInputProcessor() instanceof LayoutStage;
	}

	/** Shoots the head ball's colour at it twice until the chain is gone. */
	private void clearLevel() throws Exception {
		RollEngine e = EngineManager.getEngines().get(0);
		List<Ball> balls = WallpaperHarness.field(e, "balls");
		Rail rail = WallpaperHarness.field(e, "rail");
		Vector2 p = new Vector2();
		// Runs at most 500 rounds of 30 frames, and stops as soon as a popup takes the input.
		for (int i = 0; i < 500 && !popupShown(); i++) {
			if (!balls.isEmpty()) {
				Ball head = balls.get(balls.size() - 1);
				rail.getPoint(head.distance, p);
				e.insert(p.x, p.y, head.color);
				e.insert(p.x, p.y, head.color);
			}
			h.frames(30);
		}
	}

	private void headToTheEnd() throws Exception {
		RollEngine e = EngineManager.getEngines().get(0);
		List<Ball> balls = WallpaperHarness.field(e, "balls");
		// A ball at the rail's full length has reached its end, and 200 frames give the game time
		// to open the over popup.
		balls.add(new Ball(0, ((Rail) WallpaperHarness.field(e, "rail")).getLength()));
		h.frames(200);
	}

	@Test
	public void passedLevelStoresTheBestUnlocksTheNextAndMovesOn() throws Exception {
		GameScreen game = playLevelOne();
		int gold = GameSettings.getInstance().getGold();
		clearLevel();
		assertTrue(popupShown());
		int score = GameStats.getScore();
		assertTrue(score > 0);
		// A pass pays the coins collected plus one gold per 100 points, so a score of 900 with 2
		// coins adds 11.
		gold += GameStats.getCoins() + score / 100;
		assertEquals(gold, GameSettings.getInstance().getGold());
		int[] levels = GameSettings.getArray(GameConstants.levels);
		assertEquals(score, levels[0]);
		// A passed level stores its score as the best; level 2 holding 0 means it is open but not
		// yet passed.
		assertEquals(0, levels[1]);
		h.frames(2);
		assertEquals(score, ((StarRating) WallpaperHarness.field(game, "starRating")).earned);

		h.tap(530, 102); // next1: level 2 reloads in the same screen
		assertSame(game, h.game().getScreen());
		assertEquals(2, (int) WallpaperHarness.field(game, "levelIndex"));
		InputMultiplexer input = (InputMultiplexer) Gdx.input.getInputProcessor();
		MapView map = WallpaperHarness.field(game, "mapView");
		// Back in play, the input is the game's multiplexer again, with two processors and the
		// map's among them.
		assertEquals(2, input.size());
		assertTrue(input.getProcessors().contains(map.getInputProcessor(), true));
		assertEquals(0, ((StarRating) WallpaperHarness.field(game, "starRating")).earned);

		h.tap(773, 455); // pause, then menu: level 2 is open there now
		h.tap(400, 192);
		assertTrue(h.game().getScreen() instanceof LevelMenu);
		// The second tile, at x 350 to 450, was locked at the start and now starts level 2.
		h.tap(400, 360);
		assertEquals(2, (int) WallpaperHarness.field(h.game().getScreen(), "levelIndex"));

		h.stop(); // the wallpaper again: settings come back from its preferences
		// start clears the GameSettings singleton, so these values can only come from the stored
		// preferences.
		h = WallpaperHarness.start();
		assertEquals(score, GameSettings.getArray(GameConstants.levels)[0]);
		assertEquals(0, GameSettings.getArray(GameConstants.levels)[1]);
		assertEquals(gold, GameSettings.getInstance().getGold());
	}

	@Test
	public void passKeepsTheBestOfALevelPassedBefore() throws Exception {
		playLevelOne();
		// Level 2 already holds a best of 7, and passing level 1 must not reset it to 0.
		GameSettings.setArrayValue(GameConstants.levels, 1, 7);
		clearLevel();
		assertEquals(7, GameSettings.getArray(GameConstants.levels)[1]);
	}

	@Test
	public void nextLevelInAnotherStageChangesTheStage() throws Exception {
		h = WallpaperHarness.start();
		h.game().changeStage(GameConstants.levels, 8); // two rails: the bar runs to both engines' ends
		int max = 0;
		for (RollEngine e : EngineManager.getEngines())
			max += e.getProgress().getMax();
		assertEquals(2, EngineManager.getEngines().size());
		Object bar = WallpaperHarness.field(h.game().getScreen(), "progressBar");
		// The bar's frame count equals the progress maximums of both engines added together.
		assertEquals(max, (int) WallpaperHarness.field(bar, "frameCount"));
		h.game().changeStage(GameConstants.levels, 9);
		GameScreen nine = (GameScreen) h.game().getScreen();
		h.frames(200);
		nine.nextLevel();
		GameScreen ten = (GameScreen) h.game().getScreen();
		assertEquals(10, (int) WallpaperHarness.field(ten, "levelIndex"));
		// Level 10 plays with five colours, and level 16 raises that to six.
		assertEquals(5, Ball.colorCount);
		h.game().changeStage(GameConstants.levels, 16);
		assertEquals(6, Ball.colorCount);
	}

	@Test
	public void gameOverPopupRestartsTheLevelOrGoesBackToTheMenu() throws Exception {
		GameScreen game = playLevelOne();
		headToTheEnd();
		assertTrue(popupShown());
		h.tap(400, 172); // restart1
		// restart1 clears the score and hands the input back to the game; after 120 frames the
		// chain rolls again.
		assertEquals(0, GameStats.getScore());
		assertTrue(Gdx.input.getInputProcessor() instanceof InputMultiplexer);
		h.frames(120);
		assertEquals(RollEngine.EngineState.RollState, ((EngineManager) WallpaperHarness.field(game, "engineManager")).getState());
		MarbleGame.platformListener = null; // no platform: the popup comes at once
		headToTheEnd();
		assertTrue(popupShown());
		h.tap(270, 172); // back
		assertTrue(h.game().getScreen() instanceof LevelMenu);
	}

	@Test
	public void hidingPausesAndEveryThirdPauseGoesThroughTheInterstitial() throws Exception {
		GameScreen game = playLevelOne();
		h.hide();
		h.show();
		assertTrue(popupShown());
		h.tap(400, 302); // resume
		h.tap(773, 455);
		// The hide and show counted as the first pause, and the pause button as the second.
		assertEquals(2, game.pauseCount);
		h.tap(400, 302);
		h.tap(773, 455); // the third: the interstitial, then the popup when the game resumes
		// The third pause resets the count to 0 and still ends on the pause popup.
		assertEquals(0, game.pauseCount);
		assertTrue(popupShown());
	}
}
