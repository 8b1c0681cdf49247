package com.bratetra.marble.score;

/**
 * Scores the level: 100 a ball times (1 + chain depth), and the combo of shots that made groups.
 * GameStats counts the run's coins and gaps.
 */
public class ScoreBoard {
	protected int score, combo;

	public void reset() {
		score = combo = 0;
	}

	/** A shot ball went in (or flew off): a group raises the combo, none ends it. */
	public void shot(boolean madeGroup) {
		combo = madeGroup ? combo + 1 : 0;
	}

	public void removed(int balls, int chainDepth, boolean gap) {
		score += 100 * balls * (1 + chainDepth);
	}
}
