/*
 * Helpers shared by the Robolectric tests. startServer runs an AdServer with port 0, the given
 * flush time and the stubs/images folder, then points http.proxyHost and http.proxyPort at the
 * port that getPort reports, so the SDK's HTTP requests go there. stopServer ends AdManager's
 * state, stops the server and clears both properties. idleUntil and advance drive the paused main
 * looper, and makeAppVisible sends the visibility event that Robolectric leaves out.
 */
package net.evtatia.ad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import net.ad.manager.AdManager;
import net.evtatia.adserver.AdServer;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the ad-server stand-in on 127.0.0.1 behind the JVM's proxy setting, and waits on
 * Robolectric's paused main looper for what the SDK's threads post to it.
 */
public final class AdTestSupport {

	/**
	 * Condition polled by idleUntil; an exception thrown here ends the wait with that exception.
	 */
	public interface Check {
		boolean done() throws Exception;
	}

	public static AdServer startServer(int flushTime) throws IOException {
		AdServer server = new AdServer(0, flushTime, new File("stubs/images"));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
		return server;
	}

	public static void stopServer(AdServer server) {
		AdManager.onDestroy();
		server.stop();
		// Cleared so a later test that starts no server does not send requests to a closed port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper until the check passes, failing after 1000 rounds (over 10 s). */
	public static void idleUntil(Check check) throws Exception {
		// The check runs before each idle, so a condition that is already true returns without
		// running the looper; the 10 ms sleep gives other threads time to post.
		for (int i = 0; !check.done(); i++) {
			if (i == 1000) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Moves Robolectric's clock on, running what falls due. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Robolectric's window manager never tells the window that the app is visible: do so. */
	public static void makeAppVisible(Activity activity) {
		// Calls ViewRootImpl's hidden dispatchAppVisibility through reflection, then idles so the
		// event is handled before the caller continues.
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
				"dispatchAppVisibility", ClassParameter.from(boolean.class, true));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
