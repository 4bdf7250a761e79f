/*
 * A lazily created singleton that owns one ImageCache of decoded bitmaps keyed by URL. loadImage
 * shows a cached bitmap at once; otherwise it gets the bytes through GetCloudAdUtil.getImageData
 * on a new thread, decodes them and posts the bitmap to the main looper. flush empties the map.
 */
package net.evtatia.ad.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;

import net.evtatia.ad.util.GetCloudAdUtil;

/**
 * Holds the bitmaps of the app list's icons, kept by URL until flushed.
 */
public class Controller {
	private static Controller INSTANCE;

	private ImageCache imageCache = new ImageCache();

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized Controller getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Controller();
		}
		return INSTANCE;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public static class ImageCache {
		/**
		 * A raw map from URL to Bitmap; every access locks on the map itself.
		 */
		private HashMap bitmaps = new HashMap();

		/**
		 * Shows the cached bitmap at once, else fetches it on a thread of its own and shows it
		 * when it arrives.
		 */
		public void loadImage(final String url, final ImageView view) {
			Bitmap bitmap;
			synchronized (bitmaps) {
				bitmap = (Bitmap) bitmaps.get(url);
			}
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
				return;
			}
			new Thread() {
				@Override
				public void run() {
					byte[] data = GetCloudAdUtil.getImageData(url);
					// When the bytes can't be had or don't decode, the view keeps its previous
					// image and nothing is cached.
					if (data == null) {
						return;
					}
					final Bitmap fetched = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (fetched != null) {
						synchronized (bitmaps) {
							bitmaps.put(url, fetched);
						}
						// Views may only be changed on the main thread, so the bitmap is posted
						// there.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								view.setImageBitmap(fetched);
							}
						});
					}
				}
			}.start();
		}

		public void flush() {
			synchronized (bitmaps) {
				bitmaps.clear();
			}
		}
	}
}
