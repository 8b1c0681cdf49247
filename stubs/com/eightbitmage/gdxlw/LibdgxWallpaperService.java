package com.eightbitmage.gdxlw;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;

/**
 * Stand-in for the live wallpaper library's service, which no registry serves. Its engine makes
 * the host application when the surface is created and hands it surface size, visibility,
 * touches and destruction.
 */
public abstract class LibdgxWallpaperService extends WallpaperService {

	public abstract class a extends Engine {
		private final LibdgxWallpaperService service;
		private AndroidApplicationLW application;
		private com.eightbitmage.gdxlw.a listener;

		public a(LibdgxWallpaperService service) {
			this.service = service;
		}

		/** Initialises the application with the game. */
		protected abstract void a(AndroidApplicationLW application);

		public void a(com.eightbitmage.gdxlw.a listener) {
			this.listener = listener;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			application = new AndroidApplicationLW(service);
			a(application);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			application.resize(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				application.resume();
			} else {
				application.pause();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			application.onTouch(event);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			application.destroy();
			super.onSurfaceDestroyed(holder);
		}
	}
}
