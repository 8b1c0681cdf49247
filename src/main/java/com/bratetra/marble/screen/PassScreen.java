/*
 * Shows the level-clear popup. The constructor lays out seven labelled number fonts at x 250, from
 * y 330 down to 150 in steps of 30. show() fills them from GameStats and the stored best score,
 * then writes the earned gold, any new best and the next slot's unlock to GameSettings. render
 * draws the overlay and the fonts inside one begin/end of the overlay's batch. Clicks go back to
 * GameListener: back to the menu, restart1 to retry with stats cleared, next1 to the next level.
 */
package com.bratetra.marble.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bratetra.marble.MarbleGame;
import com.bratetra.marble.engine.GameListener;
import com.bratetra.marble.stats.GameStats;
import com.bratetra.marble.tool.AssetLoader;
import com.bratetra.marble.tool.ButtonListener;
import com.bratetra.marble.tool.CameraManager;
import com.bratetra.marble.tool.GameSettings;
import com.bratetra.marble.tool.LayoutStage;
import com.bratetra.marble.tool.SpriteButton;
import com.bratetra.marble.tool.SpriteFont;

/**
 * 过关界面
 *主要显示玩家游戏统计信息
 */
public final class PassScreen extends ScreenAdapter implements ButtonListener
{
	private Camera camera;
	private aurelienribon.tweenengine.TweenManager tweenManager;
	
	private SpriteButton textButton;
	private SpriteBatch batch;
    private GameListener listener;
    private float elapsed = 0;
    private int frames = 0;
    private LayoutStage overlay;

    private SpriteFont scoreFont;
    private SpriteFont bestFont;
	private SpriteFont bonusFont;
	private SpriteFont coinFont;
	/**
	 * Level number counted from 1; show() reads slot levelNumber-1. GameScreen's resume sets it
	 * before each show.
	 */
	private int levelNumber;
	/**
	 * Key of the score array in GameSettings. It must be set before show().
	 */
	private String levelName;
	
	public PassScreen(GameListener listener, AssetLoader assets)
	{
		this.listener 	= listener;

		
		batch 	= new SpriteBatch();

		camera 		= CameraManager.getInstance().getCamera();
		overlay 		= new LayoutStage("data/screen/lt/pass_screen.lt", camera, assets);
		overlay.load();
		overlay.setButtonListener(this);

		
		tweenManager 	= new aurelienribon.tweenengine.TweenManager();
		
		textButton 	= overlay.findButton("text");
		
		// All seven fonts come from the same font entry, and each is reset, given its label and
		// placed in turn.
		bestFont 	= assets.getSpriteFont("OverGold");
		bestFont.reset();
		bestFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
		bestFont.setLabel(assets.findSprite("PauseScreen", "best"), SpriteFont.FontShowType.LEFT_RIGHT);
		bestFont.setPosition(250, 330);
		
		comboFont 	= assets.getSpriteFont("OverGold");
		comboFont.reset();
		comboFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
		comboFont.setLabel(assets.findSprite("PauseScreen", "combo"), SpriteFont.FontShowType.LEFT_RIGHT);
		comboFont.setPosition(250, 300);
		
		chainFont 	= assets.getSpriteFont("OverGold");
		chainFont.reset();
		chainFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
		chainFont.setLabel(assets.findSprite("PauseScreen", "chain"), SpriteFont.FontShowType.LEFT_RIGHT);
		chainFont.setPosition(250, 270);
		
		gapFont 	= assets.getSpriteFont("OverGold");
		gapFont.reset();
		gapFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
		gapFont.setLabel(assets.findSprite("PauseScreen", "gap"), SpriteFont.FontShowType.LEFT_RIGHT);
		gapFont.setPosition(250, 240);
		
		scoreFont 	= assets.getSpriteFont("OverGold");
		scoreFont.reset();
		scoreFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
		scoreFont.setLabel(assets.findSprite("PauseScreen", "score"), SpriteFont.FontShowType.LEFT_RIGHT);
		scoreFont.setPosition(250, 210);
		
		coinFont 	= assets.getSpriteFont("OverGold");
		coinFont.reset();
		coinFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
		coinFont.setLabel(assets.findSprite("PauseScreen", "coin"), SpriteFont.FontShowType.LEFT_RIGHT);
		coinFont.setPosition(250, 180);
		
		bonusFont 	= assets.getSpriteFont("OverGold");
		bonusFont.reset();
		bonusFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
		bonusFont.setLabel(assets.findSprite("PauseScreen", "bonus"), SpriteFont.FontShowType.LEFT_RIGHT);
		bonusFont.setPosition(250, 150);

	}
	

