package app.fennetia.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import app.fennetia.sdk.StringIds;

public final class DialogFactory2 {
    private DialogFactory2() {
    }

    /** A spinner that a request shows while it runs; it cannot be cancelled by the user. */
    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(StringIds.loading));
        dialog.setCancelable(false);
        return dialog;
    }
}
