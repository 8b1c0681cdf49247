package com.bratetra.marble.tool;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/** 
 * A instance of a sprite animation that can be positioned and drawn.
 */
public final class AnimatedSprite extends Animated {
	
	private Animation animation;	// animation
	private float elapsed = 0f;		// time elapsed since animation start
	
	/** 
	 * Constructor
	 *
	 * @param animation, the animation to be used
	 */
	public AnimatedSprite(final Animation animation) {
		super();
		this.animation = animation;
	}
	
	/**
	 * Resets the animation to its initial state, can be called multiple times for the same animation.
	 */
	@Override
	public  final void reset() {
		super.reset();
		elapsed = 0f;
	}	
	
	/** 
	 * draws the current frame at this instance's location on the sprite batch.
	 *
	 * @param batch, the spritebatch object to be used
	 */
	@Override
	public final void draw(final SpriteBatch batch) {
		//get the current sprite		
		Sprite sprite = (Sprite) animation.getKeyFrame(elapsed, isLooping());
		//set the position
		SpriteUtils.setPosition(sprite, getX(), getY());
		//set the colour if set
		if (getTint() != null ) {
			sprite.setColor(getTint());
		}
		//draw the sprite
		sprite.draw(batch);
	}
	
	/** 
	 * updates the animation using delta time and returns true when the animation has finished.
	 *
	 * @param delta, the time delta since the last call
	 */
	@Override
	public final boolean update(final float delta) {
	  //a looping animation only finishes once its duration is exceeded
	  boolean isFinished = false;
	  elapsed += delta;
	  if(isLooping()) {
	    //check for overflow
	    if(elapsed > duration) {
	      // duration is inherited. A looping animation reports finished once elapsed passes it,
	      // and the listener is not called.
	      isFinished = true;
	    }
	  } else {
	    //else check for normal finished
	    isFinished = animation.isAnimationFinished(elapsed);
	    // The listener is called on every update while the animation stays finished, not only the
	    // first time.
	    if(isFinished && getListener() != null) {
	      getListener().onFinished(getAnimationId());
	    }
	  }
	  return isFinished;
	}
	
	/** 
	 * @return the collision bounding box of the current frame
	 */
	public final Rectangle getBounds() {
		return ((Sprite) animation.getKeyFrame(elapsed, isLooping())).getBoundingRectangle();
	}
	
	/** 
	 * Advances the animation to the last frame and makes it enter the finished state.
	 */
	@Override
	public final void finish() {
		// Large enough to exceed any realistic duration.
		elapsed = 99999f;
		setRunning(false);
	}
}
