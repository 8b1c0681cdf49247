package com.bratetra.marble.tool;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Disposable;

/**
 * Loads the files a manifest lists through libGDX's AssetManager.
 */
public abstract class ConfigSource implements Disposable {
	private final AssetManager manager = new AssetManager();

	protected final <T> void queue(final String file, final Class<T> type) {
		manager.load(file, type);
	}

	/** Finishes loading the file if it is still queued, then returns it. */
	protected final <T> T get(final String file, final Class<T> type) {
		manager.finishLoadingAsset(file);
		return manager.get(file, type);
	}

	public abstract void loadAll();

	@Override
	public synchronized void dispose() {
		manager.dispose();
	}
}
