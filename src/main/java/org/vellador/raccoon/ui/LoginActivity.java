/*
 * Login screen built entirely in code: a warning text, a browser sign-in button at the bottom and
 * a second sign-in button stacked above it, each with its own click listener. onActivityResult
 * handles the result for request code 282. It collects token parameters either from the
 * "extra-token-data" string or from every intent extra, builds a d from them and checks its b
 * field. On success it passes the token fields on through apiManager.b, opens MainActivity and
 * closes this task's activities; otherwise it shows a failure toast.
 */
package org.vellador.raccoon.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.listener.LoginOpenWebListener;
import ui.listener.VkAuthClickListener;

import c.a.a.a.g_2;
import c.a.a.a.q.d;
import c.a.a.a.x.e;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.vellador.raccoon.R;

public class LoginActivity extends AppCompatActivity {

    /**
     * density converts dp to pixels. buttonHeight is 40 dp, for example 120 px at density 3.
     */
    public float density;
    public int buttonHeight;


    /**
     * A null intent goes straight to super. c.a.a.a.a.c_4 must already be set; otherwise
     * Intrinsics throws before any result is read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            boolean handled;
            c.a.a.a.q.b authManager = c.a.a.a.a.c_4;
            if (authManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("authManager");
                throw null;
            }

            handled = false;

            // Only request code 282 is handled here; every other code falls through to super.
            if (requestCode == 282) {
                handled = true;

                d authResult = null;
                Map<String, String> urlParams;
                // The string extra is parsed by e.a. Otherwise every extra is turned into text
                // with String.valueOf, so a null extra becomes "null".
                if (intent.hasExtra("extra-token-data")) {
                    urlParams = e.a(intent.getStringExtra("extra-token-data"));
                } else if (intent.getExtras() != null) {
                    urlParams = new HashMap<>();

                    Bundle bundle = intent.getExtras();
                    Set<String> keySet = bundle.keySet();
                    for (String key : keySet) {
                        Intrinsics.checkNotNullExpressionValue(key, "key");
                        Bundle extras = intent.getExtras();
                        urlParams.put(key, String.valueOf(extras.get(key)));
                    }
                } else {
                    // An intent without extras leaves authResult null, which leads to the failure
                    // toast.
                    urlParams = null;
                }

                // Any "error" key skips parsing. An exception from the constructor is logged and
                // also leaves authResult null.
                if (urlParams != null && urlParams.get("error") == null) {
                    try {
                        authResult = new d(new c.a.a.a.q.a(urlParams), 0, 2);
                    } catch (Exception e2) {
                        Log.e(c.a.a.a.q.b.class.getSimpleName(), "Failed to get VK token", e2);
                    }
                }

                // A result code other than RESULT_OK, no result, or authResult.b other than
                // 0 shows the failure toast.
                if (resultCode != RESULT_OK || authResult == null || authResult.b != 0) {
                    Toast.makeText(getApplicationContext(), "Не удалось авторизоваться", Toast.LENGTH_SHORT).show();
                } else {
                    c.a.a.a.q.a vkAccessToken = authResult.a;
                    vkAccessToken.a(authManager.a_4);

                    g_2 apiManager = c.a.a.a.a.b_3;
                    if (apiManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("apiManager");
                        throw null;
                    }
                    apiManager.b(vkAccessToken.b, vkAccessToken.c);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    // finishAffinity closes this activity and those below it in the task, so Back
                    // from MainActivity does not return to login.
                    finishAffinity();
                }
            }

            // For a handled result, a stats.trackVisitor request is also sent when c.a.a.a.a.d()
            // returns true.
            if (handled && c.a.a.a.a.d()) {
                c.a.a.a.a.a(new c.a.a.a.v.a("stats.trackVisitor"), null);
            }
            // A handled result does not reach super.onActivityResult.
            if (handled) return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.density = getApplicationContext().getResources().getDisplayMetrics().density;
        this.buttonHeight = (int) (density * 40);

        ConstraintLayout layout = new ConstraintLayout(this);
        layout.setBackgroundColor(0xFF1C5C84);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.setMargins(8, 8, 8, 8);

        TextView textView = new TextView(this);
        textView.setText("Внимание!!!\nПриложение работает в тестовом режиме, возможны ошибки!!!");
        textView.setTextSize(15f);
        textView.setTextColor(Color.WHITE);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);

        layout.addView(textView);

        params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // Scaled margin: for example, 8 dp is 24 px at density 3.
        int margin = (int) (8 * density);
        params.setMargins(margin, 0, margin, margin);
        params.height = buttonHeight;

        Button browserAuth = new Button(this);
        browserAuth.setText("Войти через браузер");
        browserAuth.setTextColor(Color.WHITE);
        browserAuth.setTextSize(10f);
        browserAuth.setBackgroundResource(R.drawable.blue_background);

        int padding = (int) (10 * density);
        browserAuth.setPadding(padding, padding, padding, padding);

        browserAuth.setGravity(Gravity.CENTER);
        // The generated id lets vkAuth anchor its bottomToTop constraint to this button; without
        // an id getId returns NO_ID and the constraint has no target.
        browserAuth.setId(View.generateViewId());
        browserAuth.setLayoutParams(params);
        layout.addView(browserAuth);
        browserAuth.setOnClickListener(new LoginOpenWebListener(this));

        params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        // placed right above the browser login button
        params.bottomToTop = browserAuth.getId();
        params.setMargins((int) (10 * density), 0, (int) (8 * density), (int) (8 * density));
        params.height = buttonHeight;
        Button vkAuth = new Button(this);
        vkAuth.setText("Войти через ВК");
        vkAuth.setBackgroundResource(R.drawable.white_background);
        padding = (int) (10 * density);
        vkAuth.setPadding(padding, padding, padding, padding);
        vkAuth.setGravity(Gravity.CENTER);
        vkAuth.setId(View.generateViewId());
        vkAuth.setLayoutParams(params);
        layout.addView(vkAuth);

        // Both listeners get this activity, which they need in order to start the sign-in flow.
        vkAuth.setOnClickListener(new VkAuthClickListener(this));

        // The layout is set only after every view and constraint has been added.
        setContentView(layout);
    }

    /**
     * Back leaves the whole task instead of returning to any screen behind login.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        super.finish();
    }

}
