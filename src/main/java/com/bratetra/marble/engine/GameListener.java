package com.bratetra.marble.engine;

/**
 * What the engines and the popups ask of the running game.
 */
public interface GameListener {
	void onRetry();

	void restart();

	void retry();

	void toMenu();

	void nextLevel();
}
