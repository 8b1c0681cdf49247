/*
 * Keeps one shared list of running effects: add resets an effect before listing it, the static
 * update drops each one whose update returns true, and clearAll finishes every effect before
 * emptying the list.
 */
package com.bratetra.marble.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * The running effects, drawn over the game and dropped when finished.
 */
public final class EffectLayer {
	private static final EffectLayer instance = new EffectLayer();
	private final ArrayList<Animated> items = new ArrayList<Animated>();

	public static EffectLayer getInstance() {
		return instance;
	}

	public void reset() {
		items.clear();
	}

	public void add(Animated a) {
		a.reset();
		items.add(a);
	}

	public static void update(float s) {
		// Walks backwards so that removing index i leaves the indices still to visit unchanged.
		for (int i = instance.items.size() - 1; i >= 0; i--)
			if (instance.items.get(i).update(s))
				instance.items.remove(i);
	}

	public static void draw(SpriteBatch batch) {
		for (Animated a : instance.items)
			a.draw(batch);
	}

	/** Finishes every effect and drops them. */
	public static void clearAll() {
		for (Animated a : instance.items)
			a.finish();
		instance.items.clear();
	}
}
