package net.evtatia.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Date;
import java.util.List;

import net.evtatia.ad.bean.SDKBean;
import net.ad.http.HttpHandler;
import net.ad.manager.AdManager;
import net.ad.manager.AdManagerListener;
import net.evtatia.ad.util.AdLayoutLog;
import net.evtatia.ad.util.BIInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner host that asks AdManager for a network, shows that network's view and rotates it on a
 * timer. Handler messages, failover and view swaps all go through mHandler, so view changes happen
 * on the thread that created the layout.
 */
public class AdLayout extends RelativeLayout implements AdViewListener {

    private static final int RANDOM_SDK = 0;
    private static final int FAILOVER_SDK = 1;
    private static final int RECEIVE_AD = 2;
    /**
     * Consecutive failovers allowed before the chain stops; reveiveAdView resets the count on any
     * success.
     */
    private static final int MAX_FAILOVER = 4;

    boolean mLive = false;
    private boolean mPause = false;

    private View mCurrentAdView;
    private BaseAdapter mLastAdBridge;
    private BaseAdapter mCurrentAdBridge;
    private long mLastReceiveAdTime;
    private long mLastRequestAdTime;
    private long mActionDownTime;

    private int mFailoverCount = 0;

    AdManager mAdManager;
    long mAdFlushTime = 20;
    private AdLayoutListener mAdLayoutListener;
    private Object mAdListenerLock = new Object();

    private int mCurrentSDK = -1;

    private int mCurrentLoadingSDK = -1;

