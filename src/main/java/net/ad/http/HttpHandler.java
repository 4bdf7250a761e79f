/*
 * Runs one HTTP request for the address in urlStr and reports the outcome to an optional
 * HttpListener. A non-null jsonStr is sent as a POST body; a null one makes a GET. On status 200
 * the whole response body is read into a byte array and passed to finishHttpConnection; other
 * status codes, a malformed URL and I/O errors go to errorHttpConnection. While the static
 * AdManager.NEED_HOST flag is set, the URL is rewritten to point at AdManager.HOST_URL, and the
 * real host name is sent in an X-Online-Host header. An unresolved-host error switches that flag
 * on for every later request and retries this request once.
 */
package net.ad.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.ad.manager.AdManager;
import net.evtatia.ad.util.Logger;

public class HttpHandler implements Runnable {
	/**
	 * Overwritten with the gateway form of the address when getHttpData runs with NEED_HOST set.
	 */
	private String urlStr;

	/**
	 * Null selects GET; any non-null value selects POST with these bytes as the body.
	 */
	private String jsonStr;

	/**
	 * May be null; then a 200 body is not read and errors are not reported.
	 */
	private HttpListener httpListener;

	public HttpHandler(String urlStr, String jsonStr) {
		this(urlStr, jsonStr, null);
	}

	public HttpHandler(String urlStr, HttpListener listener) {
		this(urlStr, null, listener);
	}

	public HttpHandler(String urlStr, String jsonStr, HttpListener listener) {
		this.urlStr = urlStr;
		this.jsonStr = jsonStr;
		httpListener = listener;
	}

	public void run() {
		if (urlStr == null) {
			if (httpListener != null)
				httpListener.errorHttpConnection(new Exception("URL is null"));

		} else {
			getHttpData();
		}
	}

	private void getHttpData() {
		InputStream inputStream = null;
		ByteArrayOutputStream _stream = null;
		HttpURLConnection connection = null;
		String _webHost = null;
		
		try {

			/**
			 * 通过网关地址访问，原主机名放到X-Online-Host请求头中
			 */
			if (AdManager.NEED_HOST) {
				if (urlStr.toLowerCase().startsWith("http://")) {
					urlStr = urlStr.substring(7);
				}
				
				String _webPath = null;
				int slashIndex = urlStr.indexOf('/');
				// A slash at index 0 counts as no path, so the whole string is treated as the
				// host.
				if (slashIndex > 0) {
					_webPath = urlStr.substring(slashIndex);
					_webHost = urlStr.substring(0, slashIndex);
				} else {
					_webHost = urlStr;
				}
				
				int colonIndex = _webHost.indexOf(":");
				String _webPort = null;
				if (colonIndex > -1) {
					_webPort =_webHost.substring(colonIndex + 1);
					_webHost =_webHost.substring(0, colonIndex);
				}
				
				StringBuffer sb =new StringBuffer();
				sb.append("http://").append(AdManager.HOST_URL);
				if (_webPort != null) {
					sb.append(":").append(_webPort);
				}
				if (_webPath != null) {
					sb.append(_webPath);
				}
				
				urlStr = sb.toString();
			}
			
			URL url = new URL(urlStr);
			
			Logger.getLogger().d("Send HTTP: " + urlStr);
			Logger.getLogger().d("Send Json: " + jsonStr);

			connection = (HttpURLConnection) url.openConnection();
			if (jsonStr != null) {
				connection.setRequestMethod("POST");
				if (AdManager.NEED_HOST) {
					if (_webHost != null) {
						// The header is set only when the address was rewritten through the
						// gateway.
						connection.setRequestProperty("X-Online-Host", _webHost);
					}
				}
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("Content-Type", "text/html");
				connection.connect();

				// 发送Json串
				byte[] bytes = jsonStr.getBytes();
				// An empty jsonStr still makes a POST, just with no body written.
				if (bytes != null && bytes.length > 0) {
					OutputStream outputStream = connection.getOutputStream();
					outputStream.write(bytes, 0, bytes.length);
					outputStream.close();
				}

			} else {
				connection.setRequestMethod("GET");
				if (AdManager.NEED_HOST) {
					if (_webHost != null) {
						connection.setRequestProperty("X-Online-Host", _webHost);
					}
				}
				connection.connect();
			}

			int responseCode = connection.getResponseCode();
			// Only exactly 200 counts as success; any other 2xx code is reported as an error.
			if (responseCode == 200) {
				if (httpListener != null) {
					inputStream = connection.getInputStream();
					_stream = new ByteArrayOutputStream();
					byte[] datas = new byte[512];
					int len;
					// Reads in 512-byte chunks until read returns -1; a zero-length read writes
					// nothing.
					do {
						len = inputStream.read(datas);
						if (len > 0) {
							_stream.write(datas, 0, len);
						}
					} while (len != -1);
					byte[] result = _stream.toByteArray();
					httpListener.finishHttpConnection(result);
					_stream.close();
					inputStream.close();
				}

				connection.disconnect();
			} else {
				connection.disconnect();
				if (httpListener != null) {
					httpListener.errorHttpConnection(new Exception(
							"Http responseCode is " + responseCode));
				}
			}

		} catch (MalformedURLException e) {
			if (httpListener != null)
				httpListener.errorHttpConnection(e);
		} catch (IOException e) {
			// An unresolved host without the gateway flips NEED_HOST and calls getHttpData again.
			// That second pass takes the gateway path, and any further failure goes to the
			// listener.
			if (!AdManager.NEED_HOST) {
				if (e.toString().indexOf("Host is unresolved:") > -1) {
					AdManager.NEED_HOST = true;
					getHttpData();
				} else {
					if (httpListener != null)
						httpListener.errorHttpConnection(e);
				}

			} else {
				if (httpListener != null)
					httpListener.errorHttpConnection(e);
			}
		}
	}

}
