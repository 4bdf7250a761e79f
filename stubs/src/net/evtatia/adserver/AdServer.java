/*
 * Serves HTTP on the loopback address under /bbmf_boss/. Each action request's name and body are
 * recorded in order, and the answer is built from that body. createSession hands out numbered
 * session IDs with two fixed networks. getAdvertising returns three catalogue ads in rotation, but
 * only for sessions it knows. Every other action gets resultCode "0", and every JSON answer
 * carries version "1". Image paths are served from imageDir, or given 404 when the file is absent.
 * Tests call start, read posted(action), may call expireSessions to make ad requests return
 * -100012, and then call stop.
 */
package net.evtatia.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad server, which is an outside ad service and is not rebuilt here. It listens
 * on 127.0.0.1 only and answers the SDK's requests from what they send: sessions, a small
 * catalogue of house ads in turn, their images (from stubs/images) and the reports, which it
 * keeps for tests to read. It prints one line per request. Runs and tests reach it through the
 * JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port), so the SDK's URLs stay
 * as written.
 *
 * Usage: java net.evtatia.adserver.AdServer [port] [flushTime]
 */
public class AdServer implements HttpHandler {
	private static final String ACTION_PATH = "/bbmf_boss/";
	private static final String IMAGE_HOST = "http://ads.example/bbmf_boss/images/";

	private final HttpServer server;
	private final int flushTime;
	private final File imageDir;
	private final Set sessions = new HashSet();
	private final List requests = new ArrayList();
	private int sessionCount = 0;
	private int adCount = 0;

	public AdServer(int port, int flushTime, File imageDir) throws IOException {
		this.flushTime = flushTime;
		this.imageDir = imageDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(ACTION_PATH, this);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int flushTime = args.length > 1 ? Integer.parseInt(args[1]) : 20;
		AdServer adServer = new AdServer(port, flushTime, new File("stubs/images"));
		adServer.start();
		System.out.println("Ad server stand-in on 127.0.0.1:" + adServer.getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Forgets every session it issued, as when they expire. */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** The JSON bodies posted to this action so far, oldest first. */
	public synchronized List posted(String action) {
		List result = new ArrayList();
		for (int i = 0; i < requests.size(); i++) {
			String[] request = (String[]) requests.get(i);
			if (request[0].equals(action)) {
				result.add(request[1]);
			}
		}
		return result;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String action = path.substring(path.lastIndexOf('/') + 1);
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		System.out.println("[ad server] " + exchange.getRequestMethod() + " " + path + " " + body);
		try {
			if (path.startsWith(ACTION_PATH + "images/")) {
				File image = new File(imageDir, action);
				if (image.isFile()) {
					send(exchange, 200, Files.readAllBytes(image.toPath()));
				} else {
					send(exchange, 404, new byte[0]);
				}
				return;
			}
			JSONObject request = body.length() > 0 ? new JSONObject(body) : new JSONObject();
			JSONObject answer;
			synchronized (this) {
				requests.add(new String[] { action, body });
				if (action.equals("application_createSession.action")) {
					answer = createSession(request);
				} else if (action.equals("application_getAdvertising.action")) {
					answer = nextAd(request);
				} else {
					answer = new JSONObject().put("resultCode", "0");
				}
			}
			send(exchange, 200, answer.put("version", "1").toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			send(exchange, 400, e.toString().getBytes("UTF-8"));
		}
	}

	private JSONObject createSession(JSONObject request) throws JSONException {
		if (request.optString("sdkKey").length() == 0) {
			return new JSONObject().put("resultCode", "-1");
		}
		String sessionId = "S" + (++sessionCount);
		sessions.add(sessionId);
		JSONArray sdks = new JSONArray();
		sdks.put(network("1", "70", "1"));
		sdks.put(network("2", "30", "1"));
		return new JSONObject().put("resultCode", "0").put("sessionId", sessionId)
				.put("flushTime", Integer.toString(flushTime)).put("sdks", sdks);
	}

	private JSONObject network(String sdkType, String weight, String failJump)
			throws JSONException {
		return new JSONObject().put("sdkType", sdkType).put("sdkWeight", weight)
				.put("sdkSyn", "0").put("failJump", failJump);
	}

	/** The catalogue in turn: an icon-text ad, a PNG banner and a GIF banner. */
	private JSONObject nextAd(JSONObject request) throws JSONException {
		if (!sessions.contains(request.optString("sessionId"))) {
			return new JSONObject().put("resultCode", "-100012");
		}
		int index = adCount++ % 3;
		String id = Integer.toString(101 + index);
		JSONObject ad = new JSONObject().put("resultCode", "0").put("advertisingId", id)
				.put("planId", "P" + id).put("href", "http://ads.example/landing/" + id)
				.put("packageName", "com.example.advertised" + id);
		if (index == 0) {
			return ad.put("advertisingType", "1").put("adText", "Try the example app " + id)
					.put("iconUrl", IMAGE_HOST + "icon.png");
		}
		return ad.put("advertisingType", "2")
				.put("iconUrl", IMAGE_HOST + (index == 1 ? "banner.png" : "animated.gif"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
