package app.fennetia.sdk.fragment;

/** A screen that can be told to update itself after a setting changed. */
public interface Updatable {
    /**
     * Takes no arguments, so the screen re-reads what it shows.
     */
    void update();
}
