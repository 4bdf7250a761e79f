/*
 * Checks HttpHandler against the local AdServer: a GET returns bytes equal to the image file under
 * stubs, and a POST returns a JSON answer while the server records the posted body. Failures reach
 * errorHttpConnection with a message or an exception type. The listener keeps the last body and
 * the last error in fields, so each assertion reads the result of the call just before it.
 */
package net.ad.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import net.evtatia.ad.AdTestSupport;
import net.evtatia.adserver.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13: a 200 answer's body reaches finishHttpConnection, anything else errorHttpConnection.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {
	private AdServer server;
	private byte[] body;
	private Exception error;

	private final HttpListener listener = new HttpListener() {
		public void startHttpConnection(String urlStr, String jsonStr) {
		}

		public void finishHttpConnection(byte[] data) {
			body = data;
		}

		public void errorHttpConnection(Exception e) {
			error = e;
		}
	};

	@Before
	public void setUp() throws Exception {
		// The flush time is passed as in ExampleRun; these tests only need the server running.
		server = AdTestSupport.startServer(20);
	}

	@After
	public void tearDown() {
		AdTestSupport.stopServer(server);
	}

	@Test
	public void getAndPostDeliverTheBody() throws Exception {
		// run() is called on the test thread, so the callbacks have fired by the next line.
		new HttpHandler("http://ads.example/bbmf_boss/images/icon.png", listener).run();
		assertArrayEquals(Files.readAllBytes(new File("stubs/images/icon.png").toPath()), body);

		new HttpHandler("http://ads.adserver.example/bbmf_boss/application_createSession.action",
				"{\"sdkKey\":\"k\"}", listener).run();
		assertEquals("0", new JSONObject(new String(body, "UTF-8")).getString("resultCode"));
		// The server's record of posted bodies shows the JSON was sent exactly as given.
		assertEquals("{\"sdkKey\":\"k\"}", server.posted("application_createSession.action").get(0));
		assertNull(error);
	}

	@Test
	public void otherOutcomesAreErrors() {
		// A missing file puts the status code in the message; a null URL and an unknown scheme
		// fail without any request, the latter with MalformedURLException.
		new HttpHandler("http://ads.example/bbmf_boss/images/none.png", listener).run();
		assertEquals("Http responseCode is 404", error.getMessage());
		new HttpHandler(null, listener).run();
		assertEquals("URL is null", error.getMessage());
		new HttpHandler("nothing://x", listener).run();
		assertEquals(java.net.MalformedURLException.class, error.getClass());
		// No call in this test succeeded, so body is still null.
		assertNull(body);
	}
}
