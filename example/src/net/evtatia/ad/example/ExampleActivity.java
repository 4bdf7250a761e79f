/*
 * Hosts a single AdLayout that fills the width of a LinearLayout, with a listener that logs each
 * callback under TAG so ExampleRun can count received ads from the log. On destroy it releases the
 * layout, then AdManager, and only then runs the activity's own teardown.
 */
package net.evtatia.ad.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import net.ad.manager.AdManager;
import net.evtatia.ad.AdLayout;
import net.evtatia.ad.AdLayoutListener;

/**
 * The app's part: a screen with an AdLayout, a listener that logs each call, and onDestroy()
 * when the screen closes.
 */
public class ExampleActivity extends Activity {
	/**
	 * ExampleRun filters the log by this tag and looks for lines starting with onReceiveAd, so
	 * changing the tag or the message prefix breaks that count.
	 */
	public static final String TAG = "AdLayoutExample";

	private AdLayout adLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout content = new LinearLayout(this);
		adLayout = new AdLayout(this);
		adLayout.setAdLayoutListener(new AdLayoutListener() {
			public void onReceiveAd(int sdkCode) {
				// The message is the callback name followed by the network code, e.g. onReceiveAd
				// 1 for the house ad.
				Log.i(TAG, "onReceiveAd " + sdkCode);
			}

			public void onFailedToReceiveAd(int sdkCode) {
				Log.i(TAG, "onFailedToReceiveAd " + sdkCode);
			}

			public void onClickAd(int sdkCode) {
				Log.i(TAG, "onClickAd " + sdkCode);
			}
		});
		content.addView(adLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(content);
	}

	@Override
	protected void onDestroy() {
		adLayout.onDestroy();
		AdManager.onDestroy();
		super.onDestroy();
	}
}
