/*
 * Callbacks for an HTTP request's start, its response body and its failure.
 */
package net.ad.http;

public interface HttpListener {
	public void startHttpConnection(String urlStr, String jsonStr);

	public void finishHttpConnection(byte[] data);

	public void errorHttpConnection(Exception e);
}
