/*
 * Drives the live wallpaper under Robolectric for tests. start checks the manifest, clears the
 * cached GameSettings and builds the service, and the constructor then takes the engine through
 * the system's calls. The other methods feed frames, touches and visibility changes. Frames
 * advance the main looper's clock, so every touch and every show is followed by at least one frame
 * of game time.
 */
package com.bratetra.marble;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Gdx;
import com.bratetra.marble.android.livewallpaper.WallpaperGame;
import com.bratetra.marble.tool.GameSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/**
 * Runs the wallpaper the way the system does: found through the manifest, its engine created,
 * the surface created and sized 800x480, made visible; then frames, touches and visibility.
 * Touch coordinates are in the game's world (800x480, y up).
 */
public final class WallpaperHarness {
	private final WallpaperService service;
	private final WallpaperService.Engine engine;
	private final SurfaceHolder holder;

	private WallpaperHarness(WallpaperService service) {
		this.service = service;
		engine = service.onCreateEngine();
		holder = engine.getSurfaceHolder();
		// Follows the system's order of create, surface created, sized and visible; two frames
		// then let the game run before any test step.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
		engine.onVisibilityChanged(true);
		frames(2);
	}

	/** Starts it as in a new process: the settings come from the preferences alone. */
	public static WallpaperHarness start() throws Exception {
		ShadowLog.stream = System.out;
		java.lang.reflect.Field settings = GameSettings.class.getDeclaredField("instance");
		settings.setAccessible(true);
		// Nulls the static GameSettings instance, so the next getInstance reads the preferences
		// again instead of keeping values left by an earlier test.
		settings.set(null, null);
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		List<ResolveInfo> found = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE),
				PackageManager.GET_META_DATA);
		// Exactly one service must answer the wallpaper intent, be guarded by BIND_WALLPAPER and
		// name a wallpaper metadata resource; otherwise start throws.
		if (found.size() != 1 || !"android.permission.BIND_WALLPAPER".equals(found.get(0).serviceInfo.permission)
				|| found.get(0).serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA) == 0) {
			throw new IllegalStateException("no wallpaper service in the manifest: " + found);
		}
		Class<? extends WallpaperService> type = Class.forName(found.get(0).serviceInfo.name)
				.asSubclass(WallpaperService.class);
		return new WallpaperHarness(Robolectric.buildService(type).create().get());
	}

	/** A field of the game's own objects that no method shows. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	public MarbleGame game() {
		return ((WallpaperGame) Gdx.app.getApplicationListener()).getGame();
	}

	public void frames(int count) {
		// One frame counts as 16 ms of main looper time, so frames(60) runs 960 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The game's y runs up and Android's runs down, so world y 100 becomes screen y 380.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 480 - y, 0);
		engine.onTouchEvent(event);
		event.recycle();
		frames(1);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		// Four moves split the path evenly, so a drag from x 300 to x 600 passes 375, 450, 525 and
		// 600.
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	public void hide() {
		engine.onVisibilityChanged(false);
	}

	public void show() {
		engine.onVisibilityChanged(true);
		frames(1);
	}

	/** The system tears the wallpaper down. */
	public void stop() {
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		service.onDestroy();
	}
}
