package com.bratetra.marble.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * One entry of a BookView: placed at x, y, drawn with its label under it, clicked when enabled.
 */
public abstract class Page {
	public float x;
	public float y;
	public String label = "";
	public boolean enabled = true;
	private int index;

	public void setIndex(int index) {
		this.index = index;
	}

	public int getPageNumber() {
		return index;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** The width and height of the entry. */
	public Rectangle getSize() {
		return getBounds();
	}

	/** True when some of the entry lies in the view centred on camX. */
	public boolean isInView(float camX, float pageWidth) {
		return x + getSize().width > camX - pageWidth / 2 && x < camX + pageWidth / 2;
	}

	public void draw(SpriteBatch batch) {
		render(batch);
	}

	public abstract void render(SpriteBatch batch);

	public abstract Rectangle getBounds();

	public abstract Rectangle getHitBounds();
}
