/*
 * Drives a game listener from outside calls. initialize installs these parts into Gdx, then
 * creates and sizes the game. resume and pause start and stop a self-posting frame, and each frame
 * drains posted runnables before rendering. Preferences are cached per name, so repeated lookups
 * share one object.
 */
package com.badlogic.gdx.backends.android.livewallpaper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live wallpaper library's host application and renderer, which no registry
 * serves. It runs the game on libGDX's headless parts: files from the assets on the class path,
 * a GL that draws nothing, touches from the wallpaper's MotionEvents, preferences in the
 * service's files folder, and a frame every 16 ms on the main Handler while visible.
 */
public final class AndroidApplicationLW implements Application {
	private static final long FRAME_MILLIS = 16;
	private static int nextGlId = 1;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
	private final Map<String, Preferences> preferences = new HashMap<String, Preferences>();
	private ApplicationListener listener;
	private int width = 800;
	private int height = 480;
	private float deltaTime = 0;
	private long lastFrame;
	private boolean running = false;
	private int logLevel = LOG_INFO;
	private ApplicationLogger logger;

	private final Graphics graphics = new MockGraphics() {
		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public float getDeltaTime() {
			return deltaTime;
		}
	};

	private final Input input = new MockInput() {
		private InputProcessor processor;

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}
	};

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			deltaTime = (now - lastFrame) / 1000f;
			lastFrame = now;
			ArrayList<Runnable> posted;
			synchronized (runnables) {
				posted = new ArrayList<Runnable>(runnables);
				runnables.clear();
			}
			for (Runnable runnable : posted) {
				runnable.run();
			}
			listener.render();
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public AndroidApplicationLW(Context context) {
		this.context = context;
	}

	public void initialize(ApplicationListener listener, boolean useGL20) {
		GdxNativesLoader.load();
		this.listener = listener;
		Gdx.app = this;
		Gdx.files = new HeadlessFiles();
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.audio = new MockAudio();
		// Unlike a real GL20, which draws and returns driver results, this proxy hands out rising
		// ids from 1 to int-returning glGen and glCreate calls and reports every shader compile
		// and program link as successful. All other calls get zero, false, an empty string or
		// null.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					Class<?> type = method.getReturnType();
					if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) {
						return nextGlId++;
					}
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
					}
					if (type == int.class || type == long.class || type == float.class) {
						return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : (Object) 0f;
					}
					if (type == boolean.class) {
						return false;
					}
					return type == String.class ? "" : null;
				});
		listener.create();
		listener.resize(width, height);
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		listener.resize(width, height);
	}

	/** The wallpaper became visible: the game resumes and frames run. */
	public void resume() {
		if (!running) {
			running = true;
			lastFrame = SystemClock.uptimeMillis();
			listener.resume();
			handler.postDelayed(frame, FRAME_MILLIS);
		}
	}

	/** The wallpaper was hidden: the game pauses and frames stop. */
	public void pause() {
		if (running) {
			running = false;
			handler.removeCallbacks(frame);
			listener.pause();
		}
	}

	public void destroy() {
		pause();
		listener.dispose();
	}

	/**
	 * Only the first pointer's down, move and up are passed on, always as pointer 0 and at once on
	 * the calling thread, whereas libGDX's Android input queues touches for the render thread and
	 * tracks each pointer.
	 */
	public void onTouch(MotionEvent event) {
		InputProcessor processor = input.getInputProcessor();
		if (processor == null) {
			return;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			processor.touchDown(x, y, 0, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			processor.touchDragged(x, y, 0);
			break;
		case MotionEvent.ACTION_UP:
			processor.touchUp(x, y, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public ApplicationListener getApplicationListener() {
		return listener;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return Gdx.audio;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Files getFiles() {
		return Gdx.files;
	}

	@Override
	public Net getNet() {
		return null;
	}

	@Override
	public void log(String tag, String message) {
		if (logLevel >= LOG_INFO) {
			Log.i(tag, message);
		}
	}

	@Override
	public void log(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_INFO) {
			Log.i(tag, message, exception);
		}
	}

	@Override
	public void error(String tag, String message) {
		if (logLevel >= LOG_ERROR) {
			Log.e(tag, message);
		}
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_ERROR) {
			Log.e(tag, message, exception);
		}
	}

	@Override
	public void debug(String tag, String message) {
		if (logLevel >= LOG_DEBUG) {
			Log.d(tag, message);
		}
	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_DEBUG) {
			Log.d(tag, message, exception);
		}
	}

	@Override
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public int getLogLevel() {
		return logLevel;
	}

	@Override
	public void setApplicationLogger(ApplicationLogger logger) {
		this.logger = logger;
	}

	@Override
	public ApplicationLogger getApplicationLogger() {
		return logger;
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public int getVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	@Override
	public long getJavaHeap() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	@Override
	public long getNativeHeap() {
		return 0;
	}

	@Override
	public Preferences getPreferences(String name) {
		Preferences prefs = preferences.get(name);
		if (prefs == null) {
			prefs = new HeadlessPreferences(Gdx.files.absolute(new File(context.getFilesDir(), name).getPath()));
			preferences.put(name, prefs);
		}
		return prefs;
	}

	@Override
	public Clipboard getClipboard() {
		return null;
	}

	@Override
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	@Override
	public void exit() {
		pause();
	}

	/**
	 * Listeners are discarded here, so none is told of pause, resume or dispose, which libGDX's
	 * backends report to them.
	 */
	@Override
	public void addLifecycleListener(LifecycleListener listener) {
	}

	@Override
	public void removeLifecycleListener(LifecycleListener listener) {
	}
}
