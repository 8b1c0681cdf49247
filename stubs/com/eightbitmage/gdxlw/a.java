package com.eightbitmage.gdxlw;

/**
 * Stand-in for the live wallpaper library's listener interface, which no registry serves: the
 * seven callbacks that the game's LiveWallpaperListener overrides.
 */
public interface a {
	void a();

	void b();

	void c();

	void d();

	void e();

	void f();

	void g();
}
