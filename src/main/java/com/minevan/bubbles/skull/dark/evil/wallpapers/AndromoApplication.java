/*
 * Publishes the Application object in a static once its onCreate runs; getInstance() returns null
 * before that, and AppStoreUtils takes its Context from it.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.app.Application;

/**
 * The app's Application; getInstance() hands it to code that has no Context of its own.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
