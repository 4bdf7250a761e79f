/*
 * A package-private callback with one method, dismissPop, which takes no arguments and returns
 * nothing.
 */
package net.evtatia.ad;

interface DismissListener {
	public void dismissPop();
}
