/*
 * Supplies empty bodies for all seven methods of the a interface, so a subclass only implements
 * the ApplicationListener methods; a() and c() may still be overridden, while the other five are
 * final no-ops.
 */
package com.bratetra.marble.android.livewallpaper;

import com.badlogic.gdx.ApplicationListener;

public abstract class LiveWallpaperListener implements ApplicationListener, com.eightbitmage.gdxlw.a {

    @Override
    public void a() 
    {

    }

    @Override
    public final void e() 
    {
	
    }
    
    @Override
    public void c() 
    {

    }

    @Override
    public final void b() 
    {
        
    }

    @Override
    public final void d() 
    {
        
    }

    @Override
    public final void f()
    {
	
    }

    @Override
    public final void g() 
    {
	
    }

}
