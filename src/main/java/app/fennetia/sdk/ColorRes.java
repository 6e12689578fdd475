package app.fennetia.sdk;

/** The colour resources the module's code names. */
public final class ColorRes {
    /**
     * Aliases the generated R id, so the module's code needs only this name.
     */
    public static final int divider = R.color.divider;

    private ColorRes() {
    }
}
