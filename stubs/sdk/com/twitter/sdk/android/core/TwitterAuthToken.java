/*
 * STAND-IN for the Twitter sign-in kit (no registry serves it, and sign-in is an outside service):
 * the members this module calls, doing the local part of the work. See the README.
 */
package com.twitter.sdk.android.core;

/** The user's access token and secret, as the sign-in screen returns them. */
public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
