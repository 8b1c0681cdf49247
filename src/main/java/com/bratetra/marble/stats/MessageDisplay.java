package com.bratetra.marble.stats;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

/**
 * Shows one line of text centred on the 800x480 screen for a given time.
 */
public final class MessageDisplay {
	private static MessageDisplay instance;
	private BitmapFont font;
	private String text;
	private float time;

	public static MessageDisplay getInstance() {
		if (instance == null)
			instance = new MessageDisplay();
		return instance;
	}

	public void setFont(BitmapFont font) {
		this.font = font;
	}

	public void show(String text, float seconds) {
		this.text = text;
		time = seconds;
	}

	public void update(float s) {
		time -= s;
	}

	/** True when nothing is showing. */
	public boolean isDone() {
		return time <= 0;
	}

	public void draw(SpriteBatch batch) {
		if (!isDone())
			font.draw(batch, text, 0, 240 + font.getCapHeight() / 2, 800, Align.center, false);
	}
}
