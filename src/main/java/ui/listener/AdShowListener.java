/*
 * Shows the activity's interstitial ad as soon as it finishes loading, and ignores every other ad
 * event, including a failed load. ConfirmDeleteDialogListener registers it before calling loadAd,
 * so the ad appears asynchronously, after the delete service has already been started.
 */
package ui.listener;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import org.vellador.raccoon.ui.MainActivity;

public class AdShowListener implements InterstitialAdEventListener {

    public final MainActivity activity;

    public AdShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.interstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(final AdRequestError adRequestError) {
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onLeftApplication() {
    }

    @Override
    public void onReturnedToApplication() {
    }
}
