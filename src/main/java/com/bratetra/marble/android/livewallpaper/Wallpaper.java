/*
 * Android wallpaper service whose onCreateEngine hands out a WallpaperEngine. The engine enables
 * touch events, and its a(AndroidApplicationLW) override creates a WallpaperGame, passes it to the
 * inherited a(...) and then initializes the application with that same game.
 */
package com.bratetra.marble.android.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;
import com.eightbitmage.gdxlw.LibdgxWallpaperService;

public class Wallpaper extends LibdgxWallpaperService {
    @Override
    public Engine onCreateEngine() 
    {
	return new WallpaperEngine(this);
    }

    public final class WallpaperEngine extends LibdgxWallpaperService.a
    {
	public WallpaperEngine(LibdgxWallpaperService service) 
	{
	    super(service);
	    // Android delivers touch events to an engine only once this is enabled, so onTouchEvent
	    // below depends on it.
	    setTouchEventsEnabled(true);
	}
	
	@Override
	protected final void a(AndroidApplicationLW application)
	{
	    WallpaperGame newListener = new WallpaperGame();
	    a(newListener);
	    application.initialize(newListener, false);
	}
	
	@Override
	public final void onTouchEvent(MotionEvent event) {
	    super.onTouchEvent(event);
	}
    }
}
