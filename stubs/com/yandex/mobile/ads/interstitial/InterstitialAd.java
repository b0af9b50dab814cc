// Stand-in for the ad SDK's interstitial ad (the ad service is not rebuilt): loadAd reports a
// loaded ad on the main looper; show shows nothing, only logs and reports it.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequest;

public class InterstitialAd {
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * This load never fails in this stub, whereas the Yandex SDK fetches an ad and can call
     * onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        InterstitialAdEventListener target = listener;
        if (target != null) new Handler(Looper.getMainLooper()).post(target::onAdLoaded);
    }

    public void show() {
        Log.i("InterstitialAd", "ad shown");
        if (listener != null) listener.onAdShown();
    }
}
