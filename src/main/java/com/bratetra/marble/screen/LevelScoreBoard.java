/*
 * Passes each shot's combo and each removal's points on to GameStats.
 */
package com.bratetra.marble.screen;

import com.bratetra.marble.score.ScoreBoard;
import com.bratetra.marble.stats.GameStats;

/**
 * The level's board, which also sends its points to GameStats.
 */
public final class LevelScoreBoard extends ScoreBoard {
	@Override
	public void shot(boolean madeGroup) {
		super.shot(madeGroup);
		GameStats.combo(combo);
	}

	@Override
	public void removed(int balls, int chainDepth, boolean gap) {
		// The score difference gives just this removal's points; three balls at chain depth 1 add
		// 600.
		int before = score;
		super.removed(balls, chainDepth, gap);
		GameStats.removed(score - before, chainDepth, gap);
	}
}
