package app.fennetia.sdk.fragment;

/** A screen that can be told to reload itself after a setting changed. */
public interface Reloadable {
    /**
     * SettingsFragment's reload rebuilds every switch from stored settings.
     */
    void reload();
}
