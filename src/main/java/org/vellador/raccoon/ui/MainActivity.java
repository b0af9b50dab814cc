/*
 * Builds the main screen in code as a single vertical LinearLayout and gives each button a
 * listener that holds this activity. Section buttons start disabled and half transparent, and the
 * progress texts start empty. Because the view fields are static, each onCreate replaces the views
 * that every outside writer sees, so the latest screen is the one updated. showConfirmDialog is
 * the shared entry point for a section's yes/no dialog and passes the same section number on to
 * the confirm listener.
 */
package org.vellador.raccoon.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import androidx.appcompat.app.AppCompatActivity;

import ui.listener.ConfirmDeleteDialogListener;
import ui.listener.DismissDialogListener;
import ui.listener.LoadClickListener;
import ui.listener.LogoutClickListener;
import ui.listener.OpenFirstSectionListener;
import ui.listener.OpenSecondSectionListener;
import ui.listener.OpenThirdSectionListener;
import ui.listener.OpenWallDialogListener;

/**
 * Main screen built in code: the account's id and name, the load button, one button per section
 * (wall, communities, friends) with its progress text, and the logout button. The views are
 * static, so the loader and the deletion service can write them.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * WallActivity reads this for its deletion intent; nothing in this class assigns it.
     */
    public static int userId;
    public static TextView statusText, loadingText;
    public static Button wallCleanButton, communitiesButton, friendsButton;
    /**
     * Written by the deletion service: MATCH_PARENT wide and of a fixed height, so a new text
     * needs no relayout.
     */
    public static TextView wallProgressText, groupsProgressText, friendsProgressText;

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 8 dp to pixels: at density 2.0 this gives 16 px of padding on every side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        // statusText starts as the placeholder "id" and loadingText starts empty until a load
        // fills them; the load test expects "id1001" and the account name.
        statusText = text(layout, "id");
        loadingText = text(layout, "");
        button(layout, "Загрузить").setOnClickListener(new LoadClickListener(this));

        // The order of the addView calls is the order on screen: each section button sits directly
        // above its own progress text.
        wallCleanButton = section(layout, "Стена");
        wallCleanButton.setOnClickListener(new OpenFirstSectionListener(this));
        wallProgressText = progressText(layout);
        communitiesButton = section(layout, "Сообщества");
        communitiesButton.setOnClickListener(new OpenSecondSectionListener(this));
        groupsProgressText = progressText(layout);
        friendsButton = section(layout, "Друзья");
        friendsButton.setOnClickListener(new OpenThirdSectionListener(this));
        friendsProgressText = progressText(layout);

        button(layout, "Выйти").setOnClickListener(new LogoutClickListener(this));
        setContentView(layout);
    }

    private TextView text(LinearLayout layout, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        layout.addView(view);
        return view;
    }

    private Button button(LinearLayout layout, String text) {
        Button button = new Button(this);
        button.setText(text);
        layout.addView(button);
        return button;
    }

    /** A section button stays disabled until its data has been loaded. */
    private Button section(LinearLayout layout, String text) {
        Button button = button(layout, text);
        button.setEnabled(false);
        button.setAlpha(0.5f);
        return button;
    }

    private TextView progressText(LinearLayout layout) {
        TextView view = new TextView(this);
        view.setSingleLine(true);
        // Single line at 32 dp tall, for example 64 px at density 2.0, so a long progress message
        // never wraps and the row never grows.
        layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (32 * getResources().getDisplayMetrics().density)));
        return view;
    }

    /**
     * Asks before clearing a section: 1 the wall, 2 the communities, 3 the friends. The wall's
     * dialog also offers to choose which posts to clear.
     */
    public static void showConfirmDialog(MainActivity activity, int section) {
        // Any section other than 1 or 2 falls through to the friends message, so 0 or 4 would also
        // ask about friends.
        String message = section == 1 ? "Удалить все записи со стены?"
                : section == 2 ? "Покинуть все сообщества?" : "Удалить всех друзей?";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Да", new ConfirmDeleteDialogListener(activity, section))
                .setNegativeButton("Нет", new DismissDialogListener(activity));
        // Only the wall gets a third button, which hands section 1 to OpenWallDialogListener; the
        // chooser test presses it and gets WallActivity.
        if (section == 1) {
            builder.setNeutralButton("Выбрать", new OpenWallDialogListener(activity, 1));
        }
        builder.show();
    }
}
