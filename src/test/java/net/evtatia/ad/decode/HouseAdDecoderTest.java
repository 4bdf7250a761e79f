/*
 * Feeds HouseAdDecoder hand-written JSON answers and checks which ones each decode method accepts
 * and the beans it then exposes. json turns a single-quoted fragment into the bytes of a JSON
 * object, and AD, AD_INFO and APPS are field groups reused across answers. An accepted answer
 * returns true and replaces getMenueAd. A refused one returns false and keeps the previous bean.
 * The expired-session test shows that resultCode -1 through decodeData keeps AdManager's image
 * cache, while -100012 through decodeApps empties it.
 */
package net.evtatia.ad.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import net.ad.manager.AdManager;
import net.evtatia.ad.bean.AdLayoutBean;
import net.evtatia.ad.bean.AdOrAppsBean;
import net.evtatia.ad.bean.AppBean;
import net.evtatia.ad.bean.IconTextAdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8: decoding the ad server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdDecoderTest {
	private static final String AD = "'advertisingId':'7','planId':'P7','href':'http://h/7',"
			+ "'iconUrl':'http://i/7.png'";
	private static final String AD_INFO = "'adInfo':{'adId':'5','bannerType':'1','link':'http://l',"
			+ "'link2':'http://l2','iconUrl':'http://i/5.png','adGroupId':'G5','adName':'N',"
			+ "'adText':'T','popupType':'3','popupIconH1':'','popupIconV1':'','popupIconH2':'',"
			+ "'popupIconV2':''}";
	private static final String APPS = "'recomApps':[{'id':'1','name':'One','iconUrl':'u1',"
			+ "'marketUrl':'m1','packageName':'p1','isMainApp':1},{'id':'2','name':'Two',"
			+ "'iconUrl':'u2','marketUrl':'m2','packageName':'p2','isMainApp':0}]";

	private static byte[] json(String body) {
		// Every single quote becomes a double quote, so the fragments cannot carry an apostrophe
		// inside a value; getBytes uses the platform charset.
		return ("{" + body.replace('\'', '"') + "}").getBytes();
	}

	@Test
	public void decodesHouseAds() {
		HouseAdDecoder decoder = new HouseAdDecoder();
		// advertisingType 1 gives an icon-text ad, which needs adText.
		assertTrue(decoder.decodeData(json("'resultCode':'0','advertisingType':'1','adText':'Hi',"
				+ "'packageName':'com.p'," + AD)));
		IconTextAdBean icon = (IconTextAdBean) decoder.getMenueAd();
		assertEquals("1", icon.getAdType());
		assertEquals("7", icon.getAdId());
		assertEquals("P7", icon.getPlanId());
		assertEquals("http://h/7", icon.getHref());
		assertEquals("http://i/7.png", icon.getIconUrl());
		assertEquals("com.p", icon.getPackageName());
		assertEquals("Hi", icon.getText());

		// packageName is optional; a banner needs no text.
		assertTrue(decoder.decodeData(json("'resultCode':'0','advertisingType':'2'," + AD)));
		assertEquals("2", decoder.getMenueAd().getAdType());
		assertEquals("", decoder.getMenueAd().getPackageName());
	}

	@Test
	public void refusesBadAnswersAndKeepsTheLastAd() {
		HouseAdDecoder decoder = new HouseAdDecoder();
		assertTrue(decoder.decodeData(json("'resultCode':'0','advertisingType':'2'," + AD)));
		AdLayoutBean last = decoder.getMenueAd();
		// Refused: type 1 without adText, type 3, a missing resultCode and non-JSON input;
		// getMenueAd still returns the earlier banner.
		assertFalse(decoder.decodeData(json("'resultCode':'0','advertisingType':'1'," + AD)));
		assertFalse(decoder.decodeData(json("'resultCode':'0','advertisingType':'3'," + AD)));
		assertFalse(decoder.decodeData(json("'advertisingType':'2'," + AD)));
		assertFalse(decoder.decodeData("not json".getBytes()));
		assertEquals(last, decoder.getMenueAd());
	}

	@Test
	public void expiredSessionEndsIt() {
		AdManager.addImageCache("http://i/7.png", new byte[] { 1 });
		assertFalse(new HouseAdDecoder().decodeData(json("'resultCode':'-1'")));
		assertEquals(1, AdManager.getImageCache("http://i/7.png")[0]);
		assertFalse(new HouseAdDecoder().decodeApps(json("'resultCode':'-100012'")));
		assertNull(AdManager.getImageCache("http://i/7.png"));
	}

	@Test
	public void decodesBannersIconsAndApps() {
		HouseAdDecoder decoder = new HouseAdDecoder();
		assertTrue(decoder.decodeBanner(json("'resultCode':'0'," + AD_INFO)));
		AdLayoutBean banner = decoder.getMenueAd();
		assertEquals("5", banner.getAdId());
		assertEquals("1", banner.getAdType());
		assertEquals("G5", banner.getPlanId());
		assertEquals("http://l", banner.getHref());
		// An adInfo that holds only adId is refused.
		assertFalse(decoder.decodeBanner(json("'resultCode':'0','adInfo':{'adId':'5'}")));

		assertTrue(decoder.decodeIcon(json("'resultCode':'0','adGroupInfo':{'iconUrl':'http://g',"
				+ "'adGroupId':'G9','adGroupName':'N','popupType':'3'}")));
		assertEquals("G9", decoder.getMenueAd().getPlanId());
		assertEquals("http://g", decoder.getMenueAd().getIconUrl());
		// popupType 'x' is refused where '3' was accepted.
		assertFalse(decoder.decodeIcon(json("'resultCode':'0','adGroupInfo':{'iconUrl':'http://g',"
				+ "'adGroupId':'G9','adGroupName':'N','popupType':'x'}")));

		assertTrue(decoder.decodeApps(json("'resultCode':'0'," + APPS)));
		ArrayList apps = decoder.getApps();
		assertEquals(2, apps.size());
		AppBean one = (AppBean) apps.get(0);
		assertEquals("One", one.getName());
		assertEquals("u1", one.getIconUrl());
		assertEquals("m1", one.getMarketUrl());
		// isMainApp 1 gives isTop true and 0 gives false.
		assertTrue(one.isTop());
		assertFalse(((AppBean) apps.get(1)).isTop());
		assertTrue(decoder.decodeApps(json("'resultCode':'0','recomApps':[]")));
		// An empty recomApps is accepted, but getApps then returns null rather than an empty list.
		assertNull(decoder.getApps());

		assertTrue(decoder.decodeAd_Apps(json("'resultCode':'0','adGroupId':'G5','popupType':'3',"
				+ AD_INFO + "," + APPS)));
		AdOrAppsBean adOrApps = decoder.getAdOrAppsBean();
		assertEquals("G5", adOrApps.getAdGroupId());
		assertEquals("5", adOrApps.getExpandBannerAdBean().getAdId());
		assertEquals(2, adOrApps.getRecomApps().size());
		// Unlike decodeApps, adGroupId is required here.
		assertFalse(decoder.decodeAd_Apps(json("'resultCode':'0','popupType':'3'," + AD_INFO + "," + APPS)));
	}
}
