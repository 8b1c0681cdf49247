package com.bratetra.marble.effect;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.bratetra.marble.tool.AnimatedSprite;
import com.bratetra.marble.tool.AssetLoader;
import com.bratetra.marble.tool.EffectLayer;

/**
 * Puts a pop where a ball is removed. The pops share one animation, as each draw places its frame.
 */
public final class EffectManager {
	private final Animation pop;

	public EffectManager(AssetLoader common) {
		pop = common.createAnimation("Pop");
	}

	public void pop(float x, float y) {
		AnimatedSprite a = new AnimatedSprite(pop);
		a.setPosition(x - 20, y - 20);
		EffectLayer.getInstance().add(a);
	}

	public void release() {
		EffectLayer.clearAll();
	}
}
