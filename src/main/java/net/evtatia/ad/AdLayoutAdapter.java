/*
 * Wraps an AdLayoutView as a BaseAdapter, forwarding its callbacks to adListener together with
 * sdkBean. It uses the inherited isTimeOut, isDied and timer fields so that a timeout and a late
 * result do not both get reported.
 */
package net.evtatia.ad;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import net.evtatia.ad.bean.SDKBean;

class AdLayoutAdapter extends BaseAdapter implements AdAdapterListener {

    private AdLayoutView mAdLayoutView;

    AdLayoutAdapter(SDKBean sdkBean) {
        super(sdkBean);
    }

    @Override
    View getAdView(Context context) {
        mAdLayoutView = new AdLayoutView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mAdLayoutView.setLayoutParams(params);
        mAdLayoutView.setAdListener(this);
        super.getAdView(context);
        return mAdLayoutView;
    }

    @Override
    View getCurrentView() {
        return mAdLayoutView;
    }

    @Override
    void timeOut() {
        // Detaching the view's listener first means a result arriving after the timeout never
        // reaches this adapter.
        if (adListener == null || isDied) {
            return;
        }
        mAdLayoutView.setAdListener(null);
        adListener.onFailedToReceiveAd(sdkBean);
        destroy();
    }

    @Override
    public void onClickAd() {
        if (isTimeOut || adListener == null) {
            return;
        }
        adListener.onClickAd(sdkBean);
    }

    @Override
    public void onFailedToReceiveAd(Exception e) {
        if (!isTimeOut && adListener != null)
            adListener.onFailedToReceiveAd(sdkBean);
        // Setting isDied on any outcome makes a later timeOut return without reporting. After a
        // timeout, the outcome itself is not forwarded.
        isDied = true;
        timer.cancel();
    }

    @Override
    public void onReceiveAd() {
        if (!isTimeOut && adListener != null)
            adListener.onReceiveAd(sdkBean);
        isDied = true;
        timer.cancel();
    }

}
