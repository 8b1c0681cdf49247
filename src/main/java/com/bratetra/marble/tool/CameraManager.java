package com.bratetra.marble.tool;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * The one 800x480 camera the game screens share, centred on the view.
 */
public final class CameraManager {
	private static CameraManager instance;
	private final OrthographicCamera camera = new OrthographicCamera(800, 480);

	private CameraManager() {
		camera.position.set(400, 240, 0);
		camera.update();
	}

	public static CameraManager getInstance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	public Camera getCamera() {
		return camera;
	}
}
