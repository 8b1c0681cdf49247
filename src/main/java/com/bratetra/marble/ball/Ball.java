package com.bratetra.marble.ball;

import com.bratetra.marble.score.ScoreBoard;

/**
 * One ball of a chain: its colour and its distance along the rail.
 */
public final class Ball {
	/** Seconds per pixel the pushed chain moves. */
	public static float step;
	public static int colorCount;
	public static ScoreBoard scoreBoard;
	/** Ball diameter in pixels. */
	public static final int SIZE = 32;

	public int color;
	public float distance;

	public Ball(int color, float distance) {
		this.color = color;
		this.distance = distance;
	}
}
