package com.bratetra.marble.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * Horizontally scrolling page selector. Each page is one view wide (pageWidth virtual pixels),
 * pages sit side by side along x, and only the camera moves. currentPage runs from 1 to pageCount.
 */
public final class BookView extends InputAdapter {
	
	private PageListener listener;

	private Sprite background; // background sprite

	private TextureRegion buttonUp;
	private TextureRegion buttonDown;
	private TextureRegion badge;
	private TextureRegion[] tiles;
	private TextureRegion selectedFrame;

	private SpriteFont font; 						// font used for drawing text
	private ArrayList<Page> pages = new ArrayList<Page>(); // list of pages
	private float snapDuration = 0.8f; 				// time to snap to the middle of the next/previous page in seconds
	private float touchStartX = 0; 					// the X where the touch started
	private float scrollTargetX = 400; 				// the X to scroll to after a fling or drag
	private float snapTimer = 0;					// timer used for snapping
	private int currentPage = 1;					// the current page
	private float pageWidth = 800;					// page with in virtual pixels
	private float pageHeight = 480; 				// page height in virtual pixels
	public int rows = 0;
	public int columns = 0;
	private Vector3 tmpVector = new Vector3(); 		// a vector to be used temporarily
	private float  lastTouchX = 0; 					// the x value in world coordinates of the last touch
	private int pageCount = 0; 						// number of pages
	private Rectangle buttonBounds = new Rectangle(); // bounds of the button
	private Rectangle badgeBounds = new Rectangle();
	private boolean buttonPressed = false; 			// true if button is pressed
	public boolean showLabels = true; 				// turn labels on and off

	/**
	 * The view is 800 by 480 virtual pixels whatever the screen size, and all positions below use
	 * these units.
	 */
	public Camera camera = new OrthographicCamera(pageWidth, pageHeight);
	public boolean bottomButtons = false;
	public boolean reversed = false;

	public BookView(int pageCount, int rows, int columns, PageListener listener) {
		// Centres the camera on page 1, so the camera x for page n is (n - 1) * pageWidth +
		// pageWidth / 2.
		camera.position.set(pageWidth / 2, pageHeight / 2, 0);
		camera.update();
		this.pageCount = pageCount;
		this.columns = columns;
		this.rows = rows;
		this.listener = listener;
		// One selector tile per page. The slots stay null until setTiles or setTilesReversed fills
		// them, and draw needs them filled.
		tiles = new TextureRegion[this.pageCount];
	}

	/** sets the font for rendering the page labels **/
	public final void setFont(final SpriteFont font) {
		this.font = font;
	}
	
	/** set the tiles to be used for the page selector buttons at the bottom **/
	public final void setTiles(final TextureRegion selectedFrame, final TextureRegion tile) {
		for (int i = 0; i < pageCount; i++) {
			// Each slot gets its own region, so changing one tile does not alter the others or the
			// region passed in.
			tiles[i] = new TextureRegion(tile);
		}
		this.selectedFrame = selectedFrame;
	}
	
	/** set the tiles to be used for the page selector buttons at the bottom **/
	public final void setTilesReversed(final TextureRegion selectedFrame, final TextureRegion tile) {
		for (int i = 0; i < pageCount; i++) {
			tiles[i] = new TextureRegion(tile);
		}
		this.selectedFrame = selectedFrame;
		// Besides moving the tiles, this makes touchUp use the reversed selection loop.
		reversed = true;
	}

