package app.fennetia.sdk.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.control.Callback2;
import app.fennetia.sdk.control.PromotionCodeEnterControl;
import app.fennetia.sdk.ui.DialogFactory3;
import app.fennetia.sdk.ui.PromotionDialog;
import app.fennetia.sdk.result.LoginRegisterConnectResult;
import app.fennetia.sdk.result.PromotionCodeEnterResult;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Retrofit;

/**
 * Holds one offered promotion code until it is redeemed, then clears it.
 */
public final class PromotionCodeManager {
    private boolean promotionAvailable;
    private String promotionCode;
    private int availableCodeId;
    private int promotionGems;
    private float promotionDollars;
    private PromotionDialog promotionDialog;
    private final MainPageV4Activity activity;

    public PromotionCodeManager(MainPageV4Activity mActivity) {
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        this.activity = mActivity;
        this.promotionCode = "";
        // Starts at 1, but resetState sets it to 0 after a successful redeem.
        this.availableCodeId = 1;
    }

    public final void setPromotionCode(LoginRegisterConnectResult.PromotionCode promotionCodeData) {
        if (promotionCodeData == null) {
            return;
        }
        // A null code object leaves every earlier value unchanged.
        this.promotionAvailable = promotionCodeData.getAvailable();
        this.promotionCode = promotionCodeData.getPromotion_code();
        this.availableCodeId = promotionCodeData.getAvailable_code_id();
        this.promotionGems = promotionCodeData.getEarnings().getGem();
        this.promotionDollars = promotionCodeData.getEarnings().getDollar();
    }

    public final boolean isAvailable() {
        return this.promotionAvailable;
    }

    public final void enterPromotionCode(Callback2 onSuccess, Callback2 onFailure) {
        // Nothing is sent while no code is available, and neither callback runs.
        if (!isAvailable()) {
            return;
        }
        PromotionCodeEnterControl promotionCodeEnterControl = PromotionCodeEnterControl.INSTANCE;
        MainPageV4Activity mainPageV4Activity = this.activity;
        Retrofit r = mainPageV4Activity.getRetrofit();
        Intrinsics.checkNotNullExpressionValue(r, "mActivity.retrofit");
        promotionCodeEnterControl.request(mainPageV4Activity, r, onSuccess, onFailure, this.promotionCode, this.availableCodeId);
    }

    public final void handleEnterResult(PromotionCodeEnterResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.getStatus() != null && Intrinsics.areEqual(result.getStatus(), "SUCCESS")) {
            SdkPrefs.setQuizGem(this.activity, result.getUser_items().getGem());
            SdkPrefs.setQuizDollar(this.activity, result.getUser_items().getDollar());
            Dialog dialog = this.promotionDialog;
            if (dialog != null) {
                // The listener is attached before complete(), so the user items and main page
                // refresh once the dialog closes.
                dialog.setOnDismissListener(dialogInterface -> onPromotionDialogDismissed(this, dialogInterface));
            }
            PromotionDialog promotionDialog = this.promotionDialog;
            if (promotionDialog != null) {
                promotionDialog.complete();
            }
            // Clearing the state makes isAvailable false, which blocks any repeat redeem or
            // dialog.
            resetState();
            return;
        }
        Toast.makeText(this.activity, this.activity.getString(StringIds.request_failed), 0).show();
    }

    public final boolean showPromotionDialog() {
        if (!isAvailable()) {
            return false;
        }
        // A new dialog replaces the stored one each call. The stored one is then what
        // handleEnterResult completes.
        this.promotionDialog = DialogFactory3.INSTANCE.createPromotionCodeDialog(this.activity, this.promotionCode, this.promotionGems, this.promotionDollars);
        MainPageV4Activity mainPageV4Activity = this.activity;
        PromotionDialog promotionDialog = this.promotionDialog;
        return mainPageV4Activity.dialogQueue.showDialog(promotionDialog);
    }

    private static final void onPromotionDialogDismissed(PromotionCodeManager this$0, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.activity.updateUserItems();
        this$0.activity.mainFragment.refresh(true, true);
        this$0.promotionDialog = null;
    }

    private final void resetState() {
        this.promotionAvailable = false;
        this.promotionCode = "";
        this.availableCodeId = 0;
        this.promotionGems = 0;
        this.promotionDollars = 0.0f;
        this.activity.promotionCodeView.refresh();
    }
}
