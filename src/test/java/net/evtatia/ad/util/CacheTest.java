/*
 * Exercises the SDK's two caches under Robolectric: AdManager's in-memory image map, which
 * Controller's image loader reads, and CacheUtil's store of files on external storage. The memory
 * cache is reached through static calls, so its entries carry over between tests until
 * AdManager.onDestroy() empties it. The image loader and the file cache finish their work later,
 * so the tests poll with idleUntil until the result shows. The file test then removes whatever it
 * created on the host.
 */
package net.evtatia.ad.util;

import static net.evtatia.ad.AdTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import net.ad.manager.AdManager;
import net.evtatia.ad.AdTestSupport;
import net.evtatia.ad.view.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job 11: the memory caches, which AdManager.onDestroy() empties, and the file cache under
 * /sdcard/adlayoutcache/.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	@Test
	public void imageCacheKeepsElevenImagesByUrl() {
		// Empties the map first, so entries left by earlier tests do not count toward the eleven.
		AdManager.onDestroy();
		// i runs from 0 to 10, which makes eleven entries, each a one-byte array holding its own
		// index, so a read shows which URL answered.
		for (int i = 0; i <= 10; i++) {
			AdManager.addImageCache("http://i/" + i, new byte[] { (byte) i });
		}
		assertEquals(10, AdManager.getImageCache("http://i/10")[0]);
		assertEquals(0, AdManager.getImageCache("http://i/0")[0]);
		// The twelfth image starts the cache afresh.
		AdManager.addImageCache("http://i/11", new byte[] { 11 });
		assertNull(AdManager.getImageCache("http://i/0"));
		assertEquals(11, AdManager.getImageCache("http://i/11")[0]);
	}

	@Test
	public void iconCacheIsFlushedOnDestroy() throws Exception {
		String url = "http://ads.example/icons/app.png";
		// Seeds the memory cache with a real PNG from the assets, so loadImage can decode it into
		// a drawable; the path is relative to the directory the tests run in.
		AdManager.addImageCache(url, Files.readAllBytes(new File("src/main/assets/select_radio.png").toPath()));
		final ImageView first = new ImageView(RuntimeEnvironment.getApplication());
		Controller.getInstance().getImageCache().loadImage(url, first);
		// The first load sets its drawable later, not during the call, so this waits for it.
		idleUntil(new AdTestSupport.Check() {
			public boolean done() {
				return first.getDrawable() != null;
			}
		});
		ImageView cached = new ImageView(RuntimeEnvironment.getApplication());
		Controller.getInstance().getImageCache().loadImage(url, cached);
		// Checked straight after the call with no wait, so the drawable must have come at once
		// from the cache.
		assertNotNull(cached.getDrawable());

		AdManager.onDestroy();
		assertNull(AdManager.getImageCache(url));
		ImageView flushed = new ImageView(RuntimeEnvironment.getApplication());
		Controller.getInstance().getImageCache().loadImage(url, flushed);
		// This is also checked at once, and it stays empty because the flushed URL is no longer
		// cached.
		assertNull(flushed.getDrawable());
	}

	@Test
	public void fileCacheFindsDataByTheUrlsFileName() throws Exception {
		final byte[] data = { 1, 2, 3 };
		// The storage is not yet marked mounted, so the lookup gives null.
		assertNull(CacheUtil.getFileDataByName("http://ads.example/a/cache_test.png"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The cache's folder is fixed at /sdcard; on this host it may have to be made.
		File sdcard = new File("/sdcard");
		// mkdir returns false when /sdcard already exists, and made records that so cleanup
		// removes only folders this test created.
		boolean made = sdcard.mkdir();
		// The file is named after the URL's last path segment with its extension dropped:
		// "cache_test.png" gives cache_test.
		File file = new File("/sdcard/adlayoutcache/YOUR_APP_ID/cache_test");
		try {
			CacheUtil.addCache("http://ads.example/a/cache_test.png", data);
			idleUntil(new AdTestSupport.Check() {
				public boolean done() {
					// A different host, path and extension find the same file, because only the
					// name before the extension is matched.
					return CacheUtil.getFileDataByName("http://other.example/b/cache_test.gif") != null;
				}
			});
			assertArrayEquals(data, CacheUtil.getFileDataByName("http://ads.example/a/cache_test.png"));
			assertNull(CacheUtil.getFileDataByName("http://ads.example/a/missing.png"));
			assertNull(CacheUtil.getFileDataByName("no_extension"));

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
			// With storage marked removed, the lookup gives null even though the file is still on
			// disk.
			assertNull(CacheUtil.getFileDataByName("http://ads.example/a/cache_test.png"));
		} finally {
			file.delete();
			if (made) {
				// Deletes YOUR_APP_ID and then adlayoutcache, innermost first, because File.delete
				// does not remove a folder that still holds files.
				file.getParentFile().delete();
				file.getParentFile().getParentFile().delete();
				sdcard.delete();
			}
		}
	}
}
