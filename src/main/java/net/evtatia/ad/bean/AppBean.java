/*
 * Describes one recommended app for the app list: name and icon for display and marketUrl for a
 * tap, with a plan id and a top flag that are set after construction.
 */
package net.evtatia.ad.bean;

/**
 * One app of the app list.
 */
public class AppBean {
	private String id;
	private String name;
	private String iconUrl;
	/**
	 * CellViewGroup hands this to AdLinkOpener, so it must be a URI that some activity can view.
	 */
	private String marketUrl;
	private String packageName;
	private String planId;
	/**
	 * False unless setTop is called.
	 */
	private boolean top = false;

	public AppBean(String id, String name, String iconUrl, String marketUrl,
			String packageName) {
		this.id = id;
		this.name = name;
		this.iconUrl = iconUrl;
		this.marketUrl = marketUrl;
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getMarketUrl() {
		return marketUrl;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}
}
