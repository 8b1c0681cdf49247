/*
 * Runs one level of play. The constructor builds six layer batches, the HUD sprites and the input
 * multiplexer, then loadLevel turns each rail into a RollEngine registered with EngineManager and
 * sums their progress maxima. Each render frame advances the frog, engines and progress only in
 * the gaming state, and watches the engine manager for game over or pass. It then draws engine
 * layers, map, frog, HUD and whichever popup the state selects. The popups call back through
 * GameListener to continue, retry, leave or load the next level. setScreens must run before the
 * first render, because it creates the star rating that render draws.
 */
package com.bratetra.marble.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.bratetra.marble.GameConstants;
import com.bratetra.marble.MarbleGame;
import com.bratetra.marble.ball.Ball;
import com.bratetra.marble.effect.EffectManager;
import com.bratetra.marble.engine.EngineManager;
import com.bratetra.marble.engine.GameListener;
import com.bratetra.marble.engine.Rail;
import com.bratetra.marble.engine.RollEngine;
import com.bratetra.marble.frog.Frog;
import com.bratetra.marble.level.LevelLoader;
import com.bratetra.marble.map.MapView;
import com.bratetra.marble.score.ScoreBoard;
import com.bratetra.marble.stats.GameStats;
import com.bratetra.marble.stats.MessageDisplay;
import com.bratetra.marble.tool.AssetLoader;
import com.bratetra.marble.tool.CameraManager;
import com.bratetra.marble.tool.EffectLayer;
import com.bratetra.marble.tool.SpriteButton;
import com.bratetra.marble.tool.SpriteFlipAnimator;
import com.bratetra.marble.tool.SpriteFont;
import com.bratetra.marble.tool.SpriteUtils;

import java.util.ArrayList;

/**
 * GameScreen，游戏屏，管理游戏逻辑，渲染，输入，游戏状态，引擎等
 *
 */
public final class GameScreen extends ScreenAdapter implements GameListener
{
	/**
	 * 游戏状态
	 */
	private enum GAME_STATE{pregameover,gameover,prepause,pause,gaming,pass,prepass};
	
	private Frog			frog;
	private ScreenListener 	navigator;
	private SpriteFlipAnimator progressBar;
	private LevelLoader 	level;
	
	
	private MapView						mapView;
	/**
	 * One batch per ball render layer, 0 to 5. render walks all six in each of its two passes, and
	 * frog.render receives the whole array.
	 */
	private SpriteBatch[] 	layerBatches		= new SpriteBatch[6];
	private EngineManager 	engineManager				= new EngineManager();
	
	private ScoreBoard 					scoreboard;
	public static BitmapFont			finishFont;
	private AssetLoader 				assets;
	private AssetLoader 				stageAssets;
	private SpriteBatch 				batch;
	private Camera 						camera;
	private OverScreen 					overScreen;
	private PassScreen 					passScreen;
	private PauseScreen					pauseScreen;
	private EffectManager				effects;
	private SpriteFont rightFont;
	private SpriteFont leftFont;
	/**
	 * Play starts in gaming. The pre states mean an interstitial was requested and its popup is
	 * waiting. resume() turns pregameover, prepause and prepass into gameover, pause and pass, then
	 * shows that popup.
	 */
	private GAME_STATE 					state 					= GAME_STATE.gaming;
	/**
	 * Sum of every engine's progress maximum for the current level, used as the progress bar's
	 * frame count. loadLevel rebuilds it and retry reuses it.
	 */
	private int 						maxProgress 				= 0;
	/**
	 * Stage of the level passed to the constructor. nextLevel compares it with the next level's
	 * stage to choose between reloading here and asking the navigator for a stage change.
	 */
	private int 						stage 				= 0;
	private SpriteButton				pauseButton;
	private InputMultiplexer 			inputMux;
	/**
	 * Set when a touch starts on the frog, so touchUp fires onTap only for a press that began and
	 * ended on it.
	 */
	boolean touched = false;
	private Sprite star2Sprite;
	private Sprite star1Sprite;
	private int totalProgress=0;
	private StarRating starRating;
	/**
	 * Current level number. nextLevel raises it and stops at 99, and resume hands it to the pass
	 * popup.
	 */
	private int levelIndex;
	/**
	 * Counts pause requests made while gaming; pause() and the pause button both raise it.
	 */
	int pauseCount;
	private String levelName;
	
