/*
 * Checks BIInterface's two outputs: analytics bodies posted to ad_saveAdLog.action on a local
 * AdServer started with flush time 20, and launch and click events logged under the AdLayoutBi
 * tag.
 */
package net.evtatia.ad.util;

import static net.evtatia.ad.AdTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import net.evtatia.ad.AdTestSupport;
import net.evtatia.adserver.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 9: analytics logs reach ad_saveAdLog, and launches and clicks reach the BI library.
 */
@RunWith(RobolectricTestRunner.class)
public class BIInterfaceTest {
	private AdServer server;

	@Before
	public void setUp() throws Exception {
		server = AdTestSupport.startServer(20);
	}

	@After
	public void tearDown() {
		AdTestSupport.stopServer(server);
	}

	/**
	 * Returns the count-th body (1-based), so it relies on the server recording posts in the order
	 * they were made.
	 */
	private JSONObject awaitLog(final int count) throws Exception {
		idleUntil(new AdTestSupport.Check() {
			public boolean done() {
				return server.posted("ad_saveAdLog.action").size() >= count;
			}
		});
		List logs = server.posted("ad_saveAdLog.action");
		return new JSONObject((String) logs.get(count - 1));
	}

	@Test
	public void postsAnalysisLogs() throws Exception {
		BIInterface.uploadAnalysisLogClick("12", "G", "BP1G_B");
		JSONObject click = awaitLog(1);
		// String ids become ints: "12" gives 12, and the non-numeric group "G" gives 0.
		assertEquals(12, click.getInt("adId"));
		assertEquals(0, click.getInt("adGroupId"));
		assertEquals("BP1G_B", click.getString("target"));
		assertTrue(click.getBoolean("isClick"));
		assertTrue(click.getBoolean("isSuccess"));
		// In the plain click form, channel and clickUrl are empty strings.
		assertEquals("", click.getString("channel"));
		assertEquals("", click.getString("clickUrl"));
		assertTrue(click.has("sessionId"));

		// With false as the last argument, the show log has both isSuccess and isClick false.
		BIInterface.uploadAnalysisLogShow("13", "7", "IG", false);
		JSONObject show = awaitLog(2);
		assertEquals(7, show.getInt("adGroupId"));
		assertTrue(!show.getBoolean("isClick"));
		assertTrue(!show.getBoolean("isSuccess"));

		// The third-party form fills channel and clickUrl from its last two arguments.
		BIInterface.uploadThreePartAnalysisLogClick("14", "8", "BG", "http://show", "http://click");
		JSONObject thirdParty = awaitLog(3);
		assertEquals("http://show", thirdParty.getString("channel"));
		assertEquals("http://click", thirdParty.getString("clickUrl"));
	}

	@Test
	public void launchesAndClicksReachTheBiLibrary() {
		BIInterface.adLunche(RuntimeEnvironment.getApplication(), new Date(), 1, "101", "BG", 1, "A");
		BIInterface.adClick(RuntimeEnvironment.getApplication(), new Date(), "http://h", "101", "BG", 1, "A");
		List events = ShadowLog.getLogsForTag("AdLayoutBi");
		// One launch and one click give exactly two AdLayoutBi entries, in that order, and the
		// click entry carries url=.
		assertEquals(2, events.size());
		assertTrue(((ShadowLog.LogItem) events.get(0)).msg.contains("adLaunch"));
		assertTrue(((ShadowLog.LogItem) events.get(1)).msg.contains("url=http://h"));
	}
}
