/*
 * Keeps one shared set of player settings: sound and music flags, the gold total and per-item
 * counts, plus named int arrays held statically. load records the preferences name and reads every
 * value from it, and each mutator writes its own key back and flushes at once. The other methods
 * reuse preferencesName, so load needs to run first, and loadArray must run before getArray or
 * setArrayValue for that name. Sound and music flags are copied into SoundManagerConfig on load
 * and on each change.
 */
package com.bratetra.marble.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

/** 
 * holds the game settings
 */
public final class GameSettings {

	public static String preferencesName;
	
	private static GameSettings instance = null;
	
	public boolean soundEnabled = true;
	public boolean musicEnabled = true;
	private int gold = 0; //TOTAL GOLD;
	private int counter = 0;
	
    private int flashCount = 0;
    private int aimCount = 0;
    private int arrowCount = 0;
    private int bombCount = 0;
    private int lightingCount = 0;
    private int universalCount = 0;
    private int backCount = 0;
    private int pauseCount = 0;
    private int slowCount = 0;
	
	private GameSettings() {
	}
	
	public static GameSettings getInstance() {	
		if (instance == null) {
			instance = new GameSettings();
		}	
		return instance;
	}
	
	private static Map<String, int[]> intArrays =  new HashMap<String, int[]>();
	
	/**
	 * Starts with every slot at -1 except slot 0 at 0, then overwrites slots from the stored
	 * comma-separated string. Extra stored values are ignored and empty fields keep the default,
	 * so size 4 and a stored "0,3," give [0, 3, -1, -1].
	 */
	public static void loadArray(final String arrayName, final int size) { 
		int[] array = new int[size];
		for (int i = 0; i < array.length; i++) {
			array[i] = -1;
		}
		array[0] = 0;
		intArrays.put(arrayName, array);
		String data = Gdx.app.getPreferences(preferencesName).getString(arrayName);
		if (data != null && data.length() >0) {
			String[] values = data.split(",");
			if (values.length > 0) {
				for (int i = 0; i < values.length &&  i < array.length; i++) {
					if (values[i].length() > 0) {
						array[i] = Integer.valueOf(values[i]);
					} 
				}
			}
		}
	}
	
    public final void load(String prefName) {
    	preferencesName = prefName;
        Preferences pref = Gdx.app.getPreferences(preferencesName);
        soundEnabled = pref.getBoolean("sound", soundEnabled);
        musicEnabled = pref.getBoolean("music", musicEnabled);
        gold = pref.getInteger("gold", 0);
        flashCount = pref.getInteger("flash", 0);
        aimCount = pref.getInteger("aim", 0);
        arrowCount = pref.getInteger("arrow", 0);
        bombCount = pref.getInteger("bomb", 0);
        lightingCount = pref.getInteger("lighting", 0);
        universalCount = pref.getInteger("universal", 0);
        backCount = pref.getInteger("back", 0);
        pauseCount = pref.getInteger("pause", 0);
        slowCount = pref.getInteger("slow", 0);
        SoundManagerConfig.musicEnabled = musicEnabled;
        SoundManagerConfig.soundEnabled = soundEnabled;
	}
    
    public final boolean isSoundEnabled() {
    	return soundEnabled;
    }

    public final boolean isMusicEnabled() {
    	return musicEnabled;
    }
    
    /**
     * Only positive amounts change and persist the total; zero or negative balances are ignored.
     */
    public final void addGold(int balance) {
	    if (balance > 0) {
	    	gold += balance;
		    Preferences prefs = Gdx.app.getPreferences(preferencesName);
		    prefs.putInteger("gold", gold);
		    prefs.flush();
	    }    
    }
    
    public final void setSoundEnabled(boolean enable) {
	    if (enable != soundEnabled) {
	    	soundEnabled = enable;
		    Preferences prefs = Gdx.app.getPreferences(preferencesName);
		    prefs.putBoolean("sound", soundEnabled);
		    prefs.flush();
		    SoundManagerConfig.musicEnabled = musicEnabled;
		    SoundManagerConfig.soundEnabled = soundEnabled;
	    }    
    }
    
    public final void setMusicEnabled(boolean enable) {
	    if (enable != musicEnabled) {
	    	musicEnabled = enable;
		    Preferences prefs = Gdx.app.getPreferences(preferencesName);
		    prefs.putBoolean("music", musicEnabled);
		    prefs.flush();   
		    SoundManagerConfig.musicEnabled = musicEnabled;
		    SoundManagerConfig.soundEnabled = soundEnabled;
	    }
    }
    
    public static int[] getArray (String arrayName) {
    	return intArrays.get(arrayName);
    }
   
    /**
     * Writes only when index is in range and the value differs, then stores the whole array with a
     * trailing comma. For example [0, 3, -1] becomes "0,3,-1,", which loadArray reads back the
     * same way.
     */
    public static void setArrayValue (String arrayName, int index, int value) {
    	int[] array = intArrays.get(arrayName);
    	if (index < array.length && index >= 0 && array[index] != value) {
    		array[index] = value;
		    Preferences prefs = Gdx.app.getPreferences(preferencesName);
		    StringBuffer str = new StringBuffer();
	    	for (int level: array) {
	    		str.append(level);
	    		str.append(',');
	    	}
		    prefs.putString(arrayName, str.toString());
		    prefs.flush();    	
    	}
    }
    
    public final int getGold() {
    	return gold;
    }
    
    /**
     * Deducts and persists only when the balance covers the cost: with 10 gold, a cost of 4 leaves
     * 6 and returns true, while a cost of 12 returns false and changes nothing.
     */
    public final boolean spendGold(int cost) {
    	if (gold >= cost) {
    		gold -= cost;
		    Preferences prefs = Gdx.app.getPreferences(preferencesName);
		    prefs.putInteger("gold", gold);
		    prefs.flush();  
		    return true;
    	} 
    	return false;
    }
    
    /**
     * Adds 3 to the stored value of key and writes it back. counter holds the new value, but
     * in-memory fields such as flashCount keep their old value until load runs again.
     */
    public final void addThreeTo(final String key )  {
        counter = Gdx.app.getPreferences(preferencesName).getInteger(key, 0) + 3;
	    Preferences prefs = Gdx.app.getPreferences(preferencesName);
	    prefs.putInteger(key, counter);
	    prefs.flush();
    }


}
