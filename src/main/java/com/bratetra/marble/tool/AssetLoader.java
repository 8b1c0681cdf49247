package com.bratetra.marble.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Allows for simple loading of various asset types and predefined sprite
 * positions, can also load animation frames and create animations from them.
 */
public final class AssetLoader extends ConfigSource {

	/**
	 * Keyed by the manifest's name column. "default" is always present.
	 */
	private Map<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();

	private Map<String, Sprite> sprites = new HashMap<String, Sprite>();

	private Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

	private Map<String, SpriteFont> spriteFonts = new HashMap<String, SpriteFont>();
	
    private Map<String, SpriteCharFont> spriteCharFonts = new HashMap<String, SpriteCharFont>();
    
	private Map<String, FrameData> frameAnimations = new HashMap<String, FrameData>();

	private String path;

	private FileHandle fileHandle;

	private boolean loaded = false;

	TextureAtlas defaultAtlas = new TextureAtlas();

	/**
	 * Frames and per-frame duration from an Animation line. createAnimation copies them for each
	 * use.
	 */
	private final class FrameData {
		Sprite[] frames;
		float frameDuration = 0;
	}

	/**
	 * Load a sprite pack definition from the supplied path
	 * 
	 * @param manifestPath
	 *            , path to the file to load
	 *            
	 */
	public AssetLoader(final String manifestPath) {
		super();
		path = manifestPath;

		atlases.put("default", defaultAtlas);

		fileHandle = Gdx.files.internal(path);

		// This only queues the listed files. loadAll must run afterwards to build atlases,
		// sprites, fonts and animations.
		preloadManifest(fileHandle);
	}

	/**
	 * Returns a sprite from the named atlas, or from the custom sprites if the
	 * atlas name is "sprite".
	 */
	public final Sprite getSprite(final String atlasName, final String spriteName) {
		final TextureAtlas atlas = atlases.get(atlasName);
		// The atlas lookup runs even for "sprite". Any other unknown atlas name throws
		// NullPointerException here, whereas findSprite returns null.
		return atlasName.equals("sprite") ? sprites.get(spriteName) : atlas.createSprite(spriteName);
	}

