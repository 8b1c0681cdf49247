package com.bratetra.marble.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * A sprite that can be pressed. The pressed button is drawn instead while pressed, and a toggle
 * also shows it while unchecked.
 */
public final class SpriteButton {
	String name = "";
	boolean toggle = false;
	private final Sprite sprite;
	private SpriteButton pressedButton;
	private boolean pressed = false;
	private boolean checked = false;

	public SpriteButton(Sprite sprite) {
		this.sprite = sprite;
	}

	public void setPressedButton(SpriteButton pressedButton) {
		this.pressedButton = pressedButton;
	}

	public void setPosition(float x, float y) {
		sprite.setPosition(x, y);
	}

	public Rectangle getBounds() {
		return sprite.getBoundingRectangle();
	}

	public String getName() {
		return name;
	}

	public void press() {
		pressed = true;
	}

	public void release() {
		pressed = false;
	}

	/** Clears the pressed and the checked state. */
	public void resetState() {
		pressed = false;
		checked = false;
	}

	public void check() {
		checked = true;
	}

	public void uncheck() {
		checked = false;
	}

	public boolean isChecked() {
		return checked;
	}

	public void draw(SpriteBatch batch) {
		if (pressedButton != null && (pressed || toggle && !checked)) {
			pressedButton.draw(batch);
		} else {
			sprite.draw(batch);
		}
	}
}
