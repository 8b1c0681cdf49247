package com.bratetra.marble.stats;

/**
 * The run's totals: score, coins, best combo, best chain and gap count.
 */
public final class GameStats {
	private static int score, coins, combo, chain, gap;

	public static void init() {
		clearScore();
		clearCounters();
	}

	public static int getScore() {
		return score;
	}

	public static int getCoins() {
		return coins;
	}

	public static int getCombo() {
		return combo;
	}

	public static int getChain() {
		return chain;
	}

	public static int getGap() {
		return gap;
	}

	public static void clearScore() {
		score = coins = 0;
	}

	public static void clearCounters() {
		combo = chain = gap = 0;
	}

	/** Keeps the best combo. */
	public static void combo(int c) {
		combo = Math.max(combo, c);
	}

	/** A removed group: its points, a coin, the best chain depth and a gap if it left one. */
	public static void removed(int points, int chainDepth, boolean gapMade) {
		score += points;
		coins++;
		chain = Math.max(chain, chainDepth);
		if (gapMade)
			gap++;
	}
}
