/*
 * Groups what belongs to one ad group: an expandable banner and a list of recommended apps.
 * Everything is filled through setters after construction, so any field may still be null.
 */
package net.evtatia.ad.bean;

import java.util.ArrayList;

/**
 * An ad group's banner and its recommended apps.
 */
public class AdOrAppsBean {
	private String adGroupId;
	private int popupType;
	private ExpandBannerAdBean expandBannerAdBean;
	/**
	 * A raw ArrayList, so callers cast its elements and the element type isn't checked at compile
	 * time.
	 */
	private ArrayList recomApps;

	public String getAdGroupId() {
		return adGroupId;
	}

	public void setAdGroupId(String adGroupId) {
		this.adGroupId = adGroupId;
	}

	public void setPopupType(int popupType) {
		this.popupType = popupType;
	}

	public ExpandBannerAdBean getExpandBannerAdBean() {
		return expandBannerAdBean;
	}

	public void setExpandBannerAdBean(ExpandBannerAdBean expandBannerAdBean) {
		this.expandBannerAdBean = expandBannerAdBean;
	}

	public ArrayList getRecomApps() {
		return recomApps;
	}

	public void setRecomApps(ArrayList recomApps) {
		this.recomApps = recomApps;
	}
}
