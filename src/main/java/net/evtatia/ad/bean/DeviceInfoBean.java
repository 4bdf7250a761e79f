/*
 * A plain holder of device and app values that DeviceInfoFactory fills. Every field is a string,
 * numbers such as coordinates and flags included, so each can be sent as it stands; any field left
 * unset stays null.
 */
package net.evtatia.ad.bean;

/**
 * What the session request tells the ad server of this device and app.
 */
public class DeviceInfoBean {
	/**
	 * DeviceInfoFactory.create never sets this field, so it stays null unless another caller fills
	 * it.
	 */
	private String sdkKey;
	private String language;
	private String packageName;
	/**
	 * DeviceInfoFactory always sets "android".
	 */
	private String sdkType;
	/**
	 * The SDK version passed to DeviceInfoFactory.create, unlike appVersion, which is the host
	 * app's versionName.
	 */
	private String version;
	private String appVersion;
	private String osVersion;
	private String deviceModel;
	private String timezone;
	private String carrier;
	/**
	 * Width and height in pixels joined by x, e.g. 1080x1920.
	 */
	private String resolution;
	/**
	 * The Settings.Secure ANDROID_ID that DeviceInfoFactory reads.
	 */
	private String deviceId;
	/**
	 * Latitude as Double.toString formats it, or empty when no location is known; lng follows the
	 * same rule.
	 */
	private String lat;
	private String lng;
	/**
	 * "1" when some activity handles a market details link for this package, "0" otherwise.
	 */
	private String existMarket;

	public String getSdkKey() {
		return sdkKey;
	}

	public void setSdkKey(String sdkKey) {
		this.sdkKey = sdkKey;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSdkType() {
		return sdkType;
	}

	public void setSdkType(String sdkType) {
		this.sdkType = sdkType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getExistMarket() {
		return existMarket;
	}

	public void setExistMarket(String existMarket) {
		this.existMarket = existMarket;
	}
}
