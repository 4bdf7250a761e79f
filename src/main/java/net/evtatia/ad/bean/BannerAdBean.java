/*
 * A house banner ad whose type is always "2"; it tells static images from GIFs by the header of
 * the fetched bytes.
 */
package net.evtatia.ad.bean;

public class BannerAdBean extends AdLayoutBean {

	public BannerAdBean(String adId, String planId, String iconUrl,
			String href, String packageName) {
		super("2", adId, planId, iconUrl, href, packageName);
	}

	/**
	 * 2 when the image is a GIF (it starts with "GIF8"), else 1.
	 */
	public int getBannerAdImageType() {
		// With no image yet, or fewer than four bytes, the result is 1, a static image.
		byte[] data = getImageData();
		if (data != null && data.length > 3 && data[0] == 'G' && data[1] == 'I'
				&& data[2] == 'F' && data[3] == '8') {
			return 2;
		}
		return 1;
	}
}
