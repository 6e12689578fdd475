/*
 * STAND-IN for the Twitter sign-in kit (no registry serves it, and sign-in is an outside service):
 * the members this module calls, doing the local part of the work. See the README.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

/** Logs the kit's messages at the given level and above. */
public class DefaultLogger {
    private final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }

    public void d(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }
}
