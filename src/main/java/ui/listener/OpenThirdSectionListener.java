/*
 * Passes the activity and the fixed code 3 to MainActivity.showConfirmDialog on every click; the
 * listeners for codes 1 and 2 are otherwise identical.
 */
package ui.listener;

import android.view.View;

import org.vellador.raccoon.ui.MainActivity;

public class OpenThirdSectionListener implements View.OnClickListener{
    public final MainActivity activity;

    public OpenThirdSectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.showConfirmDialog(activity, 3);
    }
}
