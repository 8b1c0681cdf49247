package com.bratetra.marble.tool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** A SpriteFont built from a character list of its own. */
public final class SpriteCharFont extends SpriteFont {
	public SpriteCharFont(TextureRegion strip, int[] charIds, int w, int h) {
		super(strip, charIds, w, h);
	}
}
