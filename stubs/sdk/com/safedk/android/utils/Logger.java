/*
 * STAND-IN for the SafeDK logger that an ad-safety SDK adds to apps (no registry serves it): it
 * writes the message to the log. See the README.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
