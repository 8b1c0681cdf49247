package com.bratetra.marble.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.bratetra.marble.GameConstants;
import com.bratetra.marble.WallpaperHarness;
import com.bratetra.marble.ball.Ball;
import com.bratetra.marble.engine.RollEngine.EngineState;
import com.bratetra.marble.stats.GameStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

/**
 * The chain rules in the running wallpaper, on level 1 (30 balls, 10 rolled in at the start),
 * whose rail starts at (-32, 380) and runs right, so distance d lies at x = d - 32 there.
 */
@RunWith(RobolectricTestRunner.class)
public class ChainRulesTest {
	private WallpaperHarness h;

	private RollEngine play() throws Exception {
		h = WallpaperHarness.start();
		h.game().changeStage(GameConstants.levels, 1);
		h.frames(120);
		RollEngine e = EngineManager.getEngines().get(0);
		assertEquals(10, e.balls.size());
		assertEquals(EngineState.RollState, e.manager.getState());
		return e;
	}

	/** Lays the chain out by hand from distance 100, one colour a ball. */
	private static void lay(RollEngine e, int... colors) {
		e.balls.clear();
		for (int i = 0; i < colors.length; i++)
			e.balls.add(new Ball(colors[i], 100 + Ball.SIZE * i));
	}

	@Test
	public void shotMatchesThreeAndTheClosingGapRemovesAChain() throws Exception {
		RollEngine e = play();
		lay(e, 0, 2, 1, 1, 2, 2, 3);
		assertFalse(e.insert(164 - 32, 380 - 40, 1));
		// Just behind the second 1 (at 196): goes in there, three 1s vanish and leave a gap.
		assertTrue(e.insert(196 - 32 - 12, 380, 1));
		assertEquals(5, e.balls.size());
		assertEquals(300, GameStats.getScore());
		assertEquals(3, e.getProgress().getValue());
		assertEquals(1, GameStats.getCombo());
		assertEquals(1, GameStats.getGap());
		// The rear (0, 2) rolls up to the front (2, 2, 3): the joint's three 2s go as a chain.
		h.frames(350);
		assertEquals(300 + 3 * 100 * 2, GameStats.getScore());
		assertEquals(1, GameStats.getChain());
		assertEquals(2, GameStats.getCoins());
		assertEquals(2, GameStats.getGap());
		assertEquals(6, e.getProgress().getValue());
		assertEquals(3, e.balls.get(e.balls.size() - 1).color);
		h.stop();
	}

	@Test
	public void railMeasuresItsPolyline() {
		Vector points = new Vector();
		points.add(new double[] { 0, 0, 0 });
		points.add(new double[] { 30, 40, 1 });
		points.add(new double[] { 30, 100, 1 });
		Rail rail = new Rail(points);
		rail.prepare();
		assertEquals(110, rail.getLength(), 1e-4);
		assertEquals(new Vector2(15, 20), rail.getPoint(25, new Vector2()));
		assertEquals(new Vector2(30, 70), rail.getPoint(80, new Vector2()));
		assertEquals(new Vector2(30, 100), rail.getPoint(200, new Vector2()));
		assertEquals(0.5f, rail.getZ(25), 1e-4);
	}
}
