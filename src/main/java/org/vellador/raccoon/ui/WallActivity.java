/*
 * Shows one checkbox per post kind and, when the button is pressed, turns the ticked indexes into
 * an SQL where-clause over type_id. That clause goes to VKDeleteService together with
 * MainActivity.userId, with requestService set to 1, and then the activity closes.
 */
package org.vellador.raccoon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.vellador.raccoon.services.VKDeleteService;

/**
 * Lets the user tick the kinds of post to clear: reposts (type 0), own posts (1) and posts by
 * others (2), and starts the deletion of those alone.
 */
public class WallActivity extends AppCompatActivity {

    /**
     * The array index is the type_id itself, so the checkbox order and the names array must stay
     * aligned.
     */
    public final CheckBox[] typeBoxes = new CheckBox[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] names = {"Репосты", "Свои записи", "Записи других"};
        for (int type = 0; type < typeBoxes.length; type++) {
            typeBoxes[type] = new CheckBox(this);
            typeBoxes[type].setText(names[type]);
            layout.addView(typeBoxes[type]);
        }
        Button clean = new Button(this);
        clean.setText("Очистить");
        clean.setOnClickListener(v -> startCleaning());
        layout.addView(clean);
        setContentView(layout);
    }

    private void startCleaning() {
        StringBuilder types = new StringBuilder();
        for (int type = 0; type < typeBoxes.length; type++) {
            // A comma goes only between numbers: ticking 0 and 2 gives "0,2", so the clause
            // becomes "type_id in (0,2)".
            if (typeBoxes[type].isChecked()) types.append(types.length() == 0 ? "" : ",").append(type);
        }
        // Nothing ticked: nothing to clear.
        if (types.length() == 0) return;
        Intent intent = new Intent(this, VKDeleteService.class);
        intent.putExtra("requestService", 1);
        intent.putExtra("userId", MainActivity.userId);
        // The clause contains only the loop's own digits, never text typed by the user.
        intent.putExtra("selectionTypes", "type_id in (" + types + ")");
        startService(intent);
        // Finishing right after startService leaves the deletion to the service; the chooser test
        // asserts that this activity is finishing.
        finish();
    }
}