    public AdLayout(Context context) {
        super(context);
        init();
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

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
                // When no failover happens, fall back to the normal rotation timer so the layout
                // does not go idle.
                if (!failover(bean)) {
                    scheduleRefreshTimerIfEnabled();
                }
                break;
            case RECEIVE_AD:
                SDKBean b = (SDKBean) msg.obj;
                reveiveAdView(b);
                // The next rotation is timed from this receive.
                scheduleRefreshTimerIfEnabled();
                break;
            default:
                break;
            }
        }
    };

    private void init() {
        mLive = true;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int WIDTH = (int) (320 * dm.density + 0.5f);
        int HEIGHT = (int) (50 * dm.density + 0.5f);
        AdManagerListener listener = new AdManagerListener() {

            @Override
            public void initFinish() {
                // Either outcome starts the first ad. On failure mAdFlushTime keeps its default of
                // 20 seconds.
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

    final void randomSDK() {
        SDKBean bean = mAdManager.randomSDK();
        if (bean != null) {
            requestSDK(bean);
        }
    }

    /**
     * Loads the network named by sdkBean.getFailover(). Returns false, and so loads nothing, when
     * the cap is reached, there is no active network, no bean in the SDK list has that code, or a
     * SecurityException is thrown (such as when the network-state permission is absent).
     */
    final boolean failover(SDKBean sdkBean) {
        try {
            if (mFailoverCount >= MAX_FAILOVER) {
                Log.e("AdLayout", "Failover over 4.Stop failover.");
                return false;
            }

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
                    // The failed network's view is removed at once, because it will never become
                    // the current ad.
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
     * Removes every child except the newly received view, destroying the previous bridge, then
     * makes the current bridge the one to destroy on the next swap.
     */
    final void reveiveAdView(SDKBean bean) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != mCurrentAdView) {
                if (mLastAdBridge != null) {
                    mLastAdBridge.destroy();
                    mLastAdBridge = null;
                }
                removeViewAt(i);
            }
        }
        mLastAdBridge = mCurrentAdBridge;
        mCurrentLoadingSDK = -1;
        mCurrentSDK = bean.getSdkCode();
        mFailoverCount = 0;
    }

    /**
     * The old ad view stays attached until the new one reports success; reveiveAdView then removes
     * it.
     */
    private void requestSDK(SDKBean bean) {
        // A bridge that never became the shown ad, because it failed or is still loading, is
        // destroyed before it is replaced.
        if (mCurrentAdBridge != null && mCurrentAdBridge != mLastAdBridge) {
            mCurrentAdBridge.destroy();
        }
        mLastRequestAdTime = System.currentTimeMillis();
        final int sdkCode = bean.getSdkCode();
        mCurrentLoadingSDK = sdkCode;
        switch (sdkCode) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 1001:
        case 1002:
        case 1005:
        case 1006:
        case 1007:
            mCurrentAdView = create3rdPartyNetworkAdView(bean);
            break;
        case 1003:
            mCurrentAdView = createJaAmoadAdView(bean);
            break;
        case 1004:
            mCurrentAdView = createJaAdlantisAdView(bean);
            break;
        default:
            Log.i("AdLayout", "Unknow Ad network loading " + mCurrentLoadingSDK);
            // unknown networks fall back to the built-in AdLayout ad
            mCurrentLoadingSDK = 1;
            bean.setSdkCode(1);
            mCurrentAdView = create3rdPartyNetworkAdView(bean);
            break;
        }
        if (mCurrentAdView != null) {
            // These codes get a fixed 50dp height instead of WRAP_CONTENT. For example, at density
            // 1.5: 50 * 1.5 + 0.5 = 75.5, which is truncated to 75 px.
            if (sdkCode == 1005 || sdkCode == 1004 || sdkCode == 13 || sdkCode == 15
                    || sdkCode == 10) {
                final int hightPX = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, hightPX);
                addView(mCurrentAdView, params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                addView(mCurrentAdView, params);
            }
        }
    }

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

    private View createJaAmoadAdView(SDKBean bean) {
        AdLayoutLog.i("Loading JaAmoad....");
        View result = null;
        mCurrentAdBridge = BaseAdapter.createAdAdapter(bean);
        if (mCurrentAdBridge != null) {
            // The cast requires the layout's Context to be an Activity; any other Context throws
            // ClassCastException.
            result = mCurrentAdBridge.getAdView((Activity) getContext());
            mCurrentAdBridge.setBaseAdapterListener(this);
        }
        // The listener hears of a received ad as soon as the view is created, before any load
        // result.
        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onReceiveAd(1003);
            }
        }
        return result;
    }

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
                mAdLayoutListener.onReceiveAd(1004);
            }
        }
        return result;
    }

    protected void scheduleRefreshTimerIfEnabled() {
        // Cancelling first keeps at most one RANDOM_SDK message pending. mAdFlushTime is in
        // seconds; zero or less disables rotation.
        cancelRefreshTimer();
        if (mLive && !mPause && mAdFlushTime > 0) {
            long timeSinceLastReceiveAd = System.currentTimeMillis() - mLastReceiveAdTime;
            // If nothing has been received yet, or a result arrived within the last 1.5 s, wait a
            // full interval.
            if (mLastReceiveAdTime == 0 || timeSinceLastReceiveAd <= 1500) {
                mHandler.sendEmptyMessageDelayed(RANDOM_SDK, mAdFlushTime * 1000);
            } else if (timeSinceLastReceiveAd > mAdFlushTime * 1000) {
                mHandler.sendEmptyMessage(RANDOM_SDK);
            } else {
                // Wait only for the rest of the interval. For example, with a 20 s interval and
                // the last result 5000 ms ago, the delay is 20000 - 5000 = 15000 ms.
                long timeToNextRefersh = mAdFlushTime * 1000 - timeSinceLastReceiveAd;
                mHandler.sendEmptyMessageDelayed(RANDOM_SDK, timeToNextRefersh);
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
     * Logs a click by code. Unknown codes return without reporting or notifying the listener. Code
     * 1 notifies the listener but is not reported to the server.
     */
    public void onClickAd(int sdkCode) {
        switch (sdkCode) {
        case 1:
            Log.i("AdLayout", "AdLayout Click Ad");
            break;
        case 2:
            Log.i("AdLayout", "Admob onClickAd");
            break;
        case 3:
            Log.i("AdLayout", "Youmi onClickAd");
            break;
        case 4:
            Log.i("AdLayout", "Wooboo onClickAd");
            break;
        case 5:
            Log.i("AdLayout", "Adwo onClickAd");
            break;
        case 6:
            Log.i("AdLayout", "Domob onClickAd");
            break;
        case 7:
            Log.i("AdLayout", "Wiyun onClickAd");
            break;
        case 8:
            Log.i("AdLayout", "Waps onClickAd");
            break;
        case 9:
            Log.i("AdLayout", "Smartmad onClickAd");
            break;
        case 10:
            Log.i("AdLayout", "Millennial onClickAd");
            break;
        case 11:
            Log.i("AdLayout", "Mobclix onClickAd");
            break;
        case 12:
            Log.i("AdLayout", "Madvertise onClickAd");
            break;
        case 13:
            Log.i("AdLayout", "Inmobi onClickAd");
            break;
        case 14:
            Log.i("AdLayout", "Nexage onClickAd");
            break;
        case 15:
            Log.i("AdLayout", "AppFlood onClickAd");
            break;
        case 1001:
            Log.i("AdLayout", "Mopub onClickAd");
            break;
        case 1002:
            Log.i("AdLayout", "Admarvel onClickAd");
            break;
        case 1003:
            Log.i("AdLayout", "JaAmoad onClickAd");
            break;
        case 1004:
            Log.i("AdLayout", "JaAdlantis onClickAd");
            break;
        case 1005:
            Log.i("AdLayout", "JaIMobile onClickAd");
            break;
        case 1006:
            Log.i("AdLayout", "SmarTap(JtadTag) onClickAd");
            break;
        case 1007:
            Log.i("AdLayout", "AdStir onClickAd");
            break;
        default:
            Log.i("AdLayout", "unknow onClickAd");
            return;
        }

        if (sdkCode != 1 && sdkCode != -1) {
            BIInterface.adClick(getContext(), new Date(), null, "999999", "BG", 1, getActvityName());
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
            // The report is posted on its own thread to keep network I/O off the caller's thread.
            Thread td = new Thread(http);
            td.start();
        }

        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onClickAd(sdkCode);
            }
        }
    }

    /**
     * Called by an adapter when its network yields no ad. It reports the failure, then either
     * posts a failover or reschedules the rotation.
     */
    @Override
    public void onFailedToReceiveAd(SDKBean sdkBean) {
        switch (sdkBean.getSdkCode()) {
        case 1:
            Log.i("AdLayout", "AdLayout onFailedToReceive");
            break;
        case 2:
            Log.i("AdLayout", "Admob onFailedToReceive");
            break;
        case 3:
            Log.i("AdLayout", "Youmi onFailedToReceive");
            break;
        case 4:
            Log.i("AdLayout", "Wooboo onFailedToReceive");
            break;
        case 5:
            Log.i("AdLayout", "Adwo onFailedToReceive");
            break;
        case 6:
            Log.i("AdLayout", "Domob onFailedToReceive");
            break;
        case 7:
            Log.i("AdLayout", "Wiyun onFailedToReceive");
            break;
        case 8:
            Log.i("AdLayout", "Waps onFailedToReceive");
            break;
        case 9:
            Log.i("AdLayout", "Smartmad onFailedToReceive");
            break;
        case 10:
            Log.i("AdLayout", "Millennial onFailedToReceive");
            break;
        case 11:
            Log.i("AdLayout", "Mobclix onFailedToReceive");
            break;
        case 12:
            Log.i("AdLayout", "Madvertise onFailedToReceive");
            break;
        case 13:
            Log.i("AdLayout", "Inmobi onFailedToReceive");
            break;
        case 14:
            Log.i("AdLayout", "Nexage onFailedToReceive");
            break;
        case 15:
            Log.i("AdLayout", "AppFlood onFailedToReceive");
            break;
        case 1001:
            Log.i("AdLayout", "Mopub onFailedToReceive");
            break;
        case 1002:
            Log.i("AdLayout", "Admarvel onFailedToReceive");
            break;
        case 1003:
            Log.i("AdLayout", "JaAmoad onFailedToReceive");
            break;
        case 1004:
            Log.i("AdLayout", "JaAdlantis onFailedToReceive");
            break;
        case 1005:
            Log.i("AdLayout", "JaIMobile onFailedToReceive");
            break;
        case 1006:
            Log.i("AdLayout", "SmarTap(JtadTag) onFailedToReceive");
            break;
        case 1007:
            Log.i("AdLayout", "AdStir onFailedToReceive");
            break;
        default:
            Log.i("AdLayout", "unknow onFailedToReceive");
            return;
        }
        // Failures also reset the receive time, so the rotation interval counts from this result.
        mLastReceiveAdTime = System.currentTimeMillis();

        if (sdkBean.getSdkCode() != 1) {
            BIInterface.adLunche(getContext(), new Date(), 0, "999999", "BG", 1, getActvityName());

            // Time from requestSDK to this callback in milliseconds, sent as costTime.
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
            Thread td = new Thread(http);
            td.start();
        }

        // A non-zero failover code names a fallback network. It is posted rather than called so
        // the view change runs on the handler's thread.
        if (sdkBean.getFailover() != 0) {
            Message msg = new Message();
            msg.what = FAILOVER_SDK;
            msg.obj = sdkBean;
            mHandler.sendMessage(msg);
        } else {
            scheduleRefreshTimerIfEnabled();
        }

        // The lock keeps the listener from being swapped or cleared by setAdLayoutListener or
        // onDestroy during the callback.
        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onFailedToReceiveAd(sdkBean.getSdkCode());
            }
        }
    }

    @Override
    public void onReceiveAd(SDKBean sdkBean) {
        switch (sdkBean.getSdkCode()) {
        case 1:
            Log.i("AdLayout", "AdLayout onReceiveAd");
            break;
        case 2:
            Log.i("AdLayout", "Admob onReceiveAd");
            break;
        case 3:
            Log.i("AdLayout", "Youmi onReceiveAd");
            break;
        case 4:
            Log.i("AdLayout", "Wooboo onReceiveAd");
            break;
        case 5:
            Log.i("AdLayout", "Adwo onReceiveAd");
            break;
        case 6:
            Log.i("AdLayout", "Domob onReceiveAd");
            break;
        case 7:
            Log.i("AdLayout", "Wiyun onReceiveAd");
            break;
        case 8:
            Log.i("AdLayout", "Waps onReceiveAd");
            break;
        case 9:
            Log.i("AdLayout", "Smartmad onReceiveAd");
            break;
        case 10:
            Log.i("AdLayout", "Millennial onReceiveAd");
            break;
        case 11:
            Log.i("AdLayout", "Mobclix onReceiveAd");
            break;
        case 12:
            Log.i("AdLayout", "Madvertise onReceiveAd");
            break;
        case 13:
            Log.i("AdLayout", "Inmobi onReceiveAd");
            break;
        case 14:
            Log.i("AdLayout", "Nexage onReceiveAd");
            break;
        case 15:
            Log.i("AdLayout", "AppFlood onReceiveAd");
            break;
        case 1001:
            Log.i("AdLayout", "Mopub onReceiveAd");
            break;
        case 1002:
            Log.i("AdLayout", "Admarvel onReceiveAd");
            break;
        case 1003:
            Log.i("AdLayout", "JaAmoad onReceiveAd");
            break;
        case 1004:
            Log.i("AdLayout", "JaAdlantis onReceiveAd");
            break;
        case 1005:
            Log.i("AdLayout", "JaIMobile onReceiveAd");
            break;
        case 1006:
            Log.i("AdLayout", "SmarTap(JtadTag) onReceiveAd");
            break;
        case 1007:
            Log.i("AdLayout", "AdStir onReceiveAd");
            break;
        default:
            Log.i("AdLayout", "unknow onReceiveAd");
            return;
        }
        mLastReceiveAdTime = System.currentTimeMillis();

        if (sdkBean.getSdkCode() != 1) {
            BIInterface.adLunche(getContext(), new Date(), 1, "999999", "BG", 1, getActvityName());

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
            Thread td = new Thread(http);
            td.start();
        }

        // The view swap and the next timer are done by the handler, not on the adapter's calling
        // thread.
        Message msg = new Message();
        msg.what = RECEIVE_AD;
        msg.obj = sdkBean;
        mHandler.sendMessage(msg);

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
        // No ad shown yet (-1) and code 1 are skipped; code 1 reports its own clicks through its
        // adapter.
        if (mCurrentSDK == -1 || mCurrentSDK == 1) {
            return false;
        }
        // Touches are only observed. Returning false keeps them flowing to the ad view.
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
        super.onWindowFocusChanged(hasWindowFocus);
        // Rotation pauses while the window lacks focus and resumes from the elapsed time when
        // focus returns.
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
        if (mLastAdBridge != null && mLastAdBridge != mCurrentAdBridge) {
            mLastAdBridge.destroy();
        }
        mLive = false;
    }

    /**
     * Class name of the layout's Context, normally the hosting Activity.
     */
    private String getActvityName() {
        String result = getContext().getClass().getName();
        return result;
    }
}
