/*
 * Stand-in for LitePal's org.litepal.LitePalApplication (the library is served by no registry
 * here): the application class that keeps the application context for static use.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
