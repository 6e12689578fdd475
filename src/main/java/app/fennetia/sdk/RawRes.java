package app.fennetia.sdk;

/** The sounds the module's code names. */
public final class RawRes {
    /**
     * Aliases of the generated raw resource ids.
     */
    public static final int sound_spin = R.raw.sound_spin;
    public static final int sound_result = R.raw.sound_result;

    private RawRes() {
    }
}
