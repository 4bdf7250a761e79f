package net.evtatia.ad.bean;

import java.util.ArrayList;

/**
 * An ad group's banner and its recommended apps.
 */
public class AdOrAppsBean {
	private String adGroupId;
	private int popupType;
	private ExpandBannerAdBean mExpandBannerAdBean;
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

	public ExpandBannerAdBean getmExpandBannerAdBean() {
		return mExpandBannerAdBean;
	}

	public void setmExpandBannerAdBean(ExpandBannerAdBean expandBannerAdBean) {
		mExpandBannerAdBean = expandBannerAdBean;
	}

	public ArrayList getRecomApps() {
		return recomApps;
	}

	public void setRecomApps(ArrayList recomApps) {
		this.recomApps = recomApps;
	}
}