	/** renders the view on the batch **/
	public final void draw(final SpriteBatch batch) {
		camera.update();
		if (background != null) {
			// Anchored to the left edge of the visible view (camera x minus half a page), so the
			// background stays put while pages scroll.
			background.setPosition(camera.position.x -(pageWidth / 2), 0);
			background.draw(batch);
		}
		for (Page page : pages) {
			if (page.isInView(camera.position.x , pageWidth)) {
				page.draw(batch);
				if (showLabels) {
					// font is used whenever showLabels is true, so setFont must come first or
					// labels must be switched off.
					font.draw(batch, page.label, page.x, page.y - 26);
				}
			}
		}
		// buttonUp must be set before the first draw. The bounds are recomputed from the camera
		// every frame, so the touch handlers test where the button was last drawn.
		if (bottomButtons) {
			buttonBounds.x = (camera.position.x + pageWidth / 2) - buttonUp.getRegionWidth() - 105;
			buttonBounds.y = 390;
		} else {
			buttonBounds.x = (camera.position.x + pageWidth / 2) - buttonUp.getRegionWidth() - 10;
			buttonBounds.y = 10;
		}
		buttonBounds.width = buttonUp.getRegionWidth();
		buttonBounds.height = buttonUp.getRegionHeight();

		// draw the button of the corresponding state
		if (buttonPressed) {
			batch.draw(buttonDown, buttonBounds.x, buttonBounds.y);
		} else {
			batch.draw(buttonUp, buttonBounds.x, buttonBounds.y);
		}
		
		//draw badge
		if (badge != null) {
			// The badge also follows the camera so it stays fixed on screen.
			badgeBounds.x = (camera.position.x - (pageWidth / 2 - badge.getRegionWidth() / 2)) - 62;
			badgeBounds.y = 430;
			badgeBounds.width = badge.getRegionWidth();
			badgeBounds.height = badge.getRegionHeight();
			batch.draw(badge, badgeBounds.x, badgeBounds.y);
		}

		// Centres the tile row, with tiles spaced tiles[0].getRegionWidth() apart. For example, 5 pages and getRegionWidth()
		// of 40 give (800 - 200) / 2 = 300. This needs pageCount of at least 1.
		float tilesOffset = (pageWidth - (pageCount * tiles[0].getRegionWidth())) / 2;
		if (reversed) {
			for (int i = 0; i < pageCount; i++) {
				batch.draw(tiles[i], (camera.position.x - (pageWidth / 2)) + tilesOffset + (tiles[0].getRegionWidth() * i) - 5, 80);
			}
			// The frame is drawn over slot currentPage - 1, after the tiles so it covers them.
			batch.draw(selectedFrame, (camera.position.x - (pageWidth / 2)) + tilesOffset + (tiles[0].getRegionWidth() * (currentPage - 1)) - 5, 80);
		} else {
			for (int i = 0; i < pageCount; i++) {
				batch.draw(tiles[i], (camera.position.x - (pageWidth / 2)) + tilesOffset + (tiles[0].getRegionWidth() * i), 10);
			}
			batch.draw(selectedFrame, (camera.position.x - (pageWidth / 2)) + tilesOffset + (tiles[0].getRegionWidth() * (currentPage - 1)), 10);
		}
	}

	/** eases the camera towards the scroll target while a snap is running **/
	public final void update(final float deltaTime) {
		// Each frame covers a fraction alpha of the remaining distance, and alpha grows from 0 to
		// 1 over snapDuration. For example, 0.2 s into a 0.8 s snap alpha is 0.25. Once the timer
		// passes zero, the camera is placed exactly on the target.
		if (snapTimer > 0) {
			snapTimer -= deltaTime;
			if (snapTimer < 0) {
				snapTimer = 0;
				camera.position.x = scrollTargetX;
			} else {
				float alpha = (snapDuration - snapTimer) / snapDuration;
				camera.position.x += alpha * (scrollTargetX - camera.position.x);
			}
		}
		camera.update();
	}
	

	@Override
	public final boolean keyDown(final int keycode) {
		return false;
	}

	@Override
	public final boolean keyUp(final int keycode) {
		return false;
	}

	@Override
	public final boolean keyTyped(final char character) {
		return false;
	}
	
	/** translates the x in screen coordinates to world screen **/
	private float toWorldX(float screenX) {
		// Scales screen pixels to virtual pixels without adding the camera offset. That is enough
		// because callers only use differences between two touches. On a 1600 pixel wide screen,
		// screen x 400 maps to 200.
		return screenX  / (Gdx.graphics.getWidth() / pageWidth);
	}

	/**
	 * Reused by hitTest so touches allocate nothing.
	 */
	Vector3 tmpTouch = new Vector3();
	
	/**
	 * True when the touch, converted by camera.unproject and truncated to whole pixels, lies inside
	 * hitRect, with the edges included.
	 */
	private boolean hitTest(final int screenX, final int screenY, final Rectangle hitRect) {
		tmpTouch.x = screenX;
		tmpTouch.y = screenY;
		camera.unproject(tmpTouch);
		int worldX = (int) tmpTouch.x;
		int worldY = (int) tmpTouch.y;

		if (worldX >= hitRect.x && worldX <= hitRect.x + hitRect.width && worldY >= hitRect.y
				&& worldY <= hitRect.y + hitRect.height) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
		// touchStartX is kept for the fling distance in touchUp, while lastTouchX is advanced by
		// each drag.
		lastTouchX = toWorldX(screenX);
		touchStartX = lastTouchX;
		if (hitTest(screenX, screenY, buttonBounds)) {
			buttonPressed = true;
		}
		// Returning false lets other input processors see the touch too.
		return false;
	}

	@Override
	public final boolean touchDragged(final int screenX, final int screenY, final int pointer) {
		float thisX = toWorldX(screenX);
		float diff = (thisX - lastTouchX);
		// The camera moves against the finger, so dragging right reveals the page on the left.
		camera.position.x -= diff;
		lastTouchX = toWorldX(screenX);
		camera.update();
		return false;
	}

