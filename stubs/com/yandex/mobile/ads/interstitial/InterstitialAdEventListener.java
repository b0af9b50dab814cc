// Stand-in for the ad SDK's interstitial event listener (the ad service is not rebuilt).
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

public interface InterstitialAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdShown();

    void onAdDismissed();

    void onLeftApplication();

    void onReturnedToApplication();
}
