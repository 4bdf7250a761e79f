/*
 * Shows a single ad inside a RelativeLayout and fetches that ad when its window first becomes
 * visible. The fetch result comes back through the AdReceiveListener callbacks. setAdData posts it
 * to the handler, which builds an icon-and-text view or a banner view, swaps it in with
 * displayView and reports the outcome to BIInterface and to the adapter listener. A click on the
 * layout opens the current ad's link, logs the click, may record a CVR action and sends click data
 * on a background thread. The flag mInitAd and the field mCurrentAd carry state between the fetch,
 * display and click paths.
 */
package net.evtatia.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import net.evtatia.ad.bean.AdLayoutBean;
import net.evtatia.ad.bean.AdOrAppsBean;
import net.evtatia.ad.bean.BannerAdBean;
import net.evtatia.ad.bean.CVRActionBean;
import net.evtatia.ad.bean.IconTextAdBean;
import net.ad.http.HttpHandler;
import net.ad.manager.AdManager;
import net.evtatia.ad.util.AdLinkOpener;
import net.evtatia.ad.util.AdReceiveListener;
import net.evtatia.ad.util.BIInterface;
import net.evtatia.ad.util.GetCloudAdUtil;
import net.evtatia.ad.util.Logger;
import net.evtatia.ad.view.GifView;

import org.json.JSONException;
import org.json.JSONObject;

