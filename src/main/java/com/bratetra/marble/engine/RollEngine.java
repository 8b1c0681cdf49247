package com.bratetra.marble.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.bratetra.marble.ball.Ball;
import com.bratetra.marble.effect.EffectManager;
import com.bratetra.marble.frog.Frog;
import com.bratetra.marble.score.ScoreBoard;

import java.util.ArrayList;

/**
 * The chain of one rail. Balls are kept from the rearmost (index 0) to the head; the rearmost
 * segment is pushed and pushes every ball it touches.
 */
public final class RollEngine {
	public enum EngineState { TitleState, RollState, GameOverState, GamePassState }

	final ArrayList<Ball> balls = new ArrayList<Ball>();
	final Rail rail;
	private final ScoreBoard scoreBoard;
	private final EffectManager effects;
	final EngineManager manager;
	private final Sprite star;
	private final Sprite[] sprites = new Sprite[6];
	private final Progress progress = new Progress();
	private final Vector2 p = new Vector2(), q = new Vector2();
	private final int total, initBalls;
	private int emitted, chain;
	private GameListener listener;

	public RollEngine(Rail rail, Frog frog, ScoreBoard scoreBoard, EffectManager effects, EngineManager manager,
			EngineConfig config, Sprite star) {
		this.rail = rail;
		this.scoreBoard = scoreBoard;
		this.effects = effects;
		this.manager = manager;
		this.star = star;
		progress.max = config.finishBalls;
		total = config.finishBalls / config.level;
		initBalls = Math.min(config.initBalls, total);
		for (int c = 0; c < Ball.colorCount; c++)
			sprites[c] = frog.getBallSprite(c);
	}

	public void setListener(GameListener listener) {
		this.listener = listener;
	}

	public Progress getProgress() {
		return progress;
	}

	public boolean hasColor(int color) {
		for (Ball b : balls)
			if (b.color == color)
				return true;
		return false;
	}

	boolean isReady() {
		return emitted >= initBalls;
	}

	boolean isOver() {
		return !balls.isEmpty() && balls.get(balls.size() - 1).distance >= rail.getLength();
	}

	boolean isDone() {
		return emitted >= total && balls.isEmpty();
	}

	/**
	 * Title rolls the first balls in fast, then stops; rolling pushes the rear one pixel per
	 * Ball.step and emits the rest of the balls behind it.
	 */
	public void update(float s) {
		EngineState st = manager.getState();
		boolean title = st == EngineState.TitleState;
		if (!title && st != EngineState.RollState || title && isReady())
			return;
		if (!balls.isEmpty()) {
			Ball b = balls.get(0);
			float old = b.distance;
			b.distance += s / Ball.step * (title ? 10 : 1);
			join(settle(0, old));
		}
		while (emitted < (title ? initBalls : total) && (balls.isEmpty() || balls.get(0).distance >= Ball.SIZE)) {
			balls.add(0, new Ball(MathUtils.random(Ball.colorCount - 1), balls.isEmpty() ? 0 : balls.get(0).distance - Ball.SIZE));
			emitted++;
		}
	}

	/**
	 * A shot ball touching a chain ball goes in beside it, on the side the shot is nearer to.
	 */
	public boolean insert(float x, float y, int color) {
		int i = -1;
		float best = Ball.SIZE;
		for (int k = 0; k < balls.size(); k++) {
			float d = rail.getPoint(balls.get(k).distance, p).dst(x, y);
			if (d < best) {
				best = d;
				i = k;
			}
		}
		if (i < 0)
			return false;
		float d = balls.get(i).distance;
		if (rail.getPoint(d + Ball.SIZE / 2, p).dst(x, y) < rail.getPoint(d - Ball.SIZE / 2, q).dst(x, y)) {
			d += Ball.SIZE;
			i++;
		}
		balls.add(i, new Ball(color, d));
		int joint = settle(i, d - Ball.SIZE);
		boolean made = match(i, 0);
		scoreBoard.shot(made);
		if (!made)
			join(joint);
		return true;
	}

	/** Pushes the balls ahead of i that it touches; returns where a gap closed, or -1. */
	private int settle(int i, float prev) {
		int joint = -1;
		for (int j = i + 1; j < balls.size(); j++) {
			Ball a = balls.get(j - 1), b = balls.get(j);
			float old = b.distance;
			if (old >= a.distance + Ball.SIZE)
				break;
			b.distance = a.distance + Ball.SIZE;
			if (old - prev > Ball.SIZE + .01f)
				joint = j;
			prev = old;
		}
		return joint;
	}

	/** Segments joined at j: matching joint balls are removed as a chain. */
	private void join(int j) {
		if (j > 0 && !(balls.get(j - 1).color == balls.get(j).color && match(j, chain)))
			chain = 0;
	}

	private boolean touch(int k) {
		return balls.get(k + 1).distance - balls.get(k).distance <= Ball.SIZE + .01f;
	}

	/** Removes the touching balls of ball i's colour around it when they are three or more. */
	private boolean match(int i, int depth) {
		int c = balls.get(i).color, a = i, b = i;
		while (a > 0 && balls.get(a - 1).color == c && touch(a - 1))
			a--;
		while (b < balls.size() - 1 && balls.get(b + 1).color == c && touch(b))
			b++;
		if (b - a < 2)
			return false;
		boolean gap = a > 0 && b < balls.size() - 1;
		for (int k = a; k <= b; k++) {
			rail.getPoint(balls.get(k).distance, p);
			effects.pop(p.x, p.y);
		}
		balls.subList(a, b + 1).clear();
		progress.value += b - a + 1;
		scoreBoard.removed(b - a + 1, depth, gap);
		chain = gap ? depth + 1 : 0;
		return true;
	}

	/**
	 * Draws this layer's colour: pass 1 the balls under the map's middle layer (z > 0), pass 2
	 * the rest and the star at the rail's end.
	 */
	public void renderLayer(SpriteBatch batch, int pass, int layer, float s) {
		if (pass == 2 && layer == 0) {
			rail.getPoint(rail.getLength(), p);
			star.setPosition(p.x - star.getWidth() / 2, p.y - star.getHeight() / 2);
			star.draw(batch);
		}
		for (Ball b : balls)
			if (b.color == layer && (rail.getZ(b.distance) > 0) == (pass == 1)) {
				rail.getPoint(b.distance, p);
				sprites[layer].setPosition(p.x - Ball.SIZE / 2, p.y - Ball.SIZE / 2);
				sprites[layer].draw(batch);
			}
	}

	public void reset() {
		balls.clear();
		emitted = chain = progress.value = 0;
	}

	public void release() {
		balls.clear();
	}
}