	@Override
	public final boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
		// fire the button command if the button was pressed and released over it
		if (buttonPressed && hitTest(screenX, screenY, buttonBounds)) {
			// A button click leaves currentPage and the camera where the drag left them, and no
			// snap is started.
			listener.onButtonClick();
			buttonPressed = false;
		} else {
			// otherwise reset the pressed state
			buttonPressed = false;

			// check if it was a fling
			int thisX = (int) toWorldX(screenX);
			// A swipe of more than 30 virtual pixels counts as a fling. Rightwards goes to the
			// previous page and leftwards to the next, clamped to 1..pageCount.
			if (thisX - touchStartX > 30) {
				// set the page we scrolled to
				if (currentPage <= 1) {
					currentPage = 1;
				} else {
					currentPage--;
				}
			} else if (thisX - touchStartX < -30) {
				// set the page we scrolled to
				if (currentPage >= pageCount) {
					currentPage = pageCount;
				} else {
					currentPage++;
				}
			} else {
				// it wasn't a fling, check if we can make a selection and fire the selection event
				Page selectedPage = null;
				if (!reversed) {
					// Only the current page's entries are tested. With 3 rows and 4 columns, page
					// 2 covers indexes 12 to 23. pages must be added in page order with rows *
					// columns entries per page, or get throws.
					for (int i = (currentPage - 1) * rows * columns; i < currentPage * rows * columns; i++) {
						Page page = pages.get(i);
						if (page.enabled) {
							if (hitTest(screenX, screenY, page.getHitBounds())) {
								selectedPage = page;
								Gdx.app.log("page","" + selectedPage.getPageNumber());
								break;
							}
						}
					}
				} else {
					for (int i = (currentPage - 1) * rows * columns; i < currentPage * rows * columns; i++) {
						if (i < pages.size()) {
							Page page = pages.get(i);
							if (page.enabled) {
								if (hitTest(screenX, screenY, page.getHitBounds())) {
									selectedPage = page;
									Gdx.app.log("page","" + selectedPage.getPageNumber());
									break;
								}
							}
						}
					}
				}
				// fire the page clicked event
				if (selectedPage != null) {
					listener.onPageClick(selectedPage);
				}
			}

			// Calculate the target X to scroll to
			// this is the last page minus 1

			if (currentPage >= pageCount) {
				// Camera centre for the last page, where 400 is half the default page width. With
				// 5 pages this is 4 * 800 + 400 = 3600.
				scrollTargetX = (pageCount - 1) * pageWidth + 400;
			} else
			// any other page
			{
				// Page 3 gives 2 * 800 + 400 = 2000.
				scrollTargetX = ((currentPage - 1) * pageWidth) + 400;
			}

			// set the timer for a smooth snap
			snapTimer = snapDuration;
		}

		// Returning true consumes the release.
		return true;
	}

	/** add a page at position row, column and spacing **/
	public final void addPage(final Page page, final int page_index, final int row, final int column,
			final float row_spacing, final float column_spacing) {
		// Centres the grid on its page. With 4 columns of 150-wide pages and spacing 20, the
		// offset is (800 - 600 - 60) / 2 = 70. Column 2 then starts at 70 + 40 + 300 = 410, and
		// page_index 1 moves it to 1210.
		float x_offset = ((pageWidth - (columns * page.getSize().width)) - (columns - 1) * column_spacing) / 2;
		float y_offset = ((pageHeight - (rows * page.getSize().height)) - (rows - 1) * row_spacing) / 2;
		float x = x_offset + column * column_spacing + column * page.getSize().width;
		// Row 0 is placed highest. With 3 rows it sits two cells above the bottom row.
		float y = y_offset + (rows - row - 1) * row_spacing + (rows - row - 1) * page.getSize().height;
		page.setPosition(x + (page_index * pageWidth), y);
		pages.add(page);
	}
	
	public final void addPageOffset(final Page page, final int page_index, final int row, final int column,
			final float row_spacing, final float column_spacing) {
		float x_offset = ((pageWidth - (columns * page.getSize().width)) - (columns - 1) * column_spacing) / 2;
		float y_offset = ((pageHeight - (rows * page.getSize().height)) - (rows - 1) * row_spacing) / 2;
		float x = x_offset + column * column_spacing + column * page.getSize().width;
		float y = y_offset + (rows - row - 1) * row_spacing + (rows - row - 1) * page.getSize().height;
		// Same layout as addPage, shifted 5 virtual pixels left and down.
		page.setPosition((x + (page_index * pageWidth)) + (-5), (y  + -5));
		pages.add(page);
	}

	/** set the sprites to use for the button for go the page, pressed or not **/
	public final void setButtonSprites(final Sprite sprite_up, final Sprite sprite_down) {
		this.buttonUp = sprite_up;
		this.buttonDown = sprite_down;
	}
	
	/** set the sprites to use for the button for go the page, pressed or not **/
	public final void setBottomButtonSprites(final Sprite sprite_up, final Sprite sprite_down) {
		this.buttonUp = sprite_up;
		this.buttonDown = sprite_down;
		// Also moves the button to y 390, 105 pixels in from the right edge of the view.
		this.bottomButtons = true;
	}

	/** sets the background sprite **/
	public final void setBackground(final Sprite background) {
		this.background = background;
	}
	
	/** sets the badge sprite **/
	public final void setBadge(final Sprite badge) {
		this.badge = badge;
	}

	/** returns an arraylist containing all the pages **/
	public final ArrayList<Page> getPages() {
		return pages;
	}
}
