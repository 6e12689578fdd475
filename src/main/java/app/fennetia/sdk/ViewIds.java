package app.fennetia.sdk;

/** The view ids the module's code names. */
public final class ViewIds {
    public static final int content = R.id.content;

    private ViewIds() {
    }
}