	public void setLevelName(String name){
		levelName=name;
	}


	
	/**
	 * GameScreen构造函数，保存引用，初始化成员
	 * @param navigator  	屏幕导航
	 * @param stageAssets  	舞台相关资源加载器
	 * @param assets		通用资源加载器
	 * @param level			关卡
	 */
	public GameScreen(ScreenListener navigator, AssetLoader stageAssets, AssetLoader assets,int level)
	{
		this.navigator 		= navigator;
		this.assets 		= assets;
		this.camera 		= CameraManager.getInstance().getCamera();
		stage=LevelLoader.getStage(level);
		
		for (int i = 0; i < 6; ++i)
		{
			// Each batch holds up to 100 sprites. The projection is set once here from the shared
			// camera.
			layerBatches[i] = new SpriteBatch(100);
			layerBatches[i].setProjectionMatrix(camera.combined);
		}
		
		inputMux = new InputMultiplexer();
		
		this.stageAssets = stageAssets;
		// The fonts must exist before loadLevel, which writes the level number into leftFont.
		leftFont = this.assets.getSpriteFont("LevelScore");
		rightFont = this.assets.getSpriteFont("LevelScore");
	
		batch = new SpriteBatch(100);
		progressBar = new SpriteFlipAnimator(stageAssets.findSprite("stage", "progress2"), stageAssets.findSprite("stage", "progress1"));
		pauseButton = new SpriteButton(stageAssets.findSprite("stage", "pause1"));
		SpriteButton button2 =new SpriteButton(stageAssets.findSprite("stage", "pause2"));
		pauseButton.setPressedButton(button2);
		pauseButton.setPosition(753, 435);
		button2.setPosition(753, 435);

		progressBar.reset();
		
		finishFont = stageAssets.getBitmapFont("FinishFont");

		// The scoreboard and effects are created before loadLevel, because the frog and every
		// RollEngine receive them there.
		scoreboard=new LevelScoreBoard();
		effects=new EffectManager(this.assets);
		levelIndex=level;
		
    	// loadLevel also creates mapView, so the map's input processor can only be added after
    	// this call.
    	loadLevel(level);
			
		
		// Balls reach the scoreboard through this static field, shared by all Ball instances.
		Ball.scoreBoard = scoreboard;
		
		// The handler sits ahead of the map's processor. The multiplexer passes an event on only
		// while processors return false, so a pause-button release, which returns true, never
		// reaches the map.
		inputMux.addProcessor(inputHandler);
		inputMux.addProcessor(mapView.getInputProcessor());
		
		MessageDisplay.getInstance().setFont(finishFont);
		
		rightFont.setPosition(640, 446);
		leftFont.setPosition(75, 446);
		
		// The star sprites are copied here and handed to StarRating in setScreens, bright star2
		// first and dim star1 second.
		Sprite star2 = stageAssets.findSprite("stage", "star2");
		Sprite star1 = stageAssets.findSprite("stage", "star1");
		star2Sprite=new Sprite(star2);
		star2Sprite.setRegion(star2);
		star1Sprite=new Sprite(star1);
		star1Sprite.setRegion(star1);
		   
		

	}
	
