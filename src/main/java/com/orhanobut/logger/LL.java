package com.orhanobut.logger;

import android.util.Log;

/**
 * The app's own short log calls, written to android.util.Log under one tag. A null message is
 * logged as "null".
 */
public class LL {

    private static final String TAG = "BloodGlucoseMeter";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
