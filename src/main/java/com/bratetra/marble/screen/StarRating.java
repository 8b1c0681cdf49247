/*
 * Draws one to three star sprites in the HUD for a level, based on the best score stored in
 * GameSettings under the given name. The constructor copies the bright sprite into three stars and
 * the dim one into three more. layout() places each dim star at the same spot as its bright one.
 * render() reads the stored score every frame and picks how many bright stars to draw.
 */
package com.bratetra.marble.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.bratetra.marble.tool.GameSettings;
import com.bratetra.marble.tool.Page;

public final class StarRating extends Page {
	private String levelName;
	private int levelNumber = 0;
	int earned = 0;
	
	public Sprite star1;
	public Sprite star2;
	public Sprite star3;
	
	public Sprite dimStar1;
	public Sprite dimStar2;
	public Sprite dimStar3;

	/**
	 * The first argument is the bright star and the second the dim one; GameScreen passes star2
	 * and then star1.
	 */
	public StarRating(Sprite star2, Sprite star1, int level, String name) {
		this.star1 = new Sprite(star2);
		this.star1.setSize(star2.getRegionWidth(), star2.getRegionHeight());

		this.star2 = new Sprite(star2);
		this.star2.setSize(star2.getRegionWidth(), star2.getRegionHeight());
		
		this.star3 = new Sprite(star2);
		this.star3.setSize(star2.getRegionWidth(), star2.getRegionHeight());
		
		this.dimStar1 = new Sprite(star1);
		this.dimStar1.setSize(star1.getRegionWidth(), star1.getRegionHeight());
		
		this.dimStar2 = new Sprite(star1);
		this.dimStar2.setSize(star1.getRegionWidth(), star1.getRegionHeight());
		
		this.dimStar3 = new Sprite(star1);
		this.dimStar3.setSize(star1.getRegionWidth(), star1.getRegionHeight());
		
		
		this.setIndex(level);
		// 1-based, so render() reads slot levelNumber-1.
		this.levelNumber=level;
		levelName=name;
	}
	
	
	/**
	 * Stars sit at x 145, 182 and 224 on y 441, and each dim star shares its bright star's
	 * position.
	 */
	public void layout() {
		star1.setPosition(145, 441);
		star2.setPosition(182, 441);
		star3.setPosition(224, 441);
		
		dimStar1.setPosition(145, 441);
		dimStar2.setPosition(182, 441);
		dimStar3.setPosition(224, 441);

	}

	@Override
	public void render(SpriteBatch batch) {
		
		// A score of at most 2000 gives one star, 2001 to 5000 gives two, and above 5000 gives
		// three, so 3200 draws two. A locked level's negative value still draws one.
		earned=GameSettings.getInstance().getArray(levelName)[levelNumber-1];
		if(earned<=2000){
			star1.draw(batch);
		}else if(earned>2000&&earned<=5000){
			star1.draw(batch);
			star2.draw(batch);
			
		}
		
		if(earned>5000){

			star1.draw(batch);
			star2.draw(batch);
			star3.draw(batch);	
		}

	}

	@Override
	public Rectangle getBounds() {
		return null;
	}

	@Override
	public Rectangle getHitBounds() {
		return null;
	}

}
