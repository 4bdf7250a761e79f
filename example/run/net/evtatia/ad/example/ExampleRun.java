/*
 * Drives the example end to end under Robolectric: it starts the local AdServer with a 3-second
 * flush time, builds ExampleActivity and makes it visible, then waits for three ads. Before each
 * ad after the first it moves the clock forward by one flush interval. Progress is read from the
 * activity's log: adsReceived counts its onReceiveAd lines, so the listener's message format and
 * this check must stay in step. The activity is destroyed before the server stops, so the layout
 * and AdManager are torn down first.
 */
package net.evtatia.ad.example;

import java.util.List;

import net.ad.manager.AdManager;
import net.evtatia.ad.AdTestSupport;
import net.evtatia.adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The example's start (mvn -Pexample test): the ad-server stand-in with a 3 s flush time, and
 * ExampleActivity under Robolectric until its first ad and two rotations have arrived. AdLayout's
 * log and the stand-in's request lines go to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	/**
	 * Seconds between rotations; the clock is advanced by FLUSH_TIME * 1000 milliseconds, 3000
	 * here, so each advance covers one flush interval.
	 */
	private static final int FLUSH_TIME = 3;

	/**
	 * Counts the entries logged under ExampleActivity.TAG that start with onReceiveAd; ShadowLog
	 * keeps every entry of the test, so the count is cumulative.
	 */
	private static int adsReceived() {
		int count = 0;
		List logs = ShadowLog.getLogsForTag(ExampleActivity.TAG);
		for (int i = 0; i < logs.size(); i++) {
			if (((ShadowLog.LogItem) logs.get(i)).msg.startsWith("onReceiveAd")) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		AdServer server = AdTestSupport.startServer(FLUSH_TIME);
		ActivityController controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		AdTestSupport.makeAppVisible((ExampleActivity) controller.get());
		// Ad 1 arrives after setup with no clock move; for ads 2 and 3 the clock is advanced
		// first, and each wait needs the running total to reach ads, e.g. the third pass waits for
		// three onReceiveAd lines.
		for (int ads = 1; ads <= 3; ads++) {
			if (ads > 1) {
				AdTestSupport.advance(FLUSH_TIME * 1000);
			}
			// Copied into a final local because the anonymous Check reads it.
			final int wanted = ads;
			AdTestSupport.idleUntil(new AdTestSupport.Check() {
				public boolean done() {
					return adsReceived() >= wanted;
				}
			});
			System.out.println("== session " + AdManager.getSessionId() + ": ad " + ads + " received"
					+ (ads > 1 ? " (rotation " + (ads - 1) + ")" : ""));
		}
		controller.destroy();
		AdTestSupport.stopServer(server);
	}
}
