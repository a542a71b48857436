/*
 * Application subclass that runs AppInitializer when the process starts and keeps a static
 * reference to itself.
 */
package com.brineno.photoanimation;

import android.app.Application;

import unnamed.AppInitializer;

public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.with(this).initialize();
        instance = this;
    }
}
