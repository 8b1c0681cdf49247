package com.bratetra.marble.frog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.bratetra.marble.GameConstants;
import com.bratetra.marble.WallpaperHarness;
import com.bratetra.marble.ball.Ball;
import com.bratetra.marble.engine.EngineManager;
import com.bratetra.marble.engine.Rail;
import com.bratetra.marble.engine.RollEngine;
import com.bratetra.marble.level.LevelLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {
	/**
	 * Level 1 from its start: the chain rolls in; a tap on the frog swaps its colours; a shot off
	 * screen is dropped, so the next shot, aimed by a drag, lands in the chain.
	 */
	@Test
	public void playLevelOne() throws Exception {
		WallpaperHarness h = WallpaperHarness.start();
		h.game().changeStage(GameConstants.levels, 1);
		Object screen = h.game().getScreen();
		Frog frog = WallpaperHarness.field(screen, "frog");
		RollEngine engine = EngineManager.getEngines().get(0);
		List<Ball> balls = WallpaperHarness.field(engine, "balls");
		h.frames(120);
		assertEquals(RollEngine.EngineState.RollState, ((EngineManager) WallpaperHarness.field(screen, "engineManager")).getState());
		assertTrue(balls.size() >= 10);
		// Holds the chain still, so only shots change it.
		Ball.step = 1000;

		int current = WallpaperHarness.field(frog, "current"), next = WallpaperHarness.field(frog, "next");
		h.tap(400, 240);
		assertEquals(next, (int) WallpaperHarness.field(frog, "current"));
		assertEquals(current, (int) WallpaperHarness.field(frog, "next"));

		h.drag(400, 150, 400, 100);
		assertEquals(current, (int) WallpaperHarness.field(frog, "current"));
		h.frames(30);

		Vector2 at = ((Rail) WallpaperHarness.field(engine, "rail")).getPoint(balls.get(balls.size() / 2).distance, new Vector2());
		int before = balls.size();
		h.drag(300, 300, at.x, at.y);
		h.frames(30);
		// The shot ball is in the chain, or went out with the group it made.
		assertEquals(before + 1, balls.size() + engine.getProgress().getValue());
		h.stop();
	}

	/**
	 * LevelLoader: railtype 1, 2 and 3 mirror the rails; level 10 is stage 2's first level and
	 * map; Ball.step follows the level down to its clamp.
	 */
	@Test
	public void levelLoaderRules() throws Exception {
		WallpaperHarness.start();
		// The files start these rails at -32,380 (level 4), -32,410 (level 5) and -32,410 (both of level 8).
		assertEquals(new Vector2(-32, 100), start(4, 0));
		assertEquals(new Vector2(832, 410), start(5, 0));
		assertEquals(new Vector2(-32, 410), start(8, 0));
		assertEquals(new Vector2(-32, 70), start(8, 1));

		LevelLoader ten = new LevelLoader(10);
		assertEquals("data/stage2/map1.json", ten.getMapPath());
		// data/levels2/level1.json puts the frog at 420,280 (level 1's is at 400,240).
		assertTrue(ten.loadFrog().contains(420, 280));

		new LevelLoader(1).loadRails(1);
		assertEquals(1 / 26f, Ball.step, 0);
		new LevelLoader(1).loadRails(40);
		assertEquals(1 / 32f, Ball.step, 0);
	}

	private static Vector2 start(int level, int rail) {
		Rail r = new LevelLoader(level).loadRails(level).get(rail);
		r.prepare();
		return r.getPoint(0, new Vector2());
	}

}
