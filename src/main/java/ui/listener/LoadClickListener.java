/*
 * On click, constructs a SyncLoader for the activity without keeping a reference to it, then shows
 * a short loading toast.
 */
package ui.listener;

import android.view.View;
import android.widget.Toast;

import app.sync.SyncLoader;

import org.vellador.raccoon.ui.MainActivity;

public class LoadClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LoadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing else is ever called on this instance, so any work has to start inside its
        // constructor.
        new SyncLoader(activity);
        Toast.makeText(activity, "Загрузка", Toast.LENGTH_SHORT).show();
    }
}
