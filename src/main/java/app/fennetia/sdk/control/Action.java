package app.fennetia.sdk.control;

/**
 * An action run before or after a request, or when a dialog's button is pressed.
 */
public interface Action {
    /**
     * Takes and returns nothing. Callers pass null where no action is needed.
     */
    void run();
}
