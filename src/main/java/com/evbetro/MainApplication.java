/*
 * Creates the shared ApiManager once at process start and keeps it in a static field for other
 * classes, such as BackgroundService.
 */
package com.evbetro;

import android.app.Application;

public class MainApplication extends Application {
    public static ApiManager apiManager;

    @Override
    public void onCreate() {
        super.onCreate();
        apiManager = ApiManager.getInstance();
    }
}
