/*
 * Opens WebActivity, then calls finishAffinity, which finishes the login activity and any
 * activities below it in the task that share its affinity, so pressing back does not return to
 * login.
 */
package ui.listener;

import android.content.Intent;
import android.view.View;

import org.vellador.raccoon.ui.LoginActivity;
import org.vellador.raccoon.ui.WebActivity;

public class LoginOpenWebListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginOpenWebListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getApplicationContext(), WebActivity.class));
        activity.finishAffinity();
    }
}
