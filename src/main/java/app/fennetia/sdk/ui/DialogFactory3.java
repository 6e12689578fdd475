package app.fennetia.sdk.ui;

import android.app.AlertDialog;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.StringIds;

public final class DialogFactory3 {
    public static final DialogFactory3 INSTANCE = new DialogFactory3();

    private DialogFactory3() {
    }

    /** Offers the promotion code and what it earns; its button redeems it, and is pressed once at a time. */
    public final PromotionDialog createPromotionCodeDialog(MainPageV4Activity activity, String code, int gems, float dollars) {
        PromotionDialog[] dialog = new PromotionDialog[1];
        dialog[0] = new PromotionDialog(activity, activity.getString(StringIds.promotionCodeTitle),
                activity.getString(StringIds.promotionCodeMessage, code, gems, dollars),
                activity.getString(StringIds.redeem), activity.getString(StringIds.promotionCodeRedeemed),
                () -> {
                    dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    activity.promotionCodeManager.enterPromotionCode(null,
                            () -> dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true));
                });
        return dialog[0];
    }
}
