/*
 * Layout resource ids as public ints; MainPageV4Activity passes mainPage to setContentView.
 */
package app.fennetia.sdk;

/** The layout resources the module's code names. */
public final class LayoutIds {
    public static final int mainPage = R.layout.main_page;
    public static final int continuousLogin = R.layout.continuous_login;
    public static final int mainHeader = R.layout.main_header;
    public static final int individualPage = R.layout.individual_page;
    public static final int menuItem = R.layout.menu_item;
    public static final int basicInformation = R.layout.basic_information;
    /**
     * Unlike the other fields, this one keeps the resource's snake_case name.
     */
    public static final int fragment_spin_wheel = R.layout.fragment_spin_wheel;

    private LayoutIds() {
    }
}
