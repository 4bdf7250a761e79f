/*
 * Runs a house-ad request on a new thread: HttpHandler sends the JSON, HouseAdDecoder parses the
 * answer, and the ad's image is fetched on that same thread before the listener hears of the ad.
 * getImageData is also used by Controller's image cache. It checks two caches before going to the
 * network and fills both after a successful fetch.
 */
package net.evtatia.ad.util;

import android.content.Context;

import net.ad.http.HttpHandler;
import net.ad.http.HttpListener;
import net.ad.manager.AdManager;
import net.evtatia.ad.bean.AdLayoutBean;
import net.evtatia.ad.decode.HouseAdDecoder;

/**
 * Asks the ad server for a house ad and fetches its image, on a thread of its own.
 */
public class GetCloudAdUtil {
	private Context context;

	public GetCloudAdUtil(Context context) {
		this.context = context;
	}

	public void getAdLayoutCloudAd(final AdReceiveListener listener,
			String url, String json) {
		// These callbacks run on the thread started below, so the listener is called off the main
		// thread.
		HttpHandler handler = new HttpHandler(url, json, new HttpListener() {

			@Override
			public void startHttpConnection(String urlStr, String jsonStr) {
			}

			@Override
			public void finishHttpConnection(byte[] data) {
				HouseAdDecoder decoder = new HouseAdDecoder();
				if (!decoder.decodeData(data)) {
					listener.onFailedToReceiveAd(new Exception("Decode ad failed."));
					return;
				}
				AdLayoutBean ad = decoder.getMenueAd();
				// The image fetch blocks this request thread; a failed fetch leaves imageData
				// null, and the ad is still delivered.
				ad.setImageData(getImageData(ad.getIconUrl()));
				listener.onReceiveMenueAd(ad);
			}

			@Override
			public void errorHttpConnection(Exception e) {
				listener.onFailedToReceiveAd(e);
			}
		});
		new Thread(handler).start();
	}

	/**
	 * The image at url from AdManager's cache, else from the file cache, else fetched on this
	 * thread and kept in both. Null when it can't be had.
	 */
	public static byte[] getImageData(String url) {
		byte[] data = AdManager.getImageCache(url);
		if (data == null) {
			data = CacheUtil.getFileDataByName(url);
		}
		if (data == null) {
			// A one-slot array lets the anonymous listener hand its result out of the callback.
			final byte[][] fetched = new byte[1][];
			new HttpHandler(url, new HttpListener() {

				@Override
				public void startHttpConnection(String urlStr, String jsonStr) {
				}

				@Override
				public void finishHttpConnection(byte[] result) {
					fetched[0] = result;
				}

				@Override
				public void errorHttpConnection(Exception e) {
					Logger.getLogger().e(e);
				}
			}).run();
			data = fetched[0];
			// Only a successful fetch is cached; a failure returns null, and the next call tries
			// the network again.
			if (data != null) {
				AdManager.addImageCache(url, data);
				CacheUtil.addCache(url, data);
			}
		}
		return data;
	}
}
