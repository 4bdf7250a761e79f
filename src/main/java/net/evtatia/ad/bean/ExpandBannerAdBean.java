/*
 * Extends the house ad with a name, popup type, popup text, a second link and four popup icon
 * URLs. These are stored here, but this class offers no getters for them.
 */
package net.evtatia.ad.bean;

/**
 * A banner with its popup: bannerType is its ad type, link its href and adGroupId its plan id.
 */
public class ExpandBannerAdBean extends AdLayoutBean {
	private String adName;
	private int popupType;
	private String adText;
	private String link2;
	private String popupIconH1;
	private String popupIconV1;
	private String popupIconH2;
	private String popupIconV2;

	public ExpandBannerAdBean(String adId, String adGroupId, String adName,
			int popupType, String iconUrl, String bannerType, String adText,
			String link, String link2, String popupIconH1, String popupIconV1,
			String popupIconH2, String popupIconV2) {
		// An empty package name, never null, is passed for every expandable banner.
		super(bannerType, adId, adGroupId, iconUrl, link, "");
		this.adName = adName;
		this.popupType = popupType;
		this.adText = adText;
		this.link2 = link2;
		this.popupIconH1 = popupIconH1;
		this.popupIconV1 = popupIconV1;
		this.popupIconH2 = popupIconH2;
		this.popupIconV2 = popupIconV2;
	}
}
