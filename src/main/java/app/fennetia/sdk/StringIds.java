package app.fennetia.sdk;

/** The string resources the module's code names. */
public final class StringIds {
    public static final int appName = R.string.appName;
    public static final int http_failure = R.string.http_failure;
    public static final int http_error = R.string.http_error;
    public static final int retry_limit_reached = R.string.retry_limit_reached;
    public static final int request_failed = R.string.request_failed;
    public static final int loading = R.string.loading;

    private StringIds() {
    }
}
