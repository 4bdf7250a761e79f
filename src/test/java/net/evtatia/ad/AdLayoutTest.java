/*
 * Drives the example Activity's AdLayout under Robolectric against a local AdServer that the SDK
 * reaches through the JVM's HTTP proxy properties, and checks what the layout posts and what it
 * tells its listener. setUp starts the server with a flush time of 2 and builds the Activity. It
 * takes the AdLayout from the example's view tree, records every listener callback as a string
 * such as "receive 1" in calls, and marks the window visible. Tests then step the paused main
 * looper with advance or idleUntil and compare callback counts with the JSON bodies the server
 * recorded for each action.
 */
package net.evtatia.ad;

import static net.evtatia.ad.AdTestSupport.advance;
import static net.evtatia.ad.AdTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ad.manager.AdManager;
import net.evtatia.ad.bean.SDKBean;
import net.evtatia.ad.example.ExampleActivity;
import net.evtatia.ad.view.GifView;
import net.evtatia.adserver.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 1 to 6: the example Activity's AdLayout against the ad-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLayoutTest {
	private static final String GET_AD = "application_getAdvertising.action";

	private AdServer server;
	private ActivityController controller;
	private ExampleActivity activity;
	private AdLayout layout;
	/**
	 * Synchronized so adds and the snapshot taken in count go through one lock; count copies the
	 * list before counting.
	 */
	private final List calls = Collections.synchronizedList(new ArrayList());

	@Before
	public void setUp() throws Exception {
		server = AdTestSupport.startServer(2);
		controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		activity = (ExampleActivity) controller.get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The casts assume the example's layout shape: the AdLayout is the first child of the
		// first child of android.R.id.content, and any other shape fails here with
		// ClassCastException.
		layout = (AdLayout) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		layout.setAdLayoutListener(new AdLayoutListener() {
			public void onReceiveAd(int sdkCode) {
				calls.add("receive " + sdkCode);
			}

			public void onFailedToReceiveAd(int sdkCode) {
				calls.add("fail " + sdkCode);
			}

			public void onClickAd(int sdkCode) {
				calls.add("click " + sdkCode);
			}
		});
		// The rotation checks below rely on the window being marked visible, which Robolectric
		// does not do by itself.
		AdTestSupport.makeAppVisible(activity);
	}

	@After
	public void tearDown() {
		// The Activity is destroyed before stopServer ends AdManager's state and clears the proxy
		// properties, so no setting carries into the next test.
		controller.destroy();
		AdTestSupport.stopServer(server);
	}

	private int count(String call) {
		// Counts exact matches only, so "receive 1" and "receive 2" are tallied apart.
		return Collections.frequency(new ArrayList(calls), call);
	}

	/**
	 * Waits for house-ad receipts (sdk code 1) only; because the count is cumulative, awaitAds(2)
	 * after awaitAds(1) waits for one more arrival.
	 */
	private void awaitAds(final int ads) throws Exception {
		idleUntil(new AdTestSupport.Check() {
			public boolean done() {
				return count("receive 1") >= ads;
			}
		});
	}

	private void awaitPosts(final String action, final int posts) throws Exception {
		idleUntil(new AdTestSupport.Check() {
			public boolean done() {
				return server.posted(action).size() >= posts;
			}
		});
	}

	/**
	 * Parses the newest body recorded for action; it throws if nothing has been posted, so it
	 * follows an awaitPosts or a post already known to exist.
	 */
	private JSONObject lastPost(String action) throws Exception {
		List posts = server.posted(action);
		return new JSONObject((String) posts.get(posts.size() - 1));
	}

	@Test
	public void opensSessionAndKeepsUsableNetworks() throws Exception {
		awaitAds(1);
		// The session is created once with the configured sdkKey, AdManager keeps the id S1 that
		// the server returns, and the flush time 2 reaches both the manager and the layout.
		assertEquals(1, server.posted("application_createSession.action").size());
		assertEquals("YOUR_SDK_KEY", new JSONObject((String) server.posted(
				"application_createSession.action").get(0)).getString("sdkKey"));
		assertEquals("S1", AdManager.getSessionId());
		assertEquals(2, layout.mAdManager.getFlushTime());
		assertEquals(2, layout.mAdFlushTime);
		// AdMob's classes are absent here, so only the house ad is left.
		assertEquals(1, layout.mAdManager.getSdkList().size());
		assertEquals(1, ((SDKBean) layout.mAdManager.getSdkList().get(0)).getSdkCode());
		assertEquals("S1", lastPost(GET_AD).getString("sessionId"));
	}

	@Test
	public void showsHouseAdsAndRotatesThem() throws Exception {
		// The first ad is icon-text: a text view and two images, found by fixed ids. Each
		// advance(2000) matches the flush time of 2, bringing a banner and then a GIF of intrinsic
		// width 320.
		awaitAds(1);
		assertEquals(1, layout.getChildCount());
		AdLayoutView first = (AdLayoutView) layout.getChildAt(0);
		assertEquals("Try the example app 101", ((TextView) first.findViewById(19)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(17)).getDrawable());
		assertNotNull(((ImageView) first.findViewById(18)).getDrawable());
		assertTrue(ShadowLog.getLogsForTag("AdLayoutBi").get(0).msg.contains("adLaunch"));

		advance(2000);
		// The new view loads beside the old one, which goes only when the new ad has arrived.
		assertEquals(2, layout.getChildCount());
		awaitAds(2);
		assertEquals(1, layout.getChildCount());
		AdLayoutView banner = (AdLayoutView) layout.getChildAt(0);
		// Each rotation makes a new AdLayoutView rather than reusing the shown one.
		assertTrue(banner != first);
		ViewGroup bannerContent = (ViewGroup) banner.getChildAt(0);
		assertNotNull(((ImageView) bannerContent.getChildAt(0)).getDrawable());

		advance(2000);
		awaitAds(3);
		ViewGroup gifContent = (ViewGroup) ((AdLayoutView) layout.getChildAt(0)).getChildAt(0);
		GifView gif = (GifView) gifContent.getChildAt(0);
		assertNotNull(gif.getDrawable());
		assertEquals(320, gif.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void clickOpensHrefAndReportsIt() throws Exception {
		awaitAds(1);
		AdLayoutView view = (AdLayoutView) layout.getChildAt(0);
		// One click must start a VIEW intent for the ad's href, post clickAdvertising with the
		// session, ad and plan ids, tell the listener, log adClick, and leave AdManager a CVR
		// entry for the advertised package.
		assertTrue(view.performClick());

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://ads.example/landing/101", intent.getDataString());
		awaitPosts("application_clickAdvertising.action", 1);
		JSONObject click = lastPost("application_clickAdvertising.action");
		assertEquals("S1", click.getString("sessionId"));
		assertEquals("101", click.getString("adId"));
		assertEquals("P101", click.getString("planId"));
		assertEquals(1, count("click 1"));
		assertTrue(ShadowLog.getLogsForTag("AdLayoutBi").toString().contains("adClick"));
		assertEquals("com.example.advertised101",
				AdManager.getCVRAction("com.example.advertised101").getPackageName());
	}

	@Test
	public void rotationPausesWithoutFocusAndStopsOnDestroy() throws Exception {
		awaitAds(1);
		// With focus lost, 5000 ms (more than two flush periods) brings no request beyond the
		// first.
		layout.onWindowFocusChanged(false);
		advance(5000);
		assertEquals(1, server.posted(GET_AD).size());

		layout.onWindowFocusChanged(true);
		advance(2000);
		awaitAds(2);

		// What falls due while the layout is hidden is dropped; showing it again resumes.
		layout.setVisibility(View.GONE);
		advance(5000);
		assertEquals(2, server.posted(GET_AD).size());
		layout.setVisibility(View.VISIBLE);
		advance(2000);
		awaitAds(3);

		// After onDestroy no request follows, even 5000 ms later.
		layout.onDestroy();
		advance(5000);
		assertEquals(3, server.posted(GET_AD).size());
	}

	@Test
	public void refusedAdFailsOverAtMostFourTimes() throws Exception {
		// Six posts are the first successful request, the refused rotation request and four
		// failovers; the equality after five failures shows that a fifth failover is never sent.
		awaitAds(1);
		server.expireSessions();
		advance(2000);
		BaseAdapter refused = (BaseAdapter) ReflectionHelpers.getField(layout, "mCurrentAdBridge");
		// The rotation's request and four failovers, each refused.
		awaitPosts(GET_AD, 6);
		idleUntil(new AdTestSupport.Check() {
			public boolean done() {
				return count("fail 1") == 5;
			}
		});
		assertEquals(6, server.posted(GET_AD).size());
		// A refused network's adapter is destroyed when the next request replaces it.
		assertNull(refused.adListener);
		BaseAdapter last = (BaseAdapter) ReflectionHelpers.getField(layout, "mCurrentAdBridge");
		assertNotNull(last.adListener);
		// The next rotation's request (the seventh post) replaces the last refused adapter and so
		// destroys it.
		advance(2000);
		awaitPosts(GET_AD, 7);
		assertNull(last.adListener);
	}

	@Test
	public void reportsThirdPartyNetworkResults() throws Exception {
		awaitAds(1);
		// The layout's adapter callbacks are called directly with an SDKBean for code 2, as a
		// third-party network's result would arrive, so each should post requestAdNetwork with
		// networkSDK, success, sessionId and costTime.
		layout.onReceiveAd(new SDKBean(2, 30, false, 1));
		awaitPosts("application_requestAdNetwork.action", 1);
		JSONObject received = lastPost("application_requestAdNetwork.action");
		assertEquals("2", received.getString("networkSDK"));
		assertEquals("1", received.getString("success"));
		assertEquals("S1", received.getString("sessionId"));
		assertTrue(received.has("costTime"));
		assertEquals(1, count("receive 2"));

		// AdMob fails and names the house ad as its failover.
		layout.onFailedToReceiveAd(new SDKBean(2, 30, false, 1));
		awaitPosts("application_requestAdNetwork.action", 2);
		assertEquals("0", lastPost("application_requestAdNetwork.action").getString("success"));
		assertEquals(1, count("fail 2"));
		// The failover to the house ad shows up as a second getAdvertising post.
		awaitPosts(GET_AD, 2);

		layout.onClickAd(2);
		awaitPosts("application_clickAdNetwork.action", 1);
		assertEquals("2", lastPost("application_clickAdNetwork.action").getString("networkSDK"));
		assertEquals(1, count("click 2"));
		assertTrue(ShadowLog.getLogsForTag("AdLayoutBi").toString().contains("adClick"));

		// The house ad's clicks are told to the listener but not reported as a network's.
		layout.onClickAd(1);
		assertEquals(1, count("click 1"));
		assertFalse(server.posted("application_clickAdNetwork.action").size() > 1);
	}
}
