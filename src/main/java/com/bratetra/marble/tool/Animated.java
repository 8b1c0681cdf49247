/*
 * Holds state shared by running animations; subclasses supply draw, update and finish, with update
 * returning true once done.
 */
package com.bratetra.marble.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Base of a running animation: position, tint, looping, duration and a listener told when it
 * finishes.
 */
public abstract class Animated {
	public interface Listener {
		/**
		 * Receives the finished animation's id.
		 */
		void onFinished(int id);
	}

	/**
	 * Protected so subclasses set and read the length they run for.
	 */
	protected float duration;
	private float x, y;
	private Color tint;
	private boolean looping, running;
	private Listener listener;
	private int animationId;

	/**
	 * Only marks the animation running again; position, tint and listener stay as they were.
	 */
	public void reset() {
		running = true;
	}

	public abstract void draw(SpriteBatch batch);

	/** Returns true when finished. */
	public abstract boolean update(float delta);

	public abstract void finish();

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Color getTint() {
		return tint;
	}

	public boolean isLooping() {
		return looping;
	}

	public Listener getListener() {
		return listener;
	}

	public int getAnimationId() {
		return animationId;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
}
