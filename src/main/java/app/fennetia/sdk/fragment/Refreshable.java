package app.fennetia.sdk.fragment;

/** A screen that can be told to refresh itself after a setting changed. */
public interface Refreshable {
    /**
     * Takes no arguments, so the screen re-reads what it shows.
     */
    void refresh();
}
