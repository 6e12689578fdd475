/*
 * Tracks a one-time promotion code offer taken from the login result and runs its redemption.
 * setPromotionCode loads the offer, showPromotionDialog builds and queues the dialog,
 * enterPromotionCode sends the code, and handleEnterResult applies the new balances and completes
 * the dialog. After success every field is reset, so isAvailable turns false and the other entry
 * points do nothing until a new offer is set.
 */
package app.fennetia.sdk.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.control.Action;
import app.fennetia.sdk.control.PromotionCodeEnterControl;
import app.fennetia.sdk.ui.DialogFactory;
import app.fennetia.sdk.ui.PromotionDialog;
import app.fennetia.sdk.result.LoginRegisterConnectResult;
import app.fennetia.sdk.result.PromotionCodeEnterResult;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Retrofit;

public final class PromotionCodeManager {
    /**
     * Gate for every public action; false blocks both showing the dialog and sending the code.
     */
    private boolean promotionAvailable;
    private String promotionCode;
    private int availableCodeId;
    private int promotionGems;
    private float promotionDollars;
    /**
     * Set by showPromotionDialog and cleared when that dialog is dismissed after a successful
     * redemption.
     */
    private PromotionDialog promotionDialog;
    private final MainPageV4Activity activity;

    public PromotionCodeManager(MainPageV4Activity mActivity) {
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        this.activity = mActivity;
        this.promotionCode = "";
        // Starts at 1, while resetState sets it to 0 after redemption.
        this.availableCodeId = 1;
    }

    public final void setPromotionCode(LoginRegisterConnectResult.PromotionCode promotionCodeData) {
        // A null offer leaves the previous state untouched instead of clearing it.
        if (promotionCodeData == null) {
            return;
        }
        this.promotionAvailable = promotionCodeData.getAvailable();
        this.promotionCode = promotionCodeData.getPromotion_code();
        this.availableCodeId = promotionCodeData.getAvailable_code_id();
        this.promotionGems = promotionCodeData.getEarnings().getGem();
        this.promotionDollars = promotionCodeData.getEarnings().getDollar();
    }

    public final boolean isAvailable() {
        return this.promotionAvailable;
    }

    public final void enterPromotionCode(Action onSuccess, Action onFailure) {
        if (!isAvailable()) {
            return;
        }
        Retrofit retrofit = this.activity.getRetrofit();
        Intrinsics.checkNotNullExpressionValue(retrofit, "mActivity.retrofit");
        // The code and id sent are the ones stored by the last setPromotionCode call.
        PromotionCodeEnterControl.INSTANCE.request(this.activity, retrofit, onSuccess, onFailure, this.promotionCode, this.availableCodeId);
    }

    public final void handleEnterResult(PromotionCodeEnterResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Only the exact status "SUCCESS" applies rewards; a null status shows the failure toast.
        if (result.getStatus() != null && "SUCCESS".equals(result.getStatus())) {
            SdkPrefs.setQuizGem(this.activity, result.getUser_items().getGem());
            SdkPrefs.setQuizDollar(this.activity, result.getUser_items().getDollar());
            Dialog dialog = this.promotionDialog;
            if (dialog != null) {
                // The listener is attached before complete() is called, so it is in place for
                // whatever dismissal follows completion, and that dismissal refreshes items and
                // drops the dialog reference.
                dialog.setOnDismissListener(dialogInterface -> onPromotionDialogDismissed(this, dialogInterface));
            }
            PromotionDialog promotionDialog = this.promotionDialog;
            if (promotionDialog != null) {
                promotionDialog.complete();
            }
            // Runs even when no dialog was stored, so the offer is used up either way.
            resetState();
            return;
        }
        Toast.makeText(this.activity, this.activity.getString(StringIds.request_failed), Toast.LENGTH_SHORT).show();
    }

    public final boolean showPromotionDialog() {
        if (!isAvailable()) {
            return false;
        }
        // A new dialog is built on each call and replaces any reference held before.
        this.promotionDialog = DialogFactory.createPromotionCodeDialog(this.activity, this.promotionCode, this.promotionGems, this.promotionDollars);
        return this.activity.dialogQueue.showDialog(this.promotionDialog);
    }

    private static final void onPromotionDialogDismissed(PromotionCodeManager manager, DialogInterface dialogInterface) {
        // Balances were already written to prefs in handleEnterResult, so this refresh shows the
        // redeemed amounts.
        manager.activity.updateUserItems();
        manager.activity.mainFragment.refresh(true, true);
        manager.promotionDialog = null;
    }

    private final void resetState() {
        this.promotionAvailable = false;
        this.promotionCode = "";
        this.availableCodeId = 0;
        this.promotionGems = 0;
        this.promotionDollars = 0.0f;
        // Refreshes the promotion code view so that it reflects the cleared offer.
        this.activity.promotionCodeView.refresh();
    }
}
