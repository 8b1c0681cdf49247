package com.bratetra.marble.tool;

import com.badlogic.gdx.Gdx;

/**
 * Plays the music and the sounds while SoundManagerConfig allows them. The game ships no audio
 * files, so this keeps what would be playing and logs it.
 */
public final class SoundManager {
	private boolean musicPlaying = false;
	private int soundsPlayed = 0;

	public void playMusic() {
		if (SoundManagerConfig.musicEnabled && !musicPlaying) {
			musicPlaying = true;
			Gdx.app.log("sound", "music on");
		}
	}

	public void stopMusic() {
		musicPlaying = false;
	}

	public void playSound(int id) {
		if (SoundManagerConfig.soundEnabled) {
			soundsPlayed++;
			Gdx.app.log("sound", "sound " + id);
		}
	}

	public boolean isMusicPlaying() {
		return musicPlaying;
	}

	/** How many sounds have played. */
	public int getSoundsPlayed() {
		return soundsPlayed;
	}
}
