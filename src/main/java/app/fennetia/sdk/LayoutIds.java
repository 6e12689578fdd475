package app.fennetia.sdk;

/** The layout resources the module's code names. */
public final class LayoutIds {
    public static final int mainPage = R.layout.main_page;
    public static final int continuousLogin = R.layout.continuous_login;
    public static final int mainHeader = R.layout.main_header;

    private LayoutIds() {
    }
}
