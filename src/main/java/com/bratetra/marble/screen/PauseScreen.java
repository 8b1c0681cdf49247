/*
 * Shows the pause popup from a layout file and maps its buttons to GameListener calls and
 * settings. show() first sets the music and sound toggles to match GameSettings, then takes input
 * and notifies the platform. resume continues play through restart, restart retries and clears
 * stats, menu leaves, and the two toggles store their checked state. setListener must be called
 * before any click.
 */
package com.bratetra.marble.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.bratetra.marble.MarbleGame;
import com.bratetra.marble.engine.GameListener;
import com.bratetra.marble.stats.GameStats;
import com.bratetra.marble.tool.AssetLoader;
import com.bratetra.marble.tool.ButtonListener;
import com.bratetra.marble.tool.CameraManager;
import com.bratetra.marble.tool.GameSettings;
import com.bratetra.marble.tool.LayoutStage;
import com.bratetra.marble.tool.SpriteButton;

/**
 * 暂停界面
 *
 */
public final class PauseScreen extends ScreenAdapter implements ButtonListener
{
	private Camera 		camera 			= CameraManager.getInstance().getCamera();
	private LayoutStage overlay;
	
	private GameListener listener;
	
	public void setListener(GameListener listener)
	{
		this.listener = listener;
	}
	
	public PauseScreen(AssetLoader assets)
	{
		overlay = new LayoutStage("data/screen/lt/pause_screen.lt", camera, assets);
		overlay.load();
		overlay.setButtonListener(this);
	}
	
	@Override
	public void render(float s)
	{
		overlay.render(s);
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public void show()
	{
		// Each toggle is reset and then checked or unchecked from the saved setting, so the popup
		// shows the stored values rather than the last click.
		SpriteButton musicButton = overlay.findButton("music");
		musicButton.resetState();
		
		if (GameSettings.getInstance().isMusicEnabled() && musicButton != null)
			musicButton.check();
		else if (musicButton != null)
			musicButton.uncheck();
		
		SpriteButton soundButton = overlay.findButton("sound");
		soundButton.resetState();
		
		if (GameSettings.getInstance().isSoundEnabled() && soundButton != null)
			soundButton.check();
		else if (soundButton != null)
			soundButton.uncheck();
		
		Gdx.input.setInputProcessor(overlay);
		
		if (MarbleGame.platformListener != null) {
			MarbleGame.platformListener.onPopupShown();
		}
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void onButtonClick(SpriteButton button)
	{
		if (button.getName().equals("resume"))
		{
			listener.restart();
			MarbleGame.soundManager.playSound(18);
		}
		else if (button.getName().equals("restart"))
		{
			listener.retry();
			GameStats.clearScore();
			GameStats.clearCounters();
			MarbleGame.soundManager.playSound(18);
		}
		else if (button.getName().equals("menu"))
		{
			listener.toMenu();
			MarbleGame.soundManager.playSound(18);
		}
		else if (button.getName().equals("music"))
		{
			SpriteButton musicButton = overlay.findButton("music");
			// The button's checked state after the click becomes the saved music setting.
			GameSettings.getInstance().setMusicEnabled(musicButton.isChecked());
			
			// Music only stops here. Turning it back on takes effect when GameScreen's show() plays
			// music on return.
			if (musicButton.isChecked() == false)
				MarbleGame.soundManager.stopMusic();

			MarbleGame.soundManager.playSound(18);
		}
		else if (button.getName().equals("sound"))
		{
			SpriteButton soundButton = overlay.findButton("sound");
			// Sound only stores the setting and plays the click; nothing else changes.
			GameSettings.getInstance().setSoundEnabled(soundButton.isChecked());
			
			MarbleGame.soundManager.playSound(18);
		}
	}

}
