/*
 * On a dialog click, starts WallActivity only when the option given at construction is 1. Any
 * other option makes the click do nothing, and the pressed button index which is never consulted.
 */
package ui.listener;

import android.content.DialogInterface;
import android.content.Intent;

import org.vellador.raccoon.ui.MainActivity;
import org.vellador.raccoon.ui.WallActivity;

public class OpenWallDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final int option;

    public OpenWallDialogListener(MainActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (option == 1) {
            activity.startActivity(new Intent(activity.getApplicationContext(), WallActivity.class));
        }
    }

}
