package com.bratetra.marble;

/**
 * What the game asks of the platform it runs on. The game resumes after an interstitial closes.
 */
public interface PlatformListener {
	void showInterstitial();

	void onGameShown();

	void onPopupShown();

	void submitScore(int score);
}
