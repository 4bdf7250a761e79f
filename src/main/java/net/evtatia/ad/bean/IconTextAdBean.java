/*
 * A house ad of type "1" that adds a line of text to the icon, link and package kept by
 * AdLayoutBean.
 */
package net.evtatia.ad.bean;

public class IconTextAdBean extends AdLayoutBean {
	private String text;

	public IconTextAdBean(String adId, String planId, String iconUrl,
			String text, String href, String packageName) {
		super("1", adId, planId, iconUrl, href, packageName);
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
