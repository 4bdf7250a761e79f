/*
 * Package-private callbacks that hand the layout the whole SDKBean, so it can read the network's
 * code and failover.
 */
package net.evtatia.ad;

import net.evtatia.ad.bean.SDKBean;

/**
 * How an adapter reports its network's results to the layout.
 */
interface AdViewListener {
	public void onReceiveAd(SDKBean sdkBean);

	public void onFailedToReceiveAd(SDKBean sdkBean);

	public void onClickAd(SDKBean sdkBean);
}
