/*
 * Lets screens ask the game to show a named screen or start a level.
 */
package com.bratetra.marble.screen;

/**
 * Navigation between screens.
 */
public interface ScreenListener {
	void changeScreen(String name);

	void changeStage(String levelName, int level);
}
