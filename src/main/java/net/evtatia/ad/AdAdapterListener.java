/*
 * Three callbacks without a network code, since only the house ad uses them; a failure carries its
 * exception.
 */
package net.evtatia.ad;

/**
 * How AdLayoutView reports the house ad's results to its adapter.
 */
interface AdAdapterListener {
	public void onReceiveAd();

	public void onFailedToReceiveAd(Exception e);

	public void onClickAd();
}
