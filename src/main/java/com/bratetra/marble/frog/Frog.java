package com.bratetra.marble.frog;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.IntArray;
import com.bratetra.marble.ball.Ball;
import com.bratetra.marble.engine.EngineManager;
import com.bratetra.marble.engine.RollEngine;
import com.bratetra.marble.score.ScoreBoard;
import com.bratetra.marble.tool.AssetLoader;

/**
 * The shooter. It sits at its position, gliding to its second position and back when that
 * differs, holds the current and the next ball colour and shoots the current one at the aim.
 */
public final class Frog
{
	private static final float	SHOT_SPEED	= 600f;
	private static final float	GLIDE_SPEED	= 40f;
	/** Flight step, short enough that a shot cannot pass through a chain ball. */
	private static final float	SHOT_STEP	= Ball.SIZE / 4;

	private final Vector2	position	= new Vector2();
	private final Vector2	first		= new Vector2();
	private final Vector2	second		= new Vector2();
	private final Vector2	shot		= new Vector2();
	private final Vector2	shotDir		= new Vector2();
	private final Vector2	tmp			= new Vector2();
	/** Aim in degrees, 90 = up. */
	private float			angle		= 90;
	private boolean			toSecond	= true;
	private boolean			flying;
	private int				current, next, shotColor;
	private Camera			camera;
	private AssetLoader		assets;
	private EngineManager	engineManager;
	private ScoreBoard		scoreBoard;
	private Sprite			body;
	private Sprite[]		balls;

	public void setPosition(float x, float y)
	{
		first.set(x, y);
		position.set(x, y);
	}

	public void setSecondPosition(float x, float y)
	{
		second.set(x, y);
	}

	public void setSecondX(float x)
	{
		second.x = x;
	}

	public void setCamera(Camera camera)
	{
		this.camera = camera;
	}

	public void setAssets(AssetLoader assets)
	{
		this.assets = assets;
	}

	public void setEngineManager(EngineManager engineManager)
	{
		this.engineManager = engineManager;
	}

	public void setScoreBoard(ScoreBoard scoreBoard)
	{
		this.scoreBoard = scoreBoard;
	}

	/** A fresh copy of the ball sprite of that colour. */
	public Sprite getBallSprite(int color)
	{
		return assets.findSprite("PauseScreen", "ball" + color);
	}

	/**
	 * Takes the sprites on the first call and picks both colours, among those on the rails.
	 */
	public void start()
	{
		if (body == null)
		{
			body = assets.findSprite("PauseScreen", "frog");
			balls = new Sprite[Ball.colorCount];
			for (int i = 0; i < balls.length; i++)
				balls[i] = getBallSprite(i);
		}
		current = pickColor();
		next = pickColor();
	}

	public void reset()
	{
		position.set(first);
		toSecond = true;
		flying = false;
		angle = 90;
	}

	/**
	 * A colour still on the rails, or any colour when the rails hold none.
	 */
	private int pickColor()
	{
		IntArray colors = new IntArray();
		for (int c = 0; c < Ball.colorCount; c++)
			for (RollEngine e : EngineManager.getEngines())
				if (e.hasColor(c))
				{
					colors.add(c);
					break;
				}
		return colors.size == 0 ? MathUtils.random(Ball.colorCount - 1) : colors.random();
	}

	public void update(float s)
	{
		if (!first.equals(second))
		{
			Vector2 goal = toSecond ? second : first;
			position.add(tmp.set(goal).sub(position).limit(GLIDE_SPEED * s));
			if (position.dst2(goal) < 0.01f)
				toSecond = !toSecond;
		}
		// The shot is gone once an engine takes it in or it leaves the screen.
		for (float d = SHOT_SPEED * s; flying && d > 0; d -= SHOT_STEP)
		{
			shot.mulAdd(shotDir, Math.min(d, SHOT_STEP));
			for (RollEngine e : EngineManager.getEngines())
				if (e.insert(shot.x, shot.y, shotColor))
				{
					flying = false;
					break;
				}
			if (flying && !camera.frustum.sphereInFrustum(shot.x, shot.y, 0, Ball.SIZE / 2))
			{
				scoreBoard.shot(false);
				flying = false;
			}
		}
	}

	/**
	 * Draws the frog turned to the aim with the current ball in its mouth, the next one on its
	 * back, and the flying ball.
	 */
	public void render(SpriteBatch[] batches, float s)
	{
		SpriteBatch batch = batches[0];
		batch.begin();
		body.setRotation(angle - 90);
		body.setCenter(position.x, position.y);
		body.draw(batch);
		drawBall(batch, current, tmp.set(Ball.SIZE * 3 / 4, 0).setAngleDeg(angle).add(position), 1);
		drawBall(batch, next, tmp.set(Ball.SIZE / 2, 0).setAngleDeg(angle + 180).add(position), 0.5f);
		if (flying)
			drawBall(batch, shotColor, shot, 1);
		batch.end();
	}

	private void drawBall(SpriteBatch batch, int color, Vector2 at, float scale)
	{
		balls[color].setScale(scale);
		balls[color].setCenter(at.x, at.y);
		balls[color].draw(batch);
	}

	/** True when the point is on the frog's 64x64 body. */
	public boolean contains(float x, float y)
	{
		return Math.abs(x - position.x) <= 32 && Math.abs(y - position.y) <= 32;
	}

	public void aimAt(Vector3 point)
	{
		angle = tmp.set(point.x, point.y).sub(position).angleDeg();
	}

	/**
	 * Shoots the current ball at the aim while the chain rolls and no shot is flying; the next
	 * colour moves up and a new next one is picked.
	 */
	public void onRelease()
	{
		if (flying || engineManager.getState() != RollEngine.EngineState.RollState)
			return;
		flying = true;
		shotColor = current;
		shot.set(position);
		shotDir.set(1, 0).setAngleDeg(angle);
		current = next;
		next = pickColor();
	}

	/** Swaps the current and the next colour. */
	public void onTap()
	{
		int c = current;
		current = next;
		next = c;
	}
}
