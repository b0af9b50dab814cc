/*
 * Makes one start-up call with this Application before any activity or service of the app is
 * created.
 */
package org.vellador.raccoon;

import android.app.Application;

/**
 * Sets up the API SDK at start-up: its config, API manager and auth manager, which the screens
 * read.
 */
public class RaccoonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        c.a.a.a.a.c(this);
    }
}
