/*
 * Static helpers that set a sprite's position and test whether a point's x and y, ignoring z, fall
 * inside a rectangle.
 */
package com.bratetra.marble.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public final class SpriteUtils {
	public static void setPosition(final Sprite sprite, final float x, final float y) {
		sprite.setPosition(x, y);
	}

	public static boolean contains(final Vector3 point, final Rectangle bounds) {
		return bounds.contains(point.x, point.y);
	}
}
