/*
 * Shows rotating banner ads from several ad networks inside a RelativeLayout. AdManager's init
 * callbacks post RANDOM_SDK to mHandler. randomSDK picks a network bean, and requestSDK builds its
 * adapter through BaseAdapter.createAdAdapter and attaches the adapter's view next to the one
 * already shown. The adapters call back through the AdViewListener methods, which log the result,
 * send a report on a background thread and post RECEIVE_AD or FAILOVER_SDK. The handler then swaps
 * views, follows the bean's failover code, or schedules the next rotation mAdFlushTime seconds
 * later. Window focus, visibility and onDestroy pause, resume or stop this cycle through mPause,
 * mLive and the handler queue.
 */
package net.evtatia.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Date;
import java.util.List;

import net.evtatia.ad.bean.SDKBean;
import net.evtatia.ad.constant.SDKList;
import net.ad.http.HttpHandler;
import net.ad.manager.AdManager;
import net.ad.manager.AdManagerListener;
import net.evtatia.ad.util.AdLayoutLog;
import net.evtatia.ad.util.BIInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLayout extends RelativeLayout implements AdViewListener {

    /**
     * Message codes that mHandler handles. RANDOM_SDK is the only one the refresh timer posts or
     * cancels.
     */
    private static final int RANDOM_SDK = 0;
    private static final int FAILOVER_SDK = 1;
    private static final int RECEIVE_AD = 2;
    /**
     * Consecutive failovers allowed before the chain stops; receiveAdView resets the count on any
     * success.
     */
    private static final int MAX_FAILOVER = 4;

    /**
     * Set to true in init and cleared by onDestroy. The handler and the scheduler both check it,
     * so nothing new loads after teardown.
     */
    boolean mLive = false;
    private boolean mPause = false;

    /**
     * The view from the most recent request. It is attached before its network reports, so for a
     * while it sits beside the ad still shown.
     */
    private View mCurrentAdView;
    /**
     * The adapter of the ad currently shown. requestSDK and onDestroy compare against it so that
     * this adapter is not destroyed while its view is still visible.
     */
    private BaseAdapter mLastAdBridge;
    /**
     * The adapter created by the most recent request. It becomes mLastAdBridge only when
     * receiveAdView runs.
     */
    private BaseAdapter mCurrentAdBridge;
    /**
     * Wall-clock milliseconds of the last success or failure callback, 0 before the first.
     * scheduleRefreshTimerIfEnabled measures the refresh delay from it.
     */
    private long mLastReceiveAdTime;
    /**
     * Start time of the current request, subtracted from mLastReceiveAdTime to get the reported
     * costTime.
     */
    private long mLastRequestAdTime;
    private long mActionDownTime;

    /**
     * Failovers since the last success. failover stops once it reaches MAX_FAILOVER.
     */
    private int mFailoverCount = 0;

    AdManager mAdManager;
    /**
     * Refresh period in seconds. It stays 20 unless initFinish replaces it with the manager's
     * value, and zero or less turns rotation off.
     */
    long mAdFlushTime = 20;
    private AdLayoutListener mAdLayoutListener;
    /**
     * Every read and write of mAdLayoutListener in this class happens while holding this lock.
     */
    private Object mAdListenerLock = new Object();

    /**
     * Code of the network whose ad is shown, -1 until the first success. onInterceptTouchEvent
     * relies on it to attribute taps.
     */
    private int mCurrentSDK = -1;

    /**
     * Code of the network being loaded, -1 once an ad has been received.
     */
    private int mCurrentLoadingSDK = -1;

    public AdLayout(Context context) {
        super(context);
        init();
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the layout. Adapter
     * callbacks are posted here, so view swaps and failovers run on that thread one at a time.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once onDestroy has cleared mLive or while the layout is hidden,
            // so a stale timer or callback cannot load a new ad. setVisibility reschedules the
            // rotation when the layout is shown again.
            if (!mLive || getVisibility() != VISIBLE) {
                return;
            }
            switch (msg.what) {
            case RANDOM_SDK:
                randomSDK();
                break;
            case FAILOVER_SDK:
                SDKBean bean = (SDKBean) msg.obj;
                if (!failover(bean)) {
                    // A false result (failover limit reached, no network, or no matching code)
                    // falls back to the normal rotation timer.
                    scheduleRefreshTimerIfEnabled();
                }
                break;
            case RECEIVE_AD:
                SDKBean b = (SDKBean) msg.obj;
                // The received view is kept, the older children are removed, and the timer then
                // measures the next period from this success.
                receiveAdView(b);
                scheduleRefreshTimerIfEnabled();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Both init callbacks post RANDOM_SDK, so the first ad loads even if manager init fails. Only
     * a successful init adopts the manager's flush time; otherwise the default of 20 seconds
     * stays.
     */
    private void init() {
        mLive = true;
        AdManagerListener listener = new AdManagerListener() {

            @Override
            public void initFinish() {
                mHandler.sendEmptyMessage(RANDOM_SDK);
                mAdFlushTime = mAdManager.getFlushTime();
            }

            @Override
            public void initFailed() {
                mHandler.sendEmptyMessage(RANDOM_SDK);
            }
        };
        mAdManager = AdManager.getAdManager(getContext(), listener);
        mAdManager.getHeadFile();
    }

    /**
     * When the manager returns no bean, nothing is requested and no rotation is scheduled from
     * here. Only a later focus gain or visibility change restarts the timer.
     */
    final void randomSDK() {
        SDKBean bean = mAdManager.randomSDK();
        if (bean != null) {
            requestSDK(bean);
        }
    }

    /**
     * Returns true only when it started a request for the bean whose sdk code equals
     * sdkBean.getFailover(); the first such bean in the list wins. With MAX_FAILOVER at 4, four
     * failures in a row each start a failover, and the fifth returns false.
     */
    final boolean failover(SDKBean sdkBean) {
        try {
            if (mFailoverCount >= MAX_FAILOVER) {
                Log.e("AdLayout", "Failover over 4.Stop failover.");
                return false;
            }

            // getActiveNetworkInfo throws SecurityException when the app lacks the network-state
            // permission. The catch below logs it and reports that no failover happened.
            ConnectivityManager connectivity = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return false;
            }

            List<SDKBean> sdkList = mAdManager.getSdkList();
            for (SDKBean bean : sdkList) {
                if (bean.getSdkCode() == sdkBean.getFailover()) {
                    mFailoverCount++;
                    Log.e("AdLayout", "failover " + bean.getSdkCode());
                    // Removes the failed view before the replacement is added, so the two do not
                    // sit side by side. A plain rotation keeps the old view until the new one
                    // succeeds.
                    if (mCurrentAdView != null && indexOfChild(mCurrentAdView) != -1) {
                        try {
                            removeView(mCurrentAdView);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    requestSDK(bean);
                    return true;
                }
            }
            return false;
        } catch (SecurityException ex) {
            Log.i("AdLayout", ex.toString());
            return false;
        }
    }

    /**
     * Walks the children backwards so that removeViewAt does not shift indices not yet visited.
     * Every child except the newly received view is removed, and the previously shown adapter is
     * destroyed once, on the first removal.
     */
    final void receiveAdView(SDKBean bean) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != mCurrentAdView) {
                if (mLastAdBridge != null) {
                    mLastAdBridge.destroy();
                    mLastAdBridge = null;
                }
                removeViewAt(i);
            }
        }
        // The adapter that just succeeded becomes the shown one, so the next requestSDK will not
        // destroy it.
        mLastAdBridge = mCurrentAdBridge;
        mCurrentLoadingSDK = -1;
        mCurrentSDK = bean.getSdkCode();
        // A success resets the failover count, so a later failure can again chain up to
        // MAX_FAILOVER times.
        mFailoverCount = 0;
    }

    /**
     * The old ad view stays attached until the new one reports success; receiveAdView then removes
     * it.
     */
    private void requestSDK(SDKBean bean) {
        // A bridge that never became the shown ad, because it failed or is still loading, is
        // destroyed before it is replaced.
        if (mCurrentAdBridge != null && mCurrentAdBridge != mLastAdBridge) {
            mCurrentAdBridge.destroy();
        }
        // Start time for the costTime reported by the success and failure callbacks.
        mLastRequestAdTime = System.currentTimeMillis();
        final int sdkCode = bean.getSdkCode();
        mCurrentLoadingSDK = sdkCode;
        // Every branch sets mCurrentAdBridge through one of the view builders before the view is
        // attached.
        switch (sdkCode) {
        case SDKList.CLOUD_AD:
        case SDKList.ADMOB_AD:
        case SDKList.YOUMI_AD:
        case SDKList.WOOBOO_AD:
        case SDKList.ADWO_AD:
        case SDKList.DOMOB_AD:
        case SDKList.WIYUN_AD:
        case SDKList.WAPS_AD:
        case SDKList.SMARTMAD_AD:
        case SDKList.MILLENNIAL_AD:
        case SDKList.MOBCLIX_AD:
        case SDKList.MADVERTISE_AD:
        case SDKList.INMOBI_AD:
        case SDKList.NEXAGE_AD:
        case SDKList.APP_FLOOD:
        case SDKList.MOPUB_AD:
        case SDKList.ADMARVEL_AD:
        case SDKList.IMOBILE_AD:
        case SDKList.SMARTAP_AD:
        case SDKList.ADSTIR_AD:
            mCurrentAdView = create3rdPartyNetworkAdView(bean);
            break;
        case SDKList.AMOAD_AD:
            mCurrentAdView = createJaAmoadAdView(bean);
            break;
        case SDKList.ADLANTIS_AD:
            mCurrentAdView = createJaAdlantisAdView(bean);
            break;
        default:
            Log.i("AdLayout", "Unknow Ad network loading " + mCurrentLoadingSDK);
            // unknown networks fall back to the built-in AdLayout ad
            mCurrentLoadingSDK = SDKList.CLOUD_AD;
            // Changing the bean makes the adapter and its callbacks report CLOUD_AD. The local
            // sdkCode keeps the original code, which is not in the fixed-height list below.
            bean.setSdkCode(SDKList.CLOUD_AD);
            mCurrentAdView = create3rdPartyNetworkAdView(bean);
            break;
        }
        // A null view means createAdAdapter returned no adapter. Nothing is attached, and no
        // listener was registered that could reschedule the rotation from this request.
        if (mCurrentAdView != null) {
            if (sdkCode == SDKList.IMOBILE_AD || sdkCode == SDKList.ADLANTIS_AD
                    || sdkCode == SDKList.INMOBI_AD || sdkCode == SDKList.APP_FLOOD
                    || sdkCode == SDKList.MILLENNIAL_AD) {
                // Converts 50dp to pixels, rounded to the nearest pixel. For example, density 1.5
                // gives 75.5, which truncates to 75, and density 2 gives 100.5, which truncates to
                // 100.
                final int heightPx = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, heightPx);
                addView(mCurrentAdView, params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                addView(mCurrentAdView, params);
            }
        }
    }

    /**
     * The adapter becomes mCurrentAdBridge before its view is built, and this layout is registered
     * as its listener only after getAdView returns.
     */
    private View create3rdPartyNetworkAdView(SDKBean bean) {
        AdLayoutLog.i("Loading 3rdPartyNetwork...." + bean.getSdkCode());
        View result = null;
        mCurrentAdBridge = BaseAdapter.createAdAdapter(bean);
        if (mCurrentAdBridge != null) {
            result = mCurrentAdBridge.getAdView(getContext());
            mCurrentAdBridge.setBaseAdapterListener(this);
        }
        return result;
    }

    /**
     * Casts the context to Activity, so the layout must be created with an Activity here or a
     * ClassCastException is thrown. The host hears onReceiveAd as soon as the view is built,
     * before any adapter callback arrives.
     */
    private View createJaAmoadAdView(SDKBean bean) {
        AdLayoutLog.i("Loading JaAmoad....");
        View result = null;
        mCurrentAdBridge = BaseAdapter.createAdAdapter(bean);
        if (mCurrentAdBridge != null) {
            result = mCurrentAdBridge.getAdView((Activity) getContext());
            mCurrentAdBridge.setBaseAdapterListener(this);
        }
        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onReceiveAd(SDKList.AMOAD_AD);
            }
        }
        return result;
    }

    /**
     * Same as createJaAmoadAdView: it needs an Activity context and notifies the host of a
     * received ad at creation time.
     */
    private View createJaAdlantisAdView(SDKBean bean) {
        AdLayoutLog.i("Loading JaAdlantis....");
        View result = null;
        mCurrentAdBridge = BaseAdapter.createAdAdapter(bean);
        if (mCurrentAdBridge != null) {
            result = mCurrentAdBridge.getAdView((Activity) getContext());
            mCurrentAdBridge.setBaseAdapterListener(this);
        }
        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onReceiveAd(SDKList.ADLANTIS_AD);
            }
        }
        return result;
    }

    protected void scheduleRefreshTimerIfEnabled() {
        // removeMessages drops every queued RANDOM_SDK, so at most one rotation is pending after
        // this call.
        cancelRefreshTimer();
        if (mLive && !mPause && mAdFlushTime > 0) {
            long timeSinceLastReceiveAd = System.currentTimeMillis() - mLastReceiveAdTime;
            // With a flush time of 20: a first run (time 0) or a callback 1 second ago waits 20000
            // ms; a receive 25 seconds ago rotates at once; a receive 8 seconds ago waits 12000
            // ms. The 1500 ms window gives a full period to callbacks that have just updated
            // mLastReceiveAdTime.
            if (mLastReceiveAdTime == 0 || timeSinceLastReceiveAd <= 1500) {
                mHandler.sendEmptyMessageDelayed(RANDOM_SDK, mAdFlushTime * 1000);
            } else if (timeSinceLastReceiveAd > mAdFlushTime * 1000) {
                mHandler.sendEmptyMessage(RANDOM_SDK);
            } else {
                long timeToNextRefresh = mAdFlushTime * 1000 - timeSinceLastReceiveAd;
                mHandler.sendEmptyMessageDelayed(RANDOM_SDK, timeToNextRefresh);
            }
        }
    }

    protected void cancelRefreshTimer() {
        mHandler.removeMessages(RANDOM_SDK);
    }

    public void setAdLayoutListener(AdLayoutListener listener) {
        synchronized (mAdListenerLock) {
            mAdLayoutListener = listener;
        }
    }

    /**
     * Unknown codes are logged and return early, with no report and no host notification. Known
     * codes other than CLOUD_AD also send a click report on a new thread.
     */
    public void onClickAd(int sdkCode) {
        switch (sdkCode) {
        case SDKList.CLOUD_AD:
            Log.i("AdLayout", "AdLayout Click Ad");
            break;
        case SDKList.ADMOB_AD:
            Log.i("AdLayout", "Admob onClickAd");
            break;
        case SDKList.YOUMI_AD:
            Log.i("AdLayout", "Youmi onClickAd");
            break;
        case SDKList.WOOBOO_AD:
            Log.i("AdLayout", "Wooboo onClickAd");
            break;
        case SDKList.ADWO_AD:
            Log.i("AdLayout", "Adwo onClickAd");
            break;
        case SDKList.DOMOB_AD:
            Log.i("AdLayout", "Domob onClickAd");
            break;
        case SDKList.WIYUN_AD:
            Log.i("AdLayout", "Wiyun onClickAd");
            break;
        case SDKList.WAPS_AD:
            Log.i("AdLayout", "Waps onClickAd");
            break;
        case SDKList.SMARTMAD_AD:
            Log.i("AdLayout", "Smartmad onClickAd");
            break;
        case SDKList.MILLENNIAL_AD:
            Log.i("AdLayout", "Millennial onClickAd");
            break;
        case SDKList.MOBCLIX_AD:
            Log.i("AdLayout", "Mobclix onClickAd");
            break;
        case SDKList.MADVERTISE_AD:
            Log.i("AdLayout", "Madvertise onClickAd");
            break;
        case SDKList.INMOBI_AD:
            Log.i("AdLayout", "Inmobi onClickAd");
            break;
        case SDKList.NEXAGE_AD:
            Log.i("AdLayout", "Nexage onClickAd");
            break;
        case SDKList.APP_FLOOD:
            Log.i("AdLayout", "AppFlood onClickAd");
            break;
        case SDKList.MOPUB_AD:
            Log.i("AdLayout", "Mopub onClickAd");
            break;
        case SDKList.ADMARVEL_AD:
            Log.i("AdLayout", "Admarvel onClickAd");
            break;
        case SDKList.AMOAD_AD:
            Log.i("AdLayout", "JaAmoad onClickAd");
            break;
        case SDKList.ADLANTIS_AD:
            Log.i("AdLayout", "JaAdlantis onClickAd");
            break;
        case SDKList.IMOBILE_AD:
            Log.i("AdLayout", "JaIMobile onClickAd");
            break;
        case SDKList.SMARTAP_AD:
            Log.i("AdLayout", "SmarTap(JtadTag) onClickAd");
            break;
        case SDKList.ADSTIR_AD:
            Log.i("AdLayout", "AdStir onClickAd");
            break;
        default:
            Log.i("AdLayout", "unknow onClickAd");
            return;
        }

        // CLOUD_AD clicks skip BIInterface.adClick and the click report. The host listener below
        // is still notified.
        if (sdkCode != SDKList.CLOUD_AD && sdkCode != -1) {
            BIInterface.adClick(getContext(), new Date(), null, "999999", "BG", 1, getActivityName());
            JSONObject json = new JSONObject();
            try {
                json.put("sessionId", AdManager.getSessionId());
                json.put("networkSDK", Integer.toString(sdkCode));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpHandler http = new HttpHandler(
                    "http://ads.adserver.example/bbmf_boss/application_clickAdNetwork.action",
                    json.toString());
            // Each report runs on its own thread so the network call does not block the caller.
            new Thread(http).start();
        }

        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onClickAd(sdkCode);
            }
        }
    }

    @Override
    public void onFailedToReceiveAd(SDKBean sdkBean) {
        switch (sdkBean.getSdkCode()) {
        case SDKList.CLOUD_AD:
            Log.i("AdLayout", "AdLayout onFailedToReceive");
            break;
        case SDKList.ADMOB_AD:
            Log.i("AdLayout", "Admob onFailedToReceive");
            break;
        case SDKList.YOUMI_AD:
            Log.i("AdLayout", "Youmi onFailedToReceive");
            break;
        case SDKList.WOOBOO_AD:
            Log.i("AdLayout", "Wooboo onFailedToReceive");
            break;
        case SDKList.ADWO_AD:
            Log.i("AdLayout", "Adwo onFailedToReceive");
            break;
        case SDKList.DOMOB_AD:
            Log.i("AdLayout", "Domob onFailedToReceive");
            break;
        case SDKList.WIYUN_AD:
            Log.i("AdLayout", "Wiyun onFailedToReceive");
            break;
        case SDKList.WAPS_AD:
            Log.i("AdLayout", "Waps onFailedToReceive");
            break;
        case SDKList.SMARTMAD_AD:
            Log.i("AdLayout", "Smartmad onFailedToReceive");
            break;
        case SDKList.MILLENNIAL_AD:
            Log.i("AdLayout", "Millennial onFailedToReceive");
            break;
        case SDKList.MOBCLIX_AD:
            Log.i("AdLayout", "Mobclix onFailedToReceive");
            break;
        case SDKList.MADVERTISE_AD:
            Log.i("AdLayout", "Madvertise onFailedToReceive");
            break;
        case SDKList.INMOBI_AD:
            Log.i("AdLayout", "Inmobi onFailedToReceive");
            break;
        case SDKList.NEXAGE_AD:
            Log.i("AdLayout", "Nexage onFailedToReceive");
            break;
        case SDKList.APP_FLOOD:
            Log.i("AdLayout", "AppFlood onFailedToReceive");
            break;
        case SDKList.MOPUB_AD:
            Log.i("AdLayout", "Mopub onFailedToReceive");
            break;
        case SDKList.ADMARVEL_AD:
            Log.i("AdLayout", "Admarvel onFailedToReceive");
            break;
        case SDKList.AMOAD_AD:
            Log.i("AdLayout", "JaAmoad onFailedToReceive");
            break;
        case SDKList.ADLANTIS_AD:
            Log.i("AdLayout", "JaAdlantis onFailedToReceive");
            break;
        case SDKList.IMOBILE_AD:
            Log.i("AdLayout", "JaIMobile onFailedToReceive");
            break;
        case SDKList.SMARTAP_AD:
            Log.i("AdLayout", "SmarTap(JtadTag) onFailedToReceive");
            break;
        case SDKList.ADSTIR_AD:
            Log.i("AdLayout", "AdStir onFailedToReceive");
            break;
        default:
            Log.i("AdLayout", "unknow onFailedToReceive");
            return;
        }
        // Recording the failure time lets the scheduler's 1500 ms window grant a full period after
        // a failure.
        mLastReceiveAdTime = System.currentTimeMillis();

        if (sdkBean.getSdkCode() != SDKList.CLOUD_AD) {
            BIInterface.adLunche(getContext(), new Date(), 0, "999999", "BG", 1, getActivityName());

            // Milliseconds from requestSDK to this failure, sent as costTime with success "0".
            long costTime = mLastReceiveAdTime - mLastRequestAdTime;
            JSONObject json = new JSONObject();
            try {
                json.put("sessionId", AdManager.getSessionId());
                json.put("networkSDK", Integer.toString(sdkBean.getSdkCode()));
                json.put("success", "0");
                json.put("costTime", Long.toString(costTime));
                AdLayoutLog.i(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpHandler http = new HttpHandler(
                    "http://ads.adserver.example/bbmf_boss/application_requestAdNetwork.action",
                    json.toString());
            new Thread(http).start();
        }

        // A failover code of 0 means there is no fallback network. Otherwise the failover is
        // posted so that removing and adding views happens on the handler's thread.
        if (sdkBean.getFailover() != 0) {
            Message msg = new Message();
            msg.what = FAILOVER_SDK;
            msg.obj = sdkBean;
            mHandler.sendMessage(msg);
        } else {
            scheduleRefreshTimerIfEnabled();
        }

        // The host hears about the failure before the posted failover runs.
        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onFailedToReceiveAd(sdkBean.getSdkCode());
            }
        }
    }

    @Override
    public void onReceiveAd(SDKBean sdkBean) {
        switch (sdkBean.getSdkCode()) {
        case SDKList.CLOUD_AD:
            Log.i("AdLayout", "AdLayout onReceiveAd");
            break;
        case SDKList.ADMOB_AD:
            Log.i("AdLayout", "Admob onReceiveAd");
            break;
        case SDKList.YOUMI_AD:
            Log.i("AdLayout", "Youmi onReceiveAd");
            break;
        case SDKList.WOOBOO_AD:
            Log.i("AdLayout", "Wooboo onReceiveAd");
            break;
        case SDKList.ADWO_AD:
            Log.i("AdLayout", "Adwo onReceiveAd");
            break;
        case SDKList.DOMOB_AD:
            Log.i("AdLayout", "Domob onReceiveAd");
            break;
        case SDKList.WIYUN_AD:
            Log.i("AdLayout", "Wiyun onReceiveAd");
            break;
        case SDKList.WAPS_AD:
            Log.i("AdLayout", "Waps onReceiveAd");
            break;
        case SDKList.SMARTMAD_AD:
            Log.i("AdLayout", "Smartmad onReceiveAd");
            break;
        case SDKList.MILLENNIAL_AD:
            Log.i("AdLayout", "Millennial onReceiveAd");
            break;
        case SDKList.MOBCLIX_AD:
            Log.i("AdLayout", "Mobclix onReceiveAd");
            break;
        case SDKList.MADVERTISE_AD:
            Log.i("AdLayout", "Madvertise onReceiveAd");
            break;
        case SDKList.INMOBI_AD:
            Log.i("AdLayout", "Inmobi onReceiveAd");
            break;
        case SDKList.NEXAGE_AD:
            Log.i("AdLayout", "Nexage onReceiveAd");
            break;
        case SDKList.APP_FLOOD:
            Log.i("AdLayout", "AppFlood onReceiveAd");
            break;
        case SDKList.MOPUB_AD:
            Log.i("AdLayout", "Mopub onReceiveAd");
            break;
        case SDKList.ADMARVEL_AD:
            Log.i("AdLayout", "Admarvel onReceiveAd");
            break;
        case SDKList.AMOAD_AD:
            Log.i("AdLayout", "JaAmoad onReceiveAd");
            break;
        case SDKList.ADLANTIS_AD:
            Log.i("AdLayout", "JaAdlantis onReceiveAd");
            break;
        case SDKList.IMOBILE_AD:
            Log.i("AdLayout", "JaIMobile onReceiveAd");
            break;
        case SDKList.SMARTAP_AD:
            Log.i("AdLayout", "SmarTap(JtadTag) onReceiveAd");
            break;
        case SDKList.ADSTIR_AD:
            Log.i("AdLayout", "AdStir onReceiveAd");
            break;
        default:
            Log.i("AdLayout", "unknow onReceiveAd");
            return;
        }
        mLastReceiveAdTime = System.currentTimeMillis();

        if (sdkBean.getSdkCode() != SDKList.CLOUD_AD) {
            BIInterface.adLunche(getContext(), new Date(), 1, "999999", "BG", 1, getActivityName());

            mLastReceiveAdTime = System.currentTimeMillis();
            long costTime = mLastReceiveAdTime - mLastRequestAdTime;
            JSONObject json = new JSONObject();
            try {
                json.put("sessionId", AdManager.getSessionId());
                json.put("networkSDK", Integer.toString(sdkBean.getSdkCode()));
                json.put("success", "1");
                json.put("costTime", Long.toString(costTime));
                AdLayoutLog.i(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpHandler http = new HttpHandler(
                    "http://ads.adserver.example/bbmf_boss/application_requestAdNetwork.action",
                    json.toString());
            new Thread(http).start();
        }

        // The view swap and the next schedule happen later in the handler, where messages are
        // dropped if the layout is hidden or destroyed.
        Message msg = new Message();
        msg.what = RECEIVE_AD;
        msg.obj = sdkBean;
        mHandler.sendMessage(msg);

        // The host is notified right away, before the handler has removed the old view.
        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onReceiveAd(sdkBean.getSdkCode());
            }
        }
    }

    @Override
    public void onClickAd(SDKBean sdkBean) {
        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onClickAd(sdkBean.getSdkCode());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCurrentSDK == -1 || mCurrentSDK == SDKList.CLOUD_AD) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mActionDownTime = System.currentTimeMillis();
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // a short tap on a third-party ad counts as a click
            if (System.currentTimeMillis() - mActionDownTime < 1000) {
                onClickAd(mCurrentSDK);
            }
            mActionDownTime = 0;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing focus sets mPause, which blocks scheduling, and drops the pending rotation.
        // Regaining focus restarts the timer from mLastReceiveAdTime.
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            mPause = false;
            scheduleRefreshTimerIfEnabled();
        } else {
            mPause = true;
            cancelRefreshTimer();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Computed before super.setVisibility because getVisibility returns the new value
        // afterwards. Only a change from hidden to visible reschedules, which replaces rotations
        // the handler dropped while the layout was hidden.
        boolean shown = visibility == VISIBLE && getVisibility() != VISIBLE;
        super.setVisibility(visibility);
        if (shown) {
            scheduleRefreshTimerIfEnabled();
        }
    }

    /**
     * Should be called from the host's teardown. Clearing mLive makes the handler drop any message
     * still queued. The current bridge is destroyed, and so is the shown ad's bridge when a new
     * request is still pending.
     */
    public void onDestroy() {
        cancelRefreshTimer();
        synchronized (mAdListenerLock) {
            mAdLayoutListener = null;
        }
        if (mCurrentAdBridge != null) {
            mCurrentAdBridge.destroy();
        }
        // After a success both fields hold the same adapter. This check keeps it from being
        // destroyed twice.
        if (mLastAdBridge != null && mLastAdBridge != mCurrentAdBridge) {
            mLastAdBridge.destroy();
        }
        mLive = false;
    }

    private String getActivityName() {
        // Reports the class name of the layout's Context as the activity name passed to
        // BIInterface.
        return getContext().getClass().getName();
    }
}
