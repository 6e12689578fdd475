package app.fennetia.sdk;

/** The layout resources the module's code names. */
public final class LayoutIds {
    public static final int mainPage = R.layout.main_page;

    private LayoutIds() {
    }
}