	private SpriteFont comboFont;
	private SpriteFont chainFont;
	private SpriteFont gapFont;

	@Override
	public void render(float s)
	{
		// The fonts are drawn with the overlay's own batch, between its begin and end.
		overlay.update(s);
		overlay.begin();
		
		bestFont.draw(overlay.getBatch());
		comboFont.draw(overlay.getBatch());
		chainFont.draw(overlay.getBatch());
		gapFont.draw(overlay.getBatch());

		elapsed += s;
		
		scoreFont.draw(overlay.getBatch());
		coinFont.draw(overlay.getBatch());
		bonusFont.draw(overlay.getBatch());
		
		overlay.end();
		
	}
	
	@Override
	public void dispose()
	{
		batch.dispose();
	}

	public void setLevelName(String name){
		levelName=name;
	}
	
	public void setLevelNumber(int num){
		levelNumber=num;
	}

	@Override
	public void show()
	{
		Gdx.input.setInputProcessor(overlay);
		
		if (MarbleGame.platformListener != null) {
			MarbleGame.platformListener.onPopupShown();
		}
		
		frames = 0;
		
		// Settings are reloaded from preferences before reading, so the best score is the stored
		// one.
		GameSettings.getInstance().load(GameSettings.preferencesName);
		int max=GameSettings.getInstance().getArray(levelName)[levelNumber-1];
		int score=GameStats.getScore();
		
		// The bonus is the score divided by 100, rounded down, so 2550 points give 25. Coins plus
		// bonus are added to gold on every show.
		int bonus = GameStats.getScore()/100;
		
		GameSettings.getInstance().addGold(GameStats.getCoins() + bonus);
		bestFont.setValue(max);
		comboFont.setValue(GameStats.getCombo());
		chainFont.setValue(GameStats.getChain());
		gapFont.setValue(GameStats.getGap());
		scoreFont.setValue(GameStats.getScore());
		coinFont.setValue(GameStats.getCoins());
		bonusFont.setValue(bonus);
		
		// A new best needs a strictly higher score. It is stored in the level's slot, and the
		// following slot, if still locked, is set to 0.
		if(score>max){
			GameSettings.setArrayValue(levelName, levelNumber-1, score);
			
			// Locked slots hold negative values. Finishing level 5 with a new best writes slot 4,
			// and sets slot 5 to 0 if it is negative.
			if(levelNumber<=99 && GameSettings.getInstance().getArray(levelName)[levelNumber]<0){
				GameSettings.setArrayValue(levelName, levelNumber, 0);
			}		
			
			
			// The increment only changes this object's copy; GameScreen sets the number again
			// before the next show.
			levelNumber++;
			bestFont.setValue(score);
			
			if (MarbleGame.platformListener != null) {
				// Sum of the best scores of all 100 level slots, locked ones counting 0, goes to
				// the platform, and only when a new best was set.
				int sum = 0;
				for (int i = 0; i < 100; ++i)
					sum += Math.max(0, GameSettings.getInstance().getArray(levelName)[i]);
				MarbleGame.platformListener.submitScore(sum);
			}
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
	
	/**
	 * restart1 retries first and then clears score and counters. next1 hands over to nextLevel,
	 * which may reload the level in place or change stage.
	 */
	@Override
	public void onButtonClick(SpriteButton button)
	{
		if (button.getName().equals("back"))
		{
			listener.toMenu();
			MarbleGame.soundManager.playSound(18);
		}
		else if (button.getName().equals("restart1"))
		{
			listener.retry();
			GameStats.clearScore();
			GameStats.clearCounters();
			MarbleGame.soundManager.playSound(18);
		}
		else if (button.getName().equals("next1"))
		{
			listener.nextLevel();
			
			MarbleGame.soundManager.playSound(18);
		}
	}

}
