/*
 * Receives a click on a button, which carries no argument, or a click on a Page.
 */
package com.bratetra.marble.tool;

public interface PageListener {
	void onButtonClick();

	void onPageClick(Page page);
}
