package app.fennetia.sdk;

/** The pictures the module's code names. */
public final class DrawableIds {
    public static final int upgradeSuccess = R.drawable.upgrade_success;

    private DrawableIds() {
    }
}
