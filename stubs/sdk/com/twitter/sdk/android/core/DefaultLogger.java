/*
 * STAND-IN for the Twitter sign-in kit (no registry serves it, and sign-in is an outside service):
 * the members this module calls, doing the local part of the work. See the README.
 */
package com.twitter.sdk.android.core;

/** The level from which the kit logs its messages. */
public class DefaultLogger {
    private final int level;

    /**
     * Never logs; the kit's DefaultLogger writes to the Android log.
     */
    public DefaultLogger(int level) {
        this.level = level;
    }
}
