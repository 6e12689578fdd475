package app.fennetia.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.fennetia.sdk.control.Action;

/**
 * An offer with one button; complete() shows that the offer has been taken and leaves only closing.
 */
public class PromotionDialog extends AlertDialog {
    private final String completedMessage;

    public PromotionDialog(Activity activity, String title, String message, String button, String completedMessage, Action action) {
        super(activity);
        this.completedMessage = completedMessage;
        setTitle(title);
        setMessage(message);
        // A null listener still shows the button. Its click is replaced once the dialog is shown.
        setButton(BUTTON_POSITIVE, button, (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        // The button's action runs without closing the dialog, so complete() can show the result in it.
        setOnShowListener(d -> getButton(BUTTON_POSITIVE).setOnClickListener(v -> action.run()));
    }

    /**
     * Call only after the dialog has been shown, since getButton has no buttons to return before
     * that.
     */
    public void complete() {
        setMessage(completedMessage);
        getButton(BUTTON_POSITIVE).setVisibility(View.GONE);
        // The cancel button stays, relabelled OK, and becomes the only way out.
        getButton(BUTTON_NEGATIVE).setText(android.R.string.ok);
    }
}
