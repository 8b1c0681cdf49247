package com.bratetra.marble.engine;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.Vector;

/**
 * A polyline of double[]{x, y, z} points the balls roll along.
 */
public final class Rail {
	private final Vector points;
	private float[] lengths;

	public Rail(Vector points) {
		this.points = points;
	}

	/** Measures the length along the polyline up to each point. */
	public void prepare() {
		lengths = new float[points.size()];
		for (int i = 1; i < lengths.length; i++) {
			double[] a = (double[]) points.get(i - 1), b = (double[]) points.get(i);
			lengths[i] = lengths[i - 1] + (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
		}
	}

	public float getLength() {
		return lengths[lengths.length - 1];
	}

	public Vector2 getPoint(float distance, Vector2 out) {
		return out.set(at(distance, 0), at(distance, 1));
	}

	public float getZ(float distance) {
		return at(distance, 2);
	}

	/** Coordinate k at that distance, interpolated on its segment and kept between the ends. */
	private float at(float d, int k) {
		int i = 1;
		while (i < lengths.length - 1 && lengths[i] < d)
			i++;
		double[] a = (double[]) points.get(i - 1), b = (double[]) points.get(i);
		float len = lengths[i] - lengths[i - 1];
		float t = len > 0 ? MathUtils.clamp((d - lengths[i - 1]) / len, 0, 1) : 0;
		return (float) (a[k] + (b[k] - a[k]) * t);
	}
}
