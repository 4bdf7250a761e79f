/*
 * Holds one network entry of the session. AdManagerTest shows a session's sdkType becoming the
 * code and failJump becoming the failover, and shows that the default house ad has a rate of 100.
 */
package net.evtatia.ad.bean;

/**
 * One ad network of the session: its code, its weight in the random pick, whether it runs
 * simultaneously, and the code of the network to try when it fails (0 for none).
 */
public class SDKBean {
	private int sdkCode;
	private int sdkRate;
	private boolean simultaneous;
	private int failover;

	public SDKBean(int sdkCode, int sdkRate, boolean simultaneous, int failover) {
		this.sdkCode = sdkCode;
		this.sdkRate = sdkRate;
		this.simultaneous = simultaneous;
		this.failover = failover;
	}

	public int getSdkCode() {
		return sdkCode;
	}

	/**
	 * The only setter, so the code is the one field that can change after construction.
	 */
	public void setSdkCode(int sdkCode) {
		this.sdkCode = sdkCode;
	}

	public int getSdkRate() {
		return sdkRate;
	}

	public boolean isSimultaneous() {
		return simultaneous;
	}

	public int getFailover() {
		return failover;
	}
}