	/**
	 * Queues the assets listed in the manifest for loading.
	 */
	private void preloadManifest(final FileHandle manifest) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(manifest.read()), 64);
        try {
            String line;
            while ((line = reader.readLine()) != null) {
            	String dataLine = line.trim();
            	String[] array = dataLine.split(",");
            	
            	// These types need at least three fields. Animation and SpriteFont lines queue
            	// nothing because they reuse a named atlas.
            	if (array[0].equals("TextureAtlas")) {
            		queue(array[2], TextureAtlas.class);
            	} else if (array[0].equals("Texture")) {
            		queue(array[2], Texture.class);
            	} else if (array[0].equals("BitmapFont")) {
            		queue(array[2], BitmapFont.class);
            	} else if (array[0].equals("Animation")) {
            		
            	}
	        }
        
        } catch (IOException ex) {
            throw new GdxRuntimeException("Error reading polygon shape file: " + path);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {}
        }
    }

	/**
	 * Disposes the sprite pack, the created sprites, textures and any generated
	 * font data. If this is called the sprites can no longer be used.
	 * 
	 */
	@Override
	public final synchronized void dispose() {
		for (final TextureAtlas atlas : atlases.values()) {
			atlas.dispose();
		}

		for (final BitmapFont font : fonts.values()) {
			font.dispose();
		}

		super.dispose();
	}

	@Override
	public final void loadAll() {
		// A second call does nothing.
		if (!loaded) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(fileHandle.read()), 64);
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String dataLine = line.trim();
					if (dataLine.length() == 0)
						continue;
					String[] array = dataLine.split(",");

					String type = array[0];
					// Every other line needs at least three comma-separated fields, because these
					// are read before the type is checked.
					String name = array[1];
					String file = array[2];
					if (type.equals("TextureAtlas")) {
						atlases.put(name, get(file, TextureAtlas.class));
					} else if (type.equals("Texture")) {
						// Line format is type,name,file,x,y,width,height, and the sprite covers
						// that area of the texture.
						int x = Integer.parseInt(array[3]);
						int y = Integer.parseInt(array[4]);
						int width = Integer.parseInt(array[5]);
						int height = Integer.parseInt(array[6]);
						final Texture texture = get(file, Texture.class);
						Sprite sprite = new Sprite(texture, x, y, width, height);
						sprites.put(name, sprite);
					} else if (type.equals("BitmapFont")) {
						fonts.put(name, get(file, BitmapFont.class));
					} else if (array[0].equals("Animation")) {
						// Line format is type,name,atlas,count,frameDuration,baseName. The atlas
						// must come from a TextureAtlas line above, since atlases are filled in
						// file order.
						TextureAtlas atlas = atlases.get(array[2]);
						int spriteCount = Integer.parseInt(array[3]);

						Sprite[] frames = new Sprite[spriteCount];

						if (spriteCount == 1) {
							frames[0] = atlas.createSprite(array[5]);
						} else {
							// Frames are numbered from 1, so base "walk" with count 3 loads walk1,
							// walk2 and walk3. A count of 1 uses the base name unchanged.
							for (int i = 1; i <= frames.length; i++) {
								frames[i - 1] = atlas.createSprite(array[5] + i);
							}
						}
						final FrameData data = new FrameData();
						data.frameDuration = Float.parseFloat(array[4]);
						data.frames = frames;
						frameAnimations.put(array[1], data);

					} else if (array[0].equals("SpriteFont")) {
						// Line format is type,name,atlas,region, then two ints for the font, then
						// character ids from column 6.
						final TextureAtlas atlas = atlases.get(array[2]);
						final TextureRegion textureRegion = atlas.findRegion(array[3]);

						textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

						int charsLength = 10;
						int[] chars = new int[charsLength];

						int chNumber = 0;
						int[] ids = chars;
						for (int i = 0; i < ids.length; i++) {
							// Missing ids repeat the last one parsed, or 0 if none. With only 8
							// ids listed, slots 8 and 9 both get the eighth.
							if (array.length > i + 6) {
								chNumber = Integer.parseInt(array[i + 6]);
							}
							ids[i] = chNumber;
						}
						final SpriteFont spriteFont = new SpriteFont(textureRegion, ids, Integer.parseInt(array[4]),
								Integer.parseInt(array[5]));

						// Reads the same columns but takes 11 ids, so the last one is column 16 or
						// a repeat.
						int charsNumLength = 11;
						int[] chars2 = new int[charsNumLength];

						int ch2Number = 0;
						int[] ids2 = chars2;
						for (int j = 0; j < ids2.length; j++) {
							if (array.length > j + 6) {
								ch2Number = Integer.parseInt(array[j + 6]);
							}
							ids2[j] = ch2Number;
						}
						final SpriteCharFont spriteCharFont = new SpriteCharFont(textureRegion, ids2, Integer.parseInt(array[4]),
								Integer.parseInt(array[5]));
						
						
						// Both fonts are stored under the line's name and share one texture
						// region.
						spriteFonts.put(array[1], spriteFont);
						spriteCharFonts.put(array[1], spriteCharFont);

					}
				}
			} catch (IOException ex) {
				throw new GdxRuntimeException("Error reading polygon shape file: " + path);
			} finally {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
			loaded = true;
		}
	}

	/**
	 * Creates a new animation from copies of the frames of the named animation.
	 * 
	 * @param configurationName
	 *            , name of the animation as defined in the pack definition.
	 * @return a new animation object
	 */
	public final Animation createAnimation(final String configurationName) {
		FrameData data = frameAnimations.get(configurationName);
		Sprite[] sprites = new Sprite[data.frames.length];
		for (int i = 0; i < data.frames.length; i++) {
			// Each call copies the frames, so animations from one definition can be positioned
			// independently. An unknown name throws NullPointerException.
			sprites[i] = new Sprite(data.frames[i]);
		}
		return new Animation(data.frameDuration, sprites);
	}

	/**
	 * @param name
	 *            , the name of the animation to get the frames from
	 * @return array, component of sprites from the animation frames
	 */
	public final Sprite[] getAnimationFrames(final String name) {
		// Returns the stored array itself, so changing these sprites affects later createAnimation
		// copies.
		return frameAnimations.get(name).frames;
	}

	/**
	 * Returns a sprite object based on a lookup name from the sprite atlas
	 * definition.
	 * 
	 * @param atlasName
	 *            , the atlas name to get the sprite from or sprite if it is a 'CustomSprite'
	 * @param spriteName
	 *            , the name of the sprite as defined in the sprite sheet
	 *            definition.
	 * @return the sprite or null if the sprite doesn't exist.
	 */
	public final Sprite findSprite(final String atlasName, final String spriteName) {
		if (atlasName.equals("sprite")) {
			return sprites.get(spriteName);
		} else {
			final TextureAtlas atlas = atlases.get(atlasName);
			if (atlas == null) {
				return null;
			}
			return atlas.createSprite(spriteName);
		}
	}

	/**
	 * Returns a copy of a spriteFont object based on a lookup name from the atlas
	 * definition.
	 * 
	 * @param spriteFontName
	 *            , the sprite font name to get the spriteFont
	 * 
	 * @return a new spriteFont copied from the loaded one
	 */
	public final SpriteFont getSpriteFont(final String spriteFontName) {
		return new SpriteFont(spriteFonts.get(spriteFontName));
	}

	/**
	 * Returns a bitmapfont object based on a lookup name from the atlas
	 * definition.
	 * 
	 * @param bitMapFontName
	 *            , the bitmapfont name to get the bitmapfont
	 * 
	 * @return the bitmapfont or null if the font doesn't exist.
	 */
	public final BitmapFont getBitmapFont(final String bitMapFontName) {
		return fonts.get(bitMapFontName);
	}

}
