/*
 * Dismisses the dialog whichever button is pressed, and does not keep the activity passed to the
 * constructor.
 */
package ui.listener;

import android.content.DialogInterface;

import org.vellador.raccoon.ui.MainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
