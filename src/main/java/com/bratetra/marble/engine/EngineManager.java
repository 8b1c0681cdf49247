package com.bratetra.marble.engine;

import com.bratetra.marble.engine.RollEngine.EngineState;
import com.bratetra.marble.stats.MessageDisplay;

import java.util.ArrayList;

/**
 * Holds the engines of the level and their shared state.
 */
public final class EngineManager {
	private static final ArrayList<RollEngine> engines = new ArrayList<RollEngine>();
	private EngineState state = EngineState.TitleState;

	public static void addEngine(RollEngine e) {
		engines.add(e);
	}

	public static ArrayList<RollEngine> getEngines() {
		return engines;
	}

	public void reset() {
		engines.clear();
		state = EngineState.TitleState;
	}

	public EngineState getState() {
		return state;
	}

	public void setState(EngineState s) {
		state = s;
	}

	/**
	 * Title ends once every engine rolled in its first balls. Rolling ends in a game over when a
	 * head ball reaches its rail's end, and in a pass when every engine is emptied.
	 */
	public void update(float s) {
		if (state == EngineState.TitleState) {
			for (RollEngine e : engines)
				if (!e.isReady())
					return;
			state = EngineState.RollState;
		} else if (state == EngineState.RollState) {
			boolean pass = true;
			for (RollEngine e : engines) {
				if (e.isOver()) {
					end(EngineState.GameOverState, "GAME OVER");
					return;
				}
				pass &= e.isDone();
			}
			if (pass)
				end(EngineState.GamePassState, "LEVEL PASSED");
		}
	}

	private void end(EngineState s, String text) {
		state = s;
		MessageDisplay.getInstance().show(text, 2f);
	}
}
