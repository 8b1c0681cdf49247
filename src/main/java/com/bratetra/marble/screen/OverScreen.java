/*
 * Shows the game-over popup loaded from its layout file, and sends button clicks by name to
 * GameListener. back leaves for the menu, and restart1 retries and then clears score and counters.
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
import com.bratetra.marble.tool.LayoutStage;
import com.bratetra.marble.tool.SpriteButton;

/**
 * GameOver界面
 *
 */
public final class OverScreen extends ScreenAdapter implements ButtonListener
{	
	private GameListener			listener;
	private LayoutStage	overlay;
	
	public OverScreen(GameListener listener, AssetLoader assets)
	{
		this.listener 	= listener;
		Camera camera 	= CameraManager.getInstance().getCamera();
		overlay 		= new LayoutStage("data/screen/lt/over_screen.lt", camera, assets);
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
		// The overlay takes input. Play input returns only through GameScreen's show().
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
		// Button names come from the layout file; a name matching no branch does nothing.
		if (button.getName().equals("back"))
		{
			listener.toMenu();
			MarbleGame.soundManager.playSound(18);
		}
		else if (button.getName().equals("restart1"))
		{
			// Stats are cleared only after retry returns, so retry itself runs while they still
			// hold the old values.
			listener.retry();
			GameStats.clearScore();
			GameStats.clearCounters();
			MarbleGame.soundManager.playSound(18);
		}
		else if (button.getName().equals("next1"))
		{
			MarbleGame.soundManager.playSound(18);
		}
	}

}