	/**
	 * 加载关卡
	 * @param k 	关卡值
	 */
	private void loadLevel(int k)
	{
		//设置球的阶数
		if(k<=6)
			Ball.colorCount		= 4;
		else if(k<=15)
			Ball.colorCount		= 5;
		else
			Ball.colorCount		= 6;
		
		// Ball colors were set just above by level: levels up to 6 get 4, levels 7 to 15 get 5,
		// later levels 6. Level 10, for example, plays with 5 colors.
		level			= new LevelLoader(k);
		
		leftFont.setValue(level.getLevel());
		
		frog			= level.loadFrog();
		frog.setCamera(camera);
		frog.setAssets(assets);
		frog.setEngineManager(engineManager);
		frog.setScoreBoard(scoreboard);
		engineManager.reset();

		ArrayList<Rail> rails	= level.loadRails(k);

		// A new MapView replaces the previous one. nextLevel disposes the old map and swaps its
		// input processor around this load.
		mapView			= new MapView(this,camera, stageAssets, level.getMapPath());
		maxProgress = 0;
		
		// Each rail is prepared before its engine is built, and every engine reports back to this
		// screen as its listener. For two rails with progress maxima 40 and 60, maxProgress ends
		// at 100 and becomes the bar's frame count.
		for (Rail r : rails)
		{
			r.prepare();
			RollEngine e= new RollEngine(r, frog,scoreboard, effects, engineManager, level.loadEngine(rails.size()), stageAssets.findSprite("stage", "star2"));
			e.setListener(this);
			EngineManager.addEngine(e);
			
			//设置最大进度
			maxProgress 			+= e.getProgress().getMax();
			
			mapView.addRail(r);
		}

		//当前进度赋值
		
		progressBar.setFrameCount(maxProgress);
		scoreboard.reset();

		GameStats.init();
		
		EffectLayer.getInstance().reset();
		
		frog.start();
	}
	

	
	/**
	 * Stores the three popups and builds the star rating for the current level and name. nextLevel
	 * calls it again after loading, so the stars follow the new level.
	 */
	public void setScreens(OverScreen overScreen,PauseScreen pauseScreen,PassScreen passScreen,String name)
	{
		this.overScreen 	= overScreen;
		this.pauseScreen 	= pauseScreen;
		this.passScreen 	= passScreen;
		this.levelName=name;
		
		starRating=new StarRating(star2Sprite,star1Sprite,level.getLevel(), levelName);
		starRating.layout();
		
		
	}
	
