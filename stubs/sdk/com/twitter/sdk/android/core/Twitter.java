/*
 * STAND-IN for the Twitter sign-in kit (no registry serves it, and sign-in is an outside service):
 * the members this module calls, doing the local part of the work. See the README.
 */
package com.twitter.sdk.android.core;

/** Holds the kit's configuration once the app has initialised it. */
public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    public static TwitterConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Must initialize Twitter before using getConfig()");
        }
        return config;
    }
}
