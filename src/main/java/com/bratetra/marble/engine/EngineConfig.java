package com.bratetra.marble.engine;

/**
 * A level's engine settings: balls rolled in at the start, balls of the whole level, rail count.
 */
public final class EngineConfig {
	int initBalls, finishBalls, level = 1;

	public void setInitBalls(int n) {
		initBalls = n;
	}

	public void setFinishBalls(int n) {
		finishBalls = n;
	}

	public void setLevel(int n) {
		level = n;
	}
}
