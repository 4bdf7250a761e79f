/*
 * Exercises AdLayoutView and the house-ad adapter from BaseAdapter outside any AdLayout. show
 * builds a plain Activity and attaches a listener that records callbacks in calls. It then sets
 * the banner and idles the main looper, so posted work has run before the assertions. The timeout
 * test waits with real sleeps, not with Robolectric's clock, and checks what the adapter reports
 * before and after the timeout.
 */
package net.evtatia.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.evtatia.ad.bean.BannerAdBean;
import net.evtatia.ad.bean.SDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2's banner branch: a banner is reported received only when it is shown; job 5's timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLayoutViewTest {
	private final List calls = new ArrayList();

	private AdLayoutView show(BannerAdBean banner) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdLayoutView view = new AdLayoutView(activity);
		view.setAdListener(new AdAdapterListener() {
			public void onReceiveAd() {
				calls.add("receive");
			}

			public void onFailedToReceiveAd(Exception e) {
				calls.add("fail");
			}

			public void onClickAd() {
				calls.add("click");
			}
		});
		view.setAdData(banner);
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	@Test
	public void bannerWithoutImageIsOnlyAFailure() {
		// Without image data, setAdData reports only a failure and adds no child.
		AdLayoutView view = show(new BannerAdBean("9", "P9", "http://i/9.png", "http://h/9", "p9"));
		assertEquals("[fail]", calls.toString());
		assertEquals(0, view.getChildCount());
	}

	@Test
	public void bannerWithImageIsShownAndReceived() throws Exception {
		BannerAdBean banner = new BannerAdBean("9", "P9", "http://i/9.png", "http://h/9", "p9");
		// With image bytes from banner.png, getBannerAdImageType gives 1, and the banner becomes
		// the single child and mCurrentAd.
		banner.setImageData(Files.readAllBytes(new File("stubs/images/banner.png").toPath()));
		assertEquals(1, banner.getBannerAdImageType());
		AdLayoutView view = show(banner);
		assertEquals("[receive]", calls.toString());
		assertEquals(1, view.getChildCount());
		assertEquals(banner, view.mCurrentAd);
	}

	@Test
	public void houseAdTimesOutAfterFiveSecondsAndIgnoresLateResults() throws Exception {
		final List results = Collections.synchronizedList(new ArrayList());
		BaseAdapter adapter = BaseAdapter.createAdAdapter(new SDKBean(1, 100, false, 0));
		adapter.setBaseAdapterListener(new AdViewListener() {
			public void onReceiveAd(SDKBean sdkBean) {
				results.add("receive");
			}

			public void onFailedToReceiveAd(SDKBean sdkBean) {
				results.add("fail " + sdkBean.getSdkCode());
			}

			public void onClickAd(SDKBean sdkBean) {
				results.add("click");
			}
		});
		// Never attached to a window, the view asks for no ad, so the adapter's timer runs out.
		adapter.getAdView(Robolectric.buildActivity(Activity.class).setup().get());
		// After 4000 ms nothing has been reported yet; the loop then polls up to 40 × 100 ms, so
		// the test waits at most about 8 s in all.
		Thread.sleep(4000);
		assertEquals("[]", results.toString());
		for (int i = 0; i < 40 && results.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("[fail 1]", results.toString());
		((AdLayoutAdapter) adapter).onReceiveAd();
		((AdLayoutAdapter) adapter).onClickAd();
		// Results that arrive after the timeout are ignored, so the list stays [fail 1].
		assertEquals("[fail 1]", results.toString());
	}
}
