/*
 * Reveals the front sprite over the back sprite step by step: each tick of update widens it by
 * widthStep and moves its U2 texture coordinate by xStep, so the visible texture grows with the
 * drawn width. setFrameCount and reset derive both steps from the front sprite's width and U
 * range. Only reset sets height, so it must run before update, or the front sprite is sized to
 * zero height.
 */
package com.bratetra.marble.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Steps a front sprite drawn over a back sprite through a fixed number of frames.
 */
public final class SpriteFlipAnimator {

    private Sprite frontSprite;
    private Sprite backSprite;

    private float frameInterval = 1;
    private float accumulatedTime = 0f;
    private int frameStep = 1;

    private int frameCount = 100;
    private int frameIndex = 0;

    private float xStep = 0;
    private float widthStep = 0;

    private float startX = 0;
    private float endX = 0;

    private float height;
    private float totalWidth;

    public SpriteFlipAnimator(Sprite frontSprite, Sprite backSprite) {
        this.frontSprite = frontSprite;
        this.backSprite = backSprite;
        startX = this.frontSprite.getU2();
        endX = this.frontSprite.getU();
        totalWidth = this.frontSprite.getWidth();
    }

    public final void setFrameCount (int frameCount) {
        this.frameCount = frameCount;
        this.frameIndex = 0;
        widthStep =  totalWidth / frameCount;
        // When frameIndex reaches frameCount, U2 is back at its starting value and the width
        // equals totalWidth; with 4 frames and a width of 100, each tick adds 25.
        xStep = (startX - endX) / frameCount;
    }
    public final void setFrameIndex (int index) {
        frameIndex = index;
    }

    public final void reset() {
        frontSprite.setPosition(323, 444);
        backSprite.setPosition(323, 444);

        totalWidth = frontSprite.getWidth();
        height = frontSprite.getHeight();

        widthStep = frontSprite.getWidth() / frameCount;
        xStep = (frontSprite.getU2() - frontSprite.getU()) / frameCount;
    }


    public final void update(final float deltaSec) {
        accumulatedTime += deltaSec;
        // The timer is set to zero rather than reduced, so spare time is dropped: with
        // frameInterval 1 and 0.4 per call, a step happens every third call.
        if (accumulatedTime > frameInterval) {
            accumulatedTime = 0;
                frameIndex += frameStep;
                if (frameIndex >= frameCount) {
                    frameIndex = frameCount;
                }
            frontSprite.setU2(endX + xStep * frameIndex);
            frontSprite.setSize(widthStep * frameIndex,  height );
        }
    }

    public final void draw(final SpriteBatch batch) {
        backSprite.draw(batch);
        frontSprite.draw(batch);
    }

}
