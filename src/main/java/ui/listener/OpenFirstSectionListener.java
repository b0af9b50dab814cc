/*
 * Passes the activity and the fixed code 1 to MainActivity.showConfirmDialog on every click; the
 * listeners for codes 2 and 3 are otherwise identical.
 */
package ui.listener;

import android.view.View;

import org.vellador.raccoon.ui.MainActivity;

public class OpenFirstSectionListener implements View.OnClickListener{
    public final MainActivity activity;

    public OpenFirstSectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.showConfirmDialog(activity, 1);
    }
}
