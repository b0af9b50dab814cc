/*
 * On confirmation, starts loading an interstitial ad and starts VKDeleteService with the stored
 * requestService code and MainActivity.userId as intent extras. The ad and the service are
 * independent: the service is started whether or not the ad ever loads, and the button index which
 * is not consulted.
 */
package ui.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.yandex.mobile.ads.common.AdRequest;

import org.vellador.raccoon.services.VKDeleteService;
import org.vellador.raccoon.ui.MainActivity;

public class ConfirmDeleteDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final int requestService;

    public ConfirmDeleteDialogListener(MainActivity activity, int requestService) {
        this.activity = activity;
        this.requestService = requestService;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // load the interstitial ad; it is shown once loaded
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener has to be in place before loadAd, otherwise the loaded event could not
        // reach AdShowListener and the ad would never be shown.
        activity.interstitialAd.setInterstitialAdEventListener(new AdShowListener(activity));
        activity.interstitialAd.loadAd(adRequest);
        Intent intent = new Intent(activity, VKDeleteService.class);
        // These key strings are the only link to the receiving service, so they must match the
        // keys it reads.
        intent.putExtra("requestService", requestService);
        intent.putExtra("userId", MainActivity.userId);
        activity.startService(intent);
    }

}
