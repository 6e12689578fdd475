/*
 * STAND-IN for the Twitter sign-in kit (no registry serves it, and sign-in is an outside service):
 * the members this module calls, doing the local part of the work. See the README.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
