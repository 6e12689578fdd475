/*
 * STAND-IN for the Twitter sign-in kit (no registry serves it, and sign-in is an outside service):
 * the members this module calls, doing the local part of the work. See the README.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
