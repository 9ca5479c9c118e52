/*
 * Publishes the running Application through a static field set in onCreate, so getInstance returns
 * null before then; adEnabled is a public switch that starts false.
 */
package com.application;

import android.app.Application;

public class MyApplication extends Application {

    private static MyApplication instance;
    public boolean adEnabled=false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
