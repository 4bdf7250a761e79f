/*
 * Each callback carries the code of the network that produced the event, so one listener can tell
 * the networks apart.
 */
package net.evtatia.ad;

/**
 * What an app implements to hear of AdLayout's ads, by ad network code (1 is the house ad).
 */
public interface AdLayoutListener {
	public void onReceiveAd(int sdkCode);

	public void onFailedToReceiveAd(int sdkCode);

	public void onClickAd(int sdkCode);
}
