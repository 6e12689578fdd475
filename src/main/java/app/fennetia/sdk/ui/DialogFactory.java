package app.fennetia.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.fennetia.sdk.DrawableIds;
import app.fennetia.sdk.LayoutIds;
import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.ViewIds;
import app.fennetia.sdk.fragment.IndividualPageV4Fragment;
import app.fennetia.sdk.result.AvailableThemeResult;
import app.fennetia.sdk.result.UserGetBasicInformationResult;

/**
 * Dialogs about moving to another app of the family, and the other general dialogs: the progress
 * spinner of requests and the promotion-code offer among them.
 */
public final class DialogFactory {
    private DialogFactory() {
    }

    /** Starts the target app, handing it who sends the user and the device id, so it can take the data over. */
    static void launchTarget(Activity activity, String packageName, String sender, String uuid) {
        // Null when the package is not installed or has no launch activity, and then nothing is
        // started.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // Sender and uuid go together. With no sender, the target is only opened and gets neither
        // extra.
        if (sender != null) {
            intent.putExtra("sender", sender);
            intent.putExtra("uuid", uuid);
        }
        activity.startActivity(intent);
    }

    /**
     * The transfer button hands over the sender and uuid. Later only closes the dialog.
     */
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
        // Opens the target with no sender, so it gets nothing to take over.
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.transferTitle)
                .setMessage(StringIds.askToTransferMessage)
                .setPositiveButton(StringIds.open, (d, w) -> launchTarget(activity, packageName, null, null))
                .create();
    }

    public static UpgradeSuccessDialog createUpgradeSuccessDialog(Activity activity) {
        return new UpgradeSuccessDialog(activity);
    }

    /** The profile page's cover picture of each theme, by theme id. */
    private static final int[] COVERS = {DrawableIds.cover0, DrawableIds.cover1, DrawableIds.cover2};

    public static Dialog createFeedbackDialog(Activity activity, IndividualPageV4Fragment fragment) {
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.feedback)
                .setMessage(StringIds.feedbackMessage)
                .setPositiveButton(StringIds.contact, (d, w) -> fragment.contactSupport())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** The available themes; the one chosen is stored and shown as the cover. */
    public static Dialog createThemeDialog(Activity activity, IndividualPageV4Fragment fragment, AvailableThemeResult result) {
        // Names keep the themes' order, so which points at the same theme in result.getThemes().
        String[] names = new String[result.getThemes().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = result.getThemes().get(i).getName();
        }
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.themeTitle)
                .setItems(names, (d, which) -> {
                    int themeId = result.getThemes().get(which).getId();
                    // Stored so the choice lasts after the dialog closes.
                    SdkPrefs.setSelectedThemeId(activity, themeId);
                    // floorMod keeps the index in 0..2 for any theme id, even a negative one: id 4
                    // gives cover1, and id -1 gives cover2.
                    fragment.setCoverImage(COVERS[Math.floorMod(themeId, COVERS.length)]);
                })
                .create();
    }

    /** The user's nickname and birth year and month, to edit and save. */
    public static Dialog createBasicInformationDialog(MainPageV4Activity activity, UserGetBasicInformationResult result) {
        View view = activity.getLayoutInflater().inflate(LayoutIds.basicInformation, null);
        EditText nickname = view.findViewById(ViewIds.basicNickname);
        EditText year = view.findViewById(ViewIds.birthYear);
        EditText month = view.findViewById(ViewIds.birthMonth);
        nickname.setText(result.getNickname());
        // A year of 0 or less counts as unset, so both fields stay empty. number() turns empty
        // fields back into 0 on save.
        if (result.getBirth_year() > 0) {
            year.setText(String.valueOf(result.getBirth_year()));
            month.setText(String.valueOf(result.getBirth_month()));
        }
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.basicInformationTitle)
                .setView(view)
                .setPositiveButton(StringIds.save, (d, w) -> activity.individualPage.updateBasicInformation(nickname.getText().toString(),
                        number(year), number(month)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static int number(EditText field) {
        String text = field.getText().toString().trim();
        // Empty or blank text gives 0, the same as unset. Text that is not a whole number makes
        // Integer.parseInt throw NumberFormatException.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    /** A spinner that a request shows while it runs; it cannot be cancelled by the user. */
    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(StringIds.loading));
        // Back presses and outside taps do not close it, so only code can dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /** Offers the promotion code and what it earns; its button redeems it, and is pressed once at a time. */
    public static PromotionDialog createPromotionCodeDialog(MainPageV4Activity activity, String code, int gems, float dollars) {
        // A one-element array lets the button's lambda reach the dialog it is passed into. The
        // dialog does not exist yet when the lambda is built, and a captured local must be
        // effectively final.
        PromotionDialog[] dialog = new PromotionDialog[1];
        dialog[0] = new PromotionDialog(activity, activity.getString(StringIds.promotionCodeTitle),
                activity.getString(StringIds.promotionCodeMessage, code, gems, dollars),
                activity.getString(StringIds.redeem), activity.getString(StringIds.promotionCodeRedeemed),
                () -> {
                    // Disabled before the request so a second tap cannot start another redeem. The
                    // second argument to enterPromotionCode enables it again when run.
                    dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    activity.promotionCodeManager.enterPromotionCode(null,
                            () -> dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true));
                });
        return dialog[0];
    }

    /** Tells that the data came over from the old app; release() lets go of its picture once it closes. */
    public static class UpgradeSuccessDialog extends AlertDialog {
        private final ImageView picture;

        UpgradeSuccessDialog(Activity activity) {
            super(activity);
            // Kept in a field so release() can clear its image later.
            picture = new ImageView(activity);
            picture.setImageResource(DrawableIds.upgradeSuccess);
            setTitle(StringIds.upgradeSuccessTitle);
            setView(picture);
            // A null listener means OK only closes the dialog.
            setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (android.content.DialogInterface.OnClickListener) null);
        }

        /**
         * Clears the drawable so the view no longer holds the image. Call it once the dialog has
         * closed.
         */
        public void release() {
            picture.setImageDrawable(null);
        }
    }
}
