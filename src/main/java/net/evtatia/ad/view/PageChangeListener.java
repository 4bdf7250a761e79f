/*
 * One callback taking the zero-based index of the page now shown.
 */
package net.evtatia.ad.view;

/**
 * Told the new page index when a swipe changes the page.
 */
public interface PageChangeListener {
	public void callback(int currentPage);
}