class AdLayoutView extends RelativeLayout implements View.OnClickListener,
		AdReceiveListener {
	/**
	 * Message code the handler switches on; setAdData is the only sender in this class.
	 */
	private static final byte UPDATE_AD = 0x1;

	/**
	 * Screen density factor, later read from the display metrics; used for dp-to-pixel sizing and
	 * bitmap density scaling.
	 */
	private float mScale;
	/**
	 * Last ad whose view was built; onClick reads its link and ids, so it stays null until a
	 * display succeeds.
	 */
	AdLayoutBean mCurrentAd;
	private String mSdkKey;
	private String mLanguage;
	/**
	 * Guards mAdapterListener between setAdListener and the success notifications in the handler.
	 */
	Object mAdapterListenerLock;
	AdAdapterListener mAdapterListener;
	/**
	 * Becomes true once an ad view is on screen; until then every transition to VISIBLE starts
	 * another fetch.
	 */
	boolean mInitAd = false;

	/**
	 * Created with no Looper argument, so it runs on the thread that constructed the view;
	 * setAdData routes results here so that views are only built and added on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATE_AD: {
				AdLayoutBean adBean = (AdLayoutBean) msg.obj;

				// Type "1" is an icon-and-text ad and "2" is a banner; any other type leaves the
				// view and listener untouched.
				if (adBean.getAdType().equals("1")) {
					try {
						View ad = createIconTextAd((IconTextAdBean) adBean);

						if (ad != null) {
							displayView(ad);
							mInitAd = true;
						}

						// Set even when the built view is null, so clicks still act on this ad.
						mCurrentAd = adBean;

						BIInterface.adLunche(getContext(), new Date(),
								1,
								mCurrentAd.getAdId(), "BG",
								1,
								getActivityName());
						synchronized (mAdapterListenerLock) {
							if (mAdapterListener != null) {

								mAdapterListener.onReceiveAd();
							}
						}
					} catch (Exception e) {
						BIInterface.adLunche(getContext(), new Date(),
								0, adBean.getAdId(), "BG",
								1,
								getActivityName());
						Log.e("AdLayout", e.toString());
						if (mAdapterListener != null) {
							mAdapterListener.onFailedToReceiveAd(e);
						}
					}
				} else if (adBean.getAdType().equals("2")) {
					try {
						// A banner with no image data is reported as a failure and nothing is
						// displayed; the break skips the success logging below.
						if (adBean.getImageData() != null) {
							View ad = createBannerAd((BannerAdBean) adBean);

							if (ad != null) {
								displayView(ad);
								mInitAd = true;
							}

							mCurrentAd = adBean;
						} else {
							Logger.getLogger().e(
									"Banner image data is null.");

							BIInterface.adLunche(getContext(), new Date(),
									0, adBean.getAdId(),
									"BG", 1,
									getActivityName());
							if (mAdapterListener != null) {
								mAdapterListener
										.onFailedToReceiveAd(new Exception(
												"Banner image data is null."));
							}
							break;
						}
					} catch (Exception e) {
						BIInterface.adLunche(getContext(), new Date(),
								0, adBean.getAdId(), "BG",
								1,
								getActivityName());
						Log.e("AdLayout", e.toString());
						if (mAdapterListener != null) {
							mAdapterListener.onFailedToReceiveAd(e);
						}
						// Leaves the switch, so a failed banner never reaches the success report
						// after the try block.
						break;
					}

					// Banner success is logged only after the try block, meaning both the build
					// and the display completed.
					BIInterface.adLunche(getContext(), new Date(),
							1, adBean.getAdId(), "BG",
							1, getActivityName());
					synchronized (mAdapterListenerLock) {
						if (mAdapterListener != null) {

							mAdapterListener.onReceiveAd();
						}
					}
				}
			}
				break;
			}
		}
	};

	AdLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Placeholder until initView reads the real display density.
		mScale = 1f;
		mAdapterListenerLock = new Object();
		initView();
	}

	AdLayoutView(Context context) {
		super(context);
		mScale = 1f;
		mAdapterListenerLock = new Object();
		initView();
	}

	private void initView() {
		// For example, density 1.5 makes a 50 dp ad height become 75 pixels in createIconTextAd.
		mScale = getContext().getResources().getDisplayMetrics().density;

		setBackgroundColor(0xbf22202f);
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		mLanguage = getContext().getResources().getConfiguration().locale
				.getLanguage();
		// Falls back to "en" when the locale has no language.
		if (mLanguage == null || mLanguage.length() == 0)
			mLanguage = "en";

		mSdkKey = AdManager.getpublisherId(
				"AD_LAYOUT_SDK_KEY",
				getContext());
		// A missing key is only logged; construction continues and the empty or null key is later
		// passed into CVR actions.
		if (mSdkKey == null || mSdkKey.equals("")) {
			Log.e("AdLayout", "Get AD_LAYOUT_APP_ID failed");
		}
	}

	final View createIconTextAd(IconTextAdBean currentAd) {
		// Adding 0.5 rounds to the nearest pixel: 50 × 1.5 + 0.5 = 75.5, which truncates to 75.
		int adHeight = (int) (50 * mScale + 0.5f);
		RelativeLayout contentLayout = new RelativeLayout(getContext());
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				adHeight));

		LinearLayout adContentLayout = new LinearLayout(getContext());
		adContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));

		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);

		ImageView adIconView = new ImageView(getContext());
		// The numeric ids let RelativeLayout rules refer to these children; 18 is the id the
		// content block is placed left of.
		adIconView.setId(17);
		adIconView.setPadding(8, 2, 3, 2);
		adIconView.setLayoutParams(imageParams);

		if (currentAd.getImageData() != null
				&& currentAd.getImageData().length > 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(
					currentAd.getImageData(), 0,
					currentAd.getImageData().length);
			// Divides the bitmap's density by the screen scale so that it draws larger: a density
			// of 240 with scale 1.5 becomes 160.
			bitmap.setDensity((int) (bitmap.getDensity() / mScale));
			adIconView.setImageBitmap(bitmap);
		}

		adContentLayout.addView(adIconView);

		RelativeLayout.LayoutParams adNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		TextView adTextView = new TextView(getContext());
		adTextView.setId(19);
		adTextView.setTextColor(ColorStateList.valueOf(0xffffffff));
		adTextView.setEllipsize(TextUtils.TruncateAt.END);
		// Text longer than three lines is cut with an ellipsis at the end.
		adTextView.setMaxLines(3);
		adTextView.setTextSize(14f);
		adTextView.setPadding(3, 2, 3, 2);
		adTextView.setGravity(Gravity.CENTER);
		adTextView.setLayoutParams(adNameParams);
		adTextView.setText(currentAd.getText());

		adContentLayout.addView(adTextView);

		ImageView moreImageView = new ImageView(getContext());
		moreImageView.setId(18);
		// A missing resource leaves the download icon empty instead of failing the build.
		Bitmap bitmap = getImageFromAssetFile("adlayout_ad_download.png");
		if (bitmap != null) {
			int density = (int) (bitmap.getDensity() / mScale);

			bitmap.setDensity(density);
			moreImageView.setImageBitmap(bitmap);
		}

		RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		moreParams
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		moreImageView.setPadding(8, 2, 5, 0);

		RelativeLayout.LayoutParams adContentParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		adContentParams
				.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Keeps the icon-and-text block to the left of the download image (id 18), so long text
		// cannot overlap it.
		adContentParams.addRule(
				RelativeLayout.LEFT_OF,
				18);
		adContentParams
				.addRule(RelativeLayout.CENTER_VERTICAL);

		contentLayout.addView(adContentLayout, adContentParams);
		// The download image is added after the block that refers to its id; RelativeLayout
		// resolves the rules among its children at layout time.
		contentLayout.addView(moreImageView, moreParams);
		return contentLayout;
	}

	final View createBannerAd(BannerAdBean currentAd) {
		RelativeLayout contentLayout = new RelativeLayout(getContext());
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// 1: static image, 2: animated GIF
		if (currentAd.getBannerAdImageType() == 1) {
			// If the image data is null, an empty ImageView is still added, though the handler
			// already rejects banners without data.
			ImageView imageView = new ImageView(getContext());

			if (currentAd.getImageData() != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(
						currentAd.getImageData(), 0,
						currentAd.getImageData().length);
				bitmap.setDensity((int) (bitmap.getDensity() / mScale));
				imageView.setImageBitmap(bitmap);
			}

			contentLayout.addView(imageView);
		} else if (currentAd.getBannerAdImageType() == 2) {
			// GifView receives the scale so that it can size the animation itself.
			GifView gifView = new GifView(getContext(), mScale);

			if (currentAd.getImageData() != null) {
				gifView.setGifImage(currentAd.getImageData());
			}
			contentLayout.addView(gifView);
		}

		// A banner image type other than 1 or 2 returns an empty container, which the handler
		// still displays as a success.
		return contentLayout;
	}

	private Bitmap getImageFromAssetFile(String fileName) {
		Bitmap bitmap = null;
		try {
			// The name has no leading slash, so it resolves relative to this class's package; a
			// missing resource gives a null stream, the exception is caught and null is returned.
			InputStream inputStream = getClass()
					.getResourceAsStream(fileName);

			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Remove all views and display the ad view
	 * 
	 * @param view
	 *            _ Ad view
	 */
	final void displayView(View view) {
		// Only one ad view is ever a child; the previous one is discarded.
		removeAllViews();
		addView(view);
	}

	@Override
	public void onReceiveMenueAd(AdLayoutBean adObjects) {
		Logger.getLogger().e("obtain ad data succeed");
		// A null bean is reported to the adapter listener as a failure and never reaches the
		// handler.
		if (adObjects != null) {

			setAdData(adObjects);
		} else {
			if (mAdapterListener != null) {

				mAdapterListener.onFailedToReceiveAd(new Exception(
						"AdBean is null."));
			}
		}
	}

	@Override
	public void onReceivePushAdOrApp(AdOrAppsBean adObject) {
	}

	@Override
	public void onReceiveMenueApp(ArrayList adObjects) {
	}

	@Override
	public void onFailedToReceiveAd(Exception e) {
		// Forwards fetch failures unchanged to the adapter listener.
		Logger.getLogger().e(e);
		if (mAdapterListener != null) {

			mAdapterListener.onFailedToReceiveAd(e);
		}
	}

	public void setAdData(AdLayoutBean adData) {
		Message msg = new Message();
		msg.what = UPDATE_AD;
		msg.obj = adData;
		// May be called from any thread; the handler does the UI work.
		handler.sendMessage(msg);
	}

	/**
	 * View listen implementation, handling click events
	 **/
	@Override
	public void onClick(View v) {
		// Reacts only to clicks on this layout itself, and only after an ad with a link has been
		// displayed.
		if (v == this && mCurrentAd != null && mCurrentAd.getHref() != null) {

			try {
				AdLinkOpener.open(mCurrentAd.getHref(), getContext());
			} catch (ActivityNotFoundException e) {
				Log.e("AdLayout", e.toString());
			}

			BIInterface.adClick(getContext(), new Date(), mCurrentAd.getHref(),
					mCurrentAd.getAdId(), "BG", 1,
					getActivityName());
            // The CVR action is only recorded here when the CVRReceiver class is not loadable
            boolean needAddCVR = true;
            try {
                // Class.forName throws when the class cannot be loaded, so needAddCVR stays true;
                // when it loads, the CVR action is left to that class.
                if(Class.forName("net.evtatia.ad.CVRReceiver") != null) {
                    needAddCVR = false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if(needAddCVR) {
                AdManager.addCVR(new CVRActionBean(mSdkKey, mCurrentAd
                        .getAdId(), mCurrentAd.getPlanId(), mCurrentAd.getPackageName(), System.currentTimeMillis()));
            }

            // A JSON error leaves the fields added so far, and the partial object is still sent.
            JSONObject data = new JSONObject();
            try {
                data.put("sessionId", AdManager.getSessionId());
                data.put("adId", mCurrentAd.getAdId());
                data
                        .put("planId", mCurrentAd.getPlanId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The network request runs on a new thread so that the click handler does not block
            // the UI thread.
            new Thread(new HttpHandler(
                    "http://ads.example/bbmf_boss/application_clickAdvertising.action", data.toString(), null)).start();

            if (mAdapterListener != null) {
                mAdapterListener.onClickAd();
            }
        }
	}

	  @Override 
    protected void onWindowVisibilityChanged(int visibility) { 
	    // Fetches only while no ad has been shown; after a display succeeds, later visibility
	    // changes do nothing.
	    if(visibility == View.VISIBLE && !mInitAd) {
		    JSONObject data = new JSONObject();
            try {
                data.put("responseType", "json");
                data.put("sessionId", AdManager.getSessionId());
                data.put("adSize", "banner");
            } catch (JSONException e) {
                e.printStackTrace();
            }
      
            new GetCloudAdUtil(getContext()).getAdLayoutCloudAd(this,
                    "http://ads.example/bbmf_boss/application_getAdvertising.action", data
                            .toString());
            // Registers the click listener when a fetch starts, so clicks are handled only after
            // the first fetch and are ignored until an ad is set.
            setOnClickListener(this);
	      
        }
	  }

	final String getActivityName() {
		// This is the class of the context the view was created with, which is the hosting
		// activity when the view is inflated in an activity.
		return getContext().getClass().getName();
	}

	void setAdListener(AdAdapterListener adListener) {
		// Uses the same lock the handler holds when it notifies on success.
		synchronized (mAdapterListenerLock) {

			mAdapterListener = adListener;
		}
	}
}
