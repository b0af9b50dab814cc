/*
 * On click, calls c.a.a.a.a.e, then starts LoginActivity and finishes the current activity
 * together with those below it that share its affinity, so back navigation cannot return to the
 * main screen.
 */
package ui.listener;

import android.content.Intent;
import android.view.View;

import org.vellador.raccoon.ui.LoginActivity;
import org.vellador.raccoon.ui.MainActivity;

public class LogoutClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // log out of VK
        c.a.a.a.a.e();
        activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
        activity.finishAffinity();
    }
}
