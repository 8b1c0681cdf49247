/*
 * LayoutStage calls it when a touch presses and releases one button.
 */
package com.bratetra.marble.tool;

public interface ButtonListener {
	void onButtonClick(SpriteButton button);
}
