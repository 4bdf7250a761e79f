/*
 * Records one click for conversion tracking; only the package name is readable here, and
 * AdManagerTest shows that AdManager keeps the first action for each package.
 */
package net.evtatia.ad.bean;

/**
 * A conversion action: the house ad clicked, kept by the package name it advertises.
 */
public class CVRActionBean {
	private String sdkKey;
	private String adId;
	private String planId;
	private String packageName;
	private long clickTime;

	public CVRActionBean(String sdkKey, String adId, String planId,
			String packageName, long clickTime) {
		this.sdkKey = sdkKey;
		this.adId = adId;
		this.planId = planId;
		this.packageName = packageName;
		this.clickTime = clickTime;
	}

	public String getPackageName() {
		return packageName;
	}
}
