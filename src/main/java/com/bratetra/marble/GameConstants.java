package com.bratetra.marble;

public final class GameConstants {
	/** Every pausesPerInterstitial-th pause asks the platform for an interstitial first. */
	public static final int pausesPerInterstitial = 3;
	/** Name of the GameSettings array that holds each level's best score, -1 while locked. */
	public static final String levels = "levels";
}
