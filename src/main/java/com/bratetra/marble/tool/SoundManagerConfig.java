package com.bratetra.marble.tool;

/**
 * Mirrors the sound settings; GameSettings keeps them in step.
 */
public final class SoundManagerConfig {
	public static boolean musicEnabled = true;
	public static boolean soundEnabled = true;
}
