package com.bratetra.marble.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Draws numbers with glyphs cut from one strip: glyph i is the w x h cell at x = i * w and stands
 * for the character charIds[i].
 */
public class SpriteFont {
	/** NUMBER draws the number alone, LEFT_RIGHT the label with the number on its right. */
	public enum FontShowType {
		NUMBER, LEFT_RIGHT
	}

	private final TextureRegion[] glyphs;
	private final int[] charIds;
	private final int width;
	private float x;
	private float y;
	private int value = 0;
	private Sprite label;
	private FontShowType showType = FontShowType.NUMBER;

	public SpriteFont(TextureRegion strip, int[] charIds, int w, int h) {
		this.charIds = charIds;
		width = w;
		glyphs = new TextureRegion[charIds.length];
		for (int i = 0; i < glyphs.length; i++) {
			glyphs[i] = new TextureRegion(strip, i * w, 0, w, h);
		}
	}

	/** A font sharing the glyphs, with its own position, value and label. */
	public SpriteFont(SpriteFont font) {
		glyphs = font.glyphs;
		charIds = font.charIds;
		width = font.width;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/** Moves the shown value an eighth of the way, at least 1, toward target. */
	public void updateValue(int target) {
		int d = target - value;
		value += d / 8 != 0 ? d / 8 : Integer.signum(d);
	}

	public void reset() {
		value = 0;
	}

	public void setShowType(FontShowType showType) {
		this.showType = showType;
	}

	public void setLabel(Sprite label, FontShowType showType) {
		this.label = label;
		this.showType = showType;
	}

	public void draw(SpriteBatch batch) {
		float numberX = x;
		if (label != null && showType == FontShowType.LEFT_RIGHT) {
			label.setPosition(x, y);
			label.draw(batch);
			numberX += label.getWidth() + width;
		}
		draw(batch, Integer.toString(value), numberX, y);
	}

	/** Draws text from x, y; characters without a glyph are left blank. */
	public void draw(SpriteBatch batch, String text, float x, float y) {
		for (int i = 0; i < text.length(); i++) {
			for (int j = 0; j < charIds.length; j++) {
				if (charIds[j] == text.charAt(i)) {
					batch.draw(glyphs[j], x + i * width, y);
					break;
				}
			}
		}
	}
}
