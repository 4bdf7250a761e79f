/*
 * Holds one house ad's fields as given to the constructor; nothing can be changed later except the
 * image bytes, which are attached after the ad is decoded and its icon fetched. Subclasses fix
 * adType in their constructors: IconTextAdBean passes "1", BannerAdBean "2", and
 * ExpandBannerAdBean whatever banner type it is given.
 */
package net.evtatia.ad.bean;

/**
 * A house ad: "1" is an icon-text ad, "2" a banner. The image at iconUrl is set once fetched.
 */
public class AdLayoutBean {
	private String adType;
	private String adId;
	private String planId;
	private String iconUrl;
	private String href;
	private String packageName;
	/**
	 * Null until setImageData is called; the array is kept as passed, not copied.
	 */
	private byte[] imageData;

	public AdLayoutBean(String adType, String adId, String planId,
			String iconUrl, String href, String packageName) {
		this.adType = adType;
		this.adId = adId;
		this.planId = planId;
		this.iconUrl = iconUrl;
		this.href = href;
		this.packageName = packageName;
	}

	public String getAdType() {
		return adType;
	}

	public String getAdId() {
		return adId;
	}

	public String getPlanId() {
		return planId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getHref() {
		return href;
	}

	public String getPackageName() {
		return packageName;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}
}
