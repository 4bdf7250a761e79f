/*
 * Exercises AdManager's session handling directly through decodeSDKBeans with hand-built JSON. It
 * also checks that a layout is refused when the app lacks the SDK key meta-data, and covers the
 * store of conversion actions kept per package. The listener counts initFinish calls, and tearDown
 * calls AdManager.onDestroy so that static state doesn't carry over from one test to the next.
 */
package net.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import net.evtatia.ad.AdLayout;
import net.evtatia.ad.bean.CVRActionBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 1 without the key, the session answer's rules (job 2's pick), and job 12.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	/**
	 * A fresh Robolectric activity for each test instance supplies the context.
	 */
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private int finished = 0;

	private final AdManagerListener listener = new AdManagerListener() {
		public void initFinish() {
			finished++;
		}

		public void initFailed() {
		}
	};

	@After
	public void tearDown() {
		AdManager.onDestroy();
	}

	/**
	 * Builds a successful session answer with session id S9 and the given flushTime and sdks
	 * entries; flushTime is inserted as a string, so a non-number such as x can be tried.
	 */
	private static byte[] session(String flushTime, String sdks) {
		return ("{\"version\":\"1\",\"resultCode\":\"0\",\"sessionId\":\"S9\",\"flushTime\":\""
				+ flushTime + "\",\"sdks\":[" + sdks + "]}").getBytes();
	}

	@Test
	public void withoutKeyLogsAndSendsNothing() {
		Context context = activity.getApplicationContext();
		ApplicationInfo info = shadowOf(context.getPackageManager())
				.getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
		// Robolectric's package info is edited in place so that the key lookup fails.
		info.metaData.remove("AD_LAYOUT_SDK_KEY");
		new AdLayout(activity);
		// An app that declares no meta-data at all is refused the same way.
		info.metaData = null;
		new AdLayout(activity);
		// Drains the main looper so anything the layouts posted has run before the log is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("AdLayout").toString()
				.contains("Error! Can't found AD_LAYOUT_SDK_KEY meta."));
		// No Send HTTP line in the log means no request went out.
		assertTrue(!ShadowLog.getLogsForTag("AdLayout").toString().contains("Send HTTP"));
	}

	@Test
	public void keepsOnlyUsableNetworksAndFallsBackToHouseAd() {
		AdManager manager = AdManager.getAdManager(activity, listener);
		// AdMob's classes are absent, 99 is no known code: only the house ad is usable.
		manager.decodeSDKBeans(session("x", "{\"sdkType\":\"2\",\"sdkWeight\":\"50\"},"
				+ "{\"sdkType\":\"99\",\"sdkWeight\":\"50\"},{\"sdkType\":\"1\",\"sdkWeight\":\"30\",\"failJump\":\"2\"}"));
		// A flushTime of x falls back to the default of 20; of the three entries only sdkType 1 is
		// kept, and its failJump of 2 becomes the failover.
		assertEquals("S9", AdManager.getSessionId());
		assertEquals(20, manager.getFlushTime());
		assertEquals(1, manager.getSdkList().size());
		assertEquals(1, finished);
		// With one usable network the weighted pick can only return that one, checked 20 times
		// over.
		for (int i = 0; i < 20; i++) {
			assertEquals(1, manager.randomSDK().getSdkCode());
		}
		assertEquals(2, manager.randomSDK().getFailover());
	}

	@Test
	public void noUsableNetworkStillPicksTheDefaultHouseAd() {
		AdManager manager = AdManager.getAdManager(activity, listener);
		// A numeric flushTime of 5 is taken as is; with no usable entry, randomSDK still returns a
		// house ad with code 1 and rate 100.
		manager.decodeSDKBeans(session("5", "{\"sdkType\":\"2\",\"sdkWeight\":\"50\"}"));
		assertEquals(5, manager.getFlushTime());
		assertEquals(1, manager.randomSDK().getSdkCode());
		assertEquals(100, manager.randomSDK().getSdkRate());
	}

	@Test
	public void sessionWithoutFlushTimeKeepsTheDefault() {
		AdManager manager = AdManager.getAdManager(activity, listener);
		// A session without a flushTime key keeps 20 and still finishes init exactly once.
		manager.decodeSDKBeans("{\"version\":\"1\",\"resultCode\":\"0\",\"sessionId\":\"S9\",\"sdks\":[{\"sdkType\":\"1\",\"sdkWeight\":\"30\"}]}"
				.getBytes());
		assertEquals(1, finished);
		assertEquals(20, manager.getFlushTime());
		assertEquals(1, manager.randomSDK().getSdkCode());
	}

	@Test
	public void refusedSessionFailsInit() {
		final int[] failed = new int[1];
		AdManagerListener failing = new AdManagerListener() {
			public void initFinish() {
			}

			public void initFailed() {
				failed[0]++;
			}
		};
		AdManager manager = AdManager.getAdManager(activity, failing);
		// A non-zero resultCode calls initFailed, leaves flushTime at 0 and leaves no network to
		// pick.
		manager.decodeSDKBeans("{\"version\":\"1\",\"resultCode\":\"-1\"}".getBytes());
		assertEquals(1, failed[0]);
		assertEquals(0, manager.getFlushTime());
		assertNull(manager.randomSDK());

		// A success without a session id fails too, and the manager stays invalid.
		manager = AdManager.getAdManager(activity, failing);
		manager.decodeSDKBeans(("{\"version\":\"1\",\"resultCode\":\"0\",\"flushTime\":\"5\",\"sdks\":[{\"sdkType\":\"1\",\"sdkWeight\":\"30\"}]}")
				.getBytes());
		assertEquals(2, failed[0]);
		assertNull(manager.randomSDK());
		// After a failure, getAdManager builds a new manager instead of returning the invalid one.
		assertTrue(AdManager.getAdManager(activity, failing) != manager);
	}

	@Test
	public void keepsOneConversionActionPerPackage() {
		CVRActionBean first = new CVRActionBean("k", "1", "P1", "com.cvr", 1L);
		AdManager.addCVR(first);
		// A second action for the same package is ignored; the first stays until destoryCVR
		// removes it, and an unknown package gives null.
		AdManager.addCVR(new CVRActionBean("k", "2", "P2", "com.cvr", 2L));
		assertEquals(first, AdManager.getCVRAction("com.cvr"));
		assertNull(AdManager.getCVRAction("com.other"));
		AdManager.destoryCVR("com.cvr");
		assertNull(AdManager.getCVRAction("com.cvr"));
	}
}
