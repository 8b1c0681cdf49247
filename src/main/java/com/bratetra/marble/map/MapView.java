package com.bratetra.marble.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.bratetra.marble.engine.Rail;
import com.bratetra.marble.json.JsonParser;
import com.bratetra.marble.screen.GameScreen;
import com.bratetra.marble.tool.AssetLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The level's scenery from its map file: a bottom layer with the rail tracks over it, a middle
 * layer that hides the balls passing under it (z > 0) and a top layer over all balls.
 */
public final class MapView
{
	private static final String[]	LAYERS		= { "bottom", "middle", "top" };
	private final Camera			camera;
	private final Sprite[][]		layers		= new Sprite[3][];
	private final SpriteBatch		batch		= new SpriteBatch(100);
	private final ArrayList<Rail>	rails		= new ArrayList<Rail>();
	private final Sprite			track;
	private final Vector2			point		= new Vector2();
	private final InputProcessor	input		= new InputAdapter();

	public MapView(GameScreen screen, Camera camera, AssetLoader stage, String path)
	{
		this.camera = camera;
		track = stage.findSprite("stage", "track");
		Map map = (Map) JsonParser.parse(Gdx.files.internal(path).readString()).get(0);
		for (int i = 0; i < 3; i++)
		{
			List list = (List) map.get(LAYERS[i]);
			layers[i] = new Sprite[list == null ? 0 : list.size()];
			for (int j = 0; j < layers[i].length; j++)
			{
				Map m = (Map) list.get(j);
				layers[i][j] = stage.findSprite("stage", m.get("name").toString());
				layers[i][j].setPosition(Float.parseFloat(m.get("x").toString()), Float.parseFloat(m.get("y").toString()));
			}
		}
	}

	public void addRail(Rail rail)
	{
		rails.add(rail);
	}

	/**
	 * Draws the bottom layer, then a track dot every 16 px along each rail.
	 */
	public void update(float s)
	{
		begin(0);
		for (Rail r : rails)
			for (float d = 0; d < r.getLength(); d += 16)
			{
				r.getPoint(d, point);
				track.setCenter(point.x, point.y);
				track.draw(batch);
			}
		batch.end();
	}

	public void drawMiddle()
	{
		begin(1).end();
	}

	public void drawTop()
	{
		begin(2).end();
	}

	private SpriteBatch begin(int layer)
	{
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		for (Sprite sprite : layers[layer])
			sprite.draw(batch);
		return batch;
	}

	public void dispose()
	{
		batch.dispose();
	}

	/** The map takes no input of its own. */
	public InputProcessor getInputProcessor()
	{
		return input;
	}
}
