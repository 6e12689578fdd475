package app.fennetia.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import app.fennetia.sdk.DrawableIds;
import app.fennetia.sdk.StringIds;

/**
 * Dialogs about moving to another app of the family, and the other general dialogs.
 */
public final class DialogFactory {
    private DialogFactory() {
    }

    /** Starts the target app, handing it who sends the user and the device id, so it can take the data over. */
    static void launchTarget(Activity activity, String packageName, String sender, String uuid) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        if (sender != null) {
            intent.putExtra("sender", sender);
            intent.putExtra("uuid", uuid);
        }
        activity.startActivity(intent);
    }

    public static Dialog createTransferDialog(Activity activity, String sender, String packageName, String uuid) {
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.transferTitle)
                .setMessage(activity.getString(StringIds.transferMessage, sender))
                .setPositiveButton(StringIds.transferButton, (d, w) -> launchTarget(activity, packageName, sender, uuid))
                .setNegativeButton(StringIds.later, null)
                .create();
    }

    public static EndServiceDialog createEndServiceDialog(Activity activity, String sender, float gemsMultiplier, String packageName, String uuid) {
        return new EndServiceDialog(activity, sender, gemsMultiplier, packageName, uuid);
    }

    public static Dialog createAskToTransferDialog(Activity activity, String packageName) {
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.transferTitle)
                .setMessage(StringIds.askToTransferMessage)
                .setPositiveButton(StringIds.open, (d, w) -> launchTarget(activity, packageName, null, null))
                .create();
    }

    public static UpgradeSuccessDialog createUpgradeSuccessDialog(Activity activity) {
        return new UpgradeSuccessDialog(activity);
    }

    /** Tells that the data came over from the old app; release() lets go of its picture once it closes. */
    public static class UpgradeSuccessDialog extends AlertDialog {
        private final ImageView picture;

        UpgradeSuccessDialog(Activity activity) {
            super(activity);
            picture = new ImageView(activity);
            picture.setImageResource(DrawableIds.upgradeSuccess);
            setTitle(StringIds.upgradeSuccessTitle);
            setView(picture);
            setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (android.content.DialogInterface.OnClickListener) null);
        }

        public void release() {
            picture.setImageDrawable(null);
        }
    }
}
