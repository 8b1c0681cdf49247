package com.bratetra.marble.engine;

/**
 * Balls removed (value) out of the level's balls (max).
 */
public final class Progress {
	int max, value;

	public int getMax() {
		return max;
	}

	public int getValue() {
		return value;
	}
}
