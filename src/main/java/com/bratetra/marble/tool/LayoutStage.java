package com.bratetra.marble.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * A popup read from a .lt layout, one item a line: "atlas NAME" picks the atlas of the lines below,
 * "sprite NAME X Y [REGION]", "button NAME X Y [REGION [PRESSED]]" and
 * "toggle NAME X Y CHECKED UNCHECKED"; REGION defaults to NAME. Sprites are drawn under buttons.
 */
public final class LayoutStage extends InputAdapter {
	private final String path;
	private final Camera camera;
	private final AssetLoader assets;
	private final SpriteBatch batch = new SpriteBatch();
	private final ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	private final ArrayList<SpriteButton> buttons = new ArrayList<SpriteButton>();
	private final Vector3 touch = new Vector3();
	private ButtonListener listener;
	private SpriteButton pressed;

	public LayoutStage(String path, Camera camera, AssetLoader assets) {
		this.path = path;
		this.camera = camera;
		this.assets = assets;
	}

	public void load() {
		String atlas = "default";
		for (String line : Gdx.files.internal(path).readString().split("\n")) {
			String[] a = line.trim().split("\\s+");
			if (a[0].equals("atlas")) {
				atlas = a[1];
			} else if (a.length >= 4) {
				Sprite sprite = assets.findSprite(atlas, a.length > 4 ? a[4] : a[1]);
				sprite.setPosition(Float.parseFloat(a[2]), Float.parseFloat(a[3]));
				if (a[0].equals("sprite")) {
					sprites.add(sprite);
					continue;
				}
				SpriteButton button = new SpriteButton(sprite);
				button.name = a[1];
				button.toggle = a[0].equals("toggle");
				if (a.length > 5) {
					SpriteButton other = new SpriteButton(assets.findSprite(atlas, a[5]));
					other.setPosition(sprite.getX(), sprite.getY());
					button.setPressedButton(other);
				}
				buttons.add(button);
			}
		}
	}

	public SpriteButton findButton(String name) {
		for (SpriteButton button : buttons) {
			if (button.getName().equals(name)) {
				return button;
			}
		}
		return null;
	}

	public void setButtonListener(ButtonListener listener) {
		this.listener = listener;
	}

	/** Nothing in a layout moves. */
	public void update(float s) {
	}

	/** Begins the batch with the camera and draws the layout. */
	public void begin() {
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		for (Sprite sprite : sprites) {
			sprite.draw(batch);
		}
		for (SpriteButton button : buttons) {
			button.draw(batch);
		}
	}

	public void end() {
		batch.end();
	}

	public SpriteBatch getBatch() {
		return batch;
	}

	public void render(float s) {
		update(s);
		begin();
		end();
	}

	/** The button under the screen point, or null. */
	private SpriteButton hit(int screenX, int screenY) {
		camera.unproject(touch.set(screenX, screenY, 0));
		for (SpriteButton button : buttons) {
			if (SpriteUtils.contains(touch, button.getBounds())) {
				return button;
			}
		}
		return null;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		pressed = hit(screenX, screenY);
		if (pressed != null) {
			pressed.press();
		}
		return pressed != null;
	}

	/** A release on the pressed button flips a toggle, then tells the listener. */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		SpriteButton down = pressed;
		pressed = null;
		if (down == null) {
			return false;
		}
		down.release();
		if (hit(screenX, screenY) == down) {
			if (down.toggle) {
				if (down.isChecked()) {
					down.uncheck();
				} else {
					down.check();
				}
			}
			listener.onButtonClick(down);
		}
		return true;
	}
}
