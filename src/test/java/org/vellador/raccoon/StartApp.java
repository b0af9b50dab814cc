/*
 * Runs its one test, start(), through JUnitCore from main, so the Robolectric runner sets up
 * Android before LoginActivity is built; it prints any failures and exits with 0 only on success.
 * start() loads the account from the file and points the API address at the server before the
 * activity exists. It then prints every TextView under the content root in depth-first order.
 */
package org.vellador.raccoon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.vellador.raccoon.ui.LoginActivity;

/**
 * The start: runs the stand-in API server with the account file named by the system property
 * raccoon.account (stubs/account.json by default), points the app at it, launches LoginActivity
 * under Robolectric and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // JUnitCore applies the @RunWith runner, and building the activity needs that runner.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(Paths.get(System.getProperty("raccoon.account", "stubs/account.json")));
        System.setProperty(c.a.a.a.a.API_URL_PROPERTY, server.url());
        System.out.println("Stand-in API server for account " + server.account().getInt("id") + " at " + server.url());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print(login.findViewById(android.R.id.content));
        server.stop();
    }

    private static void print(View view) {
        // Buttons and other subclasses of TextView are printed as well.
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
