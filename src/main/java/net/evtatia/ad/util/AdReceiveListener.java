/*
 * Four outcomes of a request: a single menu ad, a push ad-or-apps group, a list of menu apps, or a
 * failure with its cause. An implementation that touches views must move to the main thread
 * itself.
 */
package net.evtatia.ad.util;

import java.util.ArrayList;

import net.evtatia.ad.bean.AdLayoutBean;
import net.evtatia.ad.bean.AdOrAppsBean;

/**
 * Results of a request to the ad server, told on the request's own thread.
 */
public interface AdReceiveListener {
	public void onReceiveMenueAd(AdLayoutBean adObject);

	public void onReceivePushAdOrApp(AdOrAppsBean adObject);

	public void onReceiveMenueApp(ArrayList adObjects);

	public void onFailedToReceiveAd(Exception e);
}