	@Override
	public void render(float s)
	{
		// The engine list comes from EngineManager's static registry, which loadLevel fills.
		ArrayList<RollEngine> engines = EngineManager.getEngines();
		
		if (state == GAME_STATE.gaming)
		{
			progressBar.update(s);
			frog.update(s);
			engineManager.update(s);
			
			// Progress is summed afresh each frame. With engine values 12 and 30, the bar shows
			// frame 42 of maxProgress.
			totalProgress = 0;
			for (int i = 0; i < engines.size(); i++)
			{
				engines.get(i).update(s);
				totalProgress+=engines.get(i).getProgress().getValue();
			}
			progressBar.setFrameIndex(totalProgress);
			EffectLayer.update(s);
			
			MessageDisplay.getInstance().update(s);
			rightFont.updateValue(GameStats.getScore());
			//判断游戏结束
			if (engineManager.getState() == RollEngine.EngineState.GameOverState && MessageDisplay.getInstance().isDone() && state != GAME_STATE.gameover)
			{
				// Game over waits until the current message has finished. Once the state leaves
				// gaming, updates stop from the next frame. With a platform listener the popup
				// waits for resume(); without one, resume() shows it at once.
				state = GAME_STATE.pregameover;
				
				if (MarbleGame.platformListener != null) {
					MarbleGame.platformListener.showInterstitial();
				} else {
					resume();
				}
			}
			
			//判断过关
			if (engineManager.getState() == RollEngine.EngineState.GamePassState && MessageDisplay.getInstance().isDone() && state != GAME_STATE.pass)
			{
				// A level pass follows the same route through prepass. resume() then passes
				// levelIndex to the pass popup before showing it.
				state = GAME_STATE.prepass;

				if (MarbleGame.platformListener != null) {
					MarbleGame.platformListener.showInterstitial();
				} else {
					resume();
				}
			}
		}
		
		// Drawing runs in every state, so the frozen level stays visible behind a popup.
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		
		mapView.update(s);

		//动画渲染
		for (int i = 1; i <= 2; ++i)
		{
			//多个球主层数渲染
			for (int j = 0; j < layerBatches.length; ++j)
			{
				layerBatches[j].begin();

				for (int k = 0; k < engines.size(); ++k)
					engines.get(k).renderLayer(layerBatches[j], i, j, s);

				layerBatches[j].end();
			}

			// The map's middle layer is drawn only between the two passes. Pass 1 puts balls under
			// it and pass 2 above it, and then the map's top layer and the frog are drawn over
			// both.
			if (i == 1)
			{

				mapView.drawMiddle();
			}
		}
		
		mapView.drawTop();
		//画蛙
		frog.render(layerBatches, s);

		// The HUD uses its own batch, whose projection is refreshed from the camera every frame.
		// starRating must already exist from setScreens.
		batch.begin();
		batch.enableBlending();
		//主界面UI渲染
		progressBar.draw(batch);
		pauseButton.draw(batch);
		EffectLayer.draw(batch);
		leftFont.draw(batch);
		rightFont.draw(batch);
		MessageDisplay.getInstance().draw(batch);
		starRating.render(batch);
		batch.end();
		
		//弹窗渲染
		if (state == GAME_STATE.pause)
			pauseScreen.render(s);
		else if (state == GAME_STATE.gameover)
			overScreen.render(s);
		else if (state == GAME_STATE.pass)
			passScreen.render(s);
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public void show()
	{
		// Handing input back to the multiplexer is how play regains control after a popup.
		// restart, retry and nextLevel all come through here, and music starts again.
		Gdx.input.setInputProcessor(inputMux);
		if (MarbleGame.platformListener != null) {
			MarbleGame.platformListener.onGameShown();
		}
		MarbleGame.soundManager.playMusic();
	}

	@Override
	public void hide()
	{
	}


	/**
	 * Counts pauses made while gaming. When the count reaches GameConstants.pausesPerInterstitial, it resets to
	 * 0, an interstitial is requested and the popup waits in prepause. Below that count the pause
	 * popup shows at once. Without a platform listener the state stays gaming.
	 */
	@Override
	public void pause() {
		if (state == GAME_STATE.gaming) {
			//累计暂停次数，达到次数时先通知平台，恢复后再进入暂停
			pauseCount++;
			if (MarbleGame.platformListener != null) {
				// If pausesPerInterstitial were 3, the first two pauses would show the popup at
				// once, and the third would reset the count and wait in prepause.
				if(pauseCount>= GameConstants.pausesPerInterstitial){
					MarbleGame.platformListener.showInterstitial();
					pauseCount=0;
					state = GAME_STATE.prepause;
				}else{
					state = GAME_STATE.pause;
					pauseScreen.show();
				}
			}
		}
	}
	
	@Override
	public void resume() {
		// Only the three pre states change here. In any other state only the music call runs, so
		// extra calls leave the state as it is.
		if (state == GAME_STATE.prepause) {
			state = GAME_STATE.pause;
			pauseScreen.show();
		} else if (state == GAME_STATE.prepass) {
			state = GAME_STATE.pass;
			passScreen.setLevelNumber(levelIndex);
			passScreen.show();
		} else if (state == GAME_STATE.pregameover) {
			state = GAME_STATE.gameover;
			overScreen.show();
		}
		MarbleGame.soundManager.playMusic();
	}
	
	/**
	 * 释放
	 */
	public void release()
	{
		// Frees the engines, batches, pass popup, map and effects. The screen must not render
		// after this.
		for (RollEngine e : EngineManager.getEngines())
			e.release();
		batch.dispose();
		for (SpriteBatch b : layerBatches)
			b.dispose();
		passScreen.dispose();
		mapView.dispose();
		
		effects.release();
	}

	@Override
	public void onRetry(){
	}

	@Override
	public void restart() {
		// Continues the paused level as it is: nothing is reset, and only the state and input
		// return.
		state 	= GAME_STATE.gaming;
		
		show();
	}

	@Override
	public void retry() {
		// Replays the same level without reloading rails. Engines reset in place, the bar keeps
		// maxProgress frames, and the engine manager goes back to TitleState. The popups clear
		// GameStats after this call returns.
		state 	= GAME_STATE.gaming;
		
		show();
		
		//完全重新装载
		for (RollEngine e : EngineManager.getEngines())
			e.reset();
		
		
		progressBar.setFrameCount(maxProgress);
		frog.reset();
		EffectLayer.clearAll();
		scoreboard.reset();
		frog.start();
		
		engineManager.setState(RollEngine.EngineState.TitleState);

	}

	@Override
	public void toMenu() {
		// Music is stopped before the navigator switches to the menu screen.
		MarbleGame.soundManager.stopMusic();
		navigator.changeScreen("re_menu");
	}
	
	@Override
	public void nextLevel(){
		
		// At 99 the increment is undone and nothing else happens. A level in another stage goes to
		// the navigator with the level name; a level in the same stage reloads here.
		levelIndex++;
		if(levelIndex>99){
			levelIndex--;
		}else {
			
			if(stage!=LevelLoader.getStage(levelIndex))
				navigator.changeStage(levelName,levelIndex);
			else{
				// The old map's processor is removed before the map is disposed, and the new map's
				// processor is added after loadLevel, so the handler stays first in the
				// multiplexer.
				inputMux.removeProcessor(mapView.getInputProcessor());
				mapView.dispose();
				loadLevel(levelIndex);
				inputMux.addProcessor(mapView.getInputProcessor());
				setScreens(overScreen, pauseScreen, passScreen, levelName);
				scoreboard.reset();
				frog.start();
				state 	= GAME_STATE.gaming;
				show();		
			}
				
		}
	}
	
	
	
	/**
	 * Converts touches from screen to world coordinates with the camera, and routes them to the
	 * frog or the pause button.
	 */
	private final InputProcessor inputHandler	= new InputAdapter()
	{
		
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button)
		{
			Vector3 input = new Vector3();
			input.set(screenX, screenY, 0);
			camera.unproject(input);
			
			// A press on the frog only arms a tap. Anywhere else, the press aims the frog at the
			// point and may press the pause button.
			if (frog.contains(input.x, input.y))
			{
				touched = true;
			}
			else
			{
				touched = false;
				frog.aimAt(input);
				
				if (SpriteUtils.contains(input, pauseButton.getBounds()))
					pauseButton.press();
			}
			return super.touchDown(screenX, screenY, pointer, button);
		}
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button)
		{
			Vector3 input = new Vector3();
			input.set(screenX, screenY, 0);
			camera.unproject(input);
			
			// The pause button is released on every touch-up, so it never stays pressed.
			pauseButton.release();
			
			if (touched && frog.contains(input.x, input.y))
			{
				frog.onTap();
			}
			else if (SpriteUtils.contains(input, pauseButton.getBounds()))
			{
				// Same pause counting as pause(), while gaming only.
				if (state == GAME_STATE.gaming)
					pauseCount++;
				
				// Without a platform listener, or outside gaming, the button only plays the click
				// sound.
				if (MarbleGame.platformListener != null && state == GAME_STATE.gaming) {
					if(pauseCount>= GameConstants.pausesPerInterstitial){
						MarbleGame.platformListener.showInterstitial();
						pauseCount=0;
						state = GAME_STATE.prepause;
					}else{
						state = GAME_STATE.pause;
						pauseScreen.show();
						
					}	
				}
				
				MarbleGame.soundManager.playSound(18);
				
				return true;
			}
			else
			{
				// Releases off both the frog and the button go to onRelease. That includes a press
				// that began on the frog but ended somewhere else.
				frog.onRelease();
			}
			
			return super.touchUp(screenX, screenY, pointer, button);
		}
		
		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer)
		{
			Vector3 input = new Vector3();
			input.set(screenX, screenY, 0);
			camera.unproject(input);
			// Dragging aims the frog at each new world point, and the event still passes on to the
			// map's processor.
			frog.aimAt(input);
			
			return super.touchDragged(screenX, screenY, pointer);
		}
		
	};

}
