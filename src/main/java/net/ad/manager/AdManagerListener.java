/*
 * Callbacks through which AdManager reports that session setup succeeded or failed.
 */
package net.ad.manager;

public abstract interface AdManagerListener {
	public abstract void initFinish();

	public abstract void initFailed();
}
