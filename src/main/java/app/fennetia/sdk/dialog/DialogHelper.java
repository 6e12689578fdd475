package app.fennetia.sdk.dialog;

import android.app.Dialog;

import app.fennetia.sdk.MainPageV4Activity;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Shows one kind of dialog after login when the stored data calls for it.
 */
public final class DialogHelper {
    private final MainPageV4Activity activity;
    private final BooleanSupplier needed;
    private final Supplier<Dialog> dialog;

    public DialogHelper(MainPageV4Activity activity, BooleanSupplier needed, Supplier<Dialog> dialog) {
        this.activity = activity;
        this.needed = needed;
        this.dialog = dialog;
    }

    /** Shows the dialog when it is needed and says whether it did. */
    public boolean showDialogIfNeeded() {
        // The dialog is built only when needed is true. The result is true only when the queue
        // also reports it shown.
        return needed.getAsBoolean() && activity.dialogQueue.showDialog(dialog.get());
    }
}
