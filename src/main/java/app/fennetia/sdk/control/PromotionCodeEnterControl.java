/*
 * Redeems a promotion code by posting it and its id as form fields. It uses a RetryCallback
 * subclass that records whether the server answered with a status of exactly SUCCESS. The manager
 * sees every successful body first. finish then picks onSuccess or onFailure from that record
 * before the base class finishes.
 */
package app.fennetia.sdk.control;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.result.PromotionCodeEnterResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class PromotionCodeEnterControl {
    public static final PromotionCodeEnterControl INSTANCE = new PromotionCodeEnterControl();

    private PromotionCodeEnterControl() {
    }

    /** Redeems the code; onSuccess runs after a redeemed code is handled, onFailure when it was not redeemed. */
    public final void request(MainPageV4Activity activity, Retrofit retrofit, Action onSuccess, Action onFailure, String code, int codeId) {
        Call<PromotionCodeEnterResult> call = retrofit.create(Service.class).getResult(code, codeId);
        call.enqueue(new RetryCallback<PromotionCodeEnterResult>(activity, call) {
            // Starts false, so unless a usable body with a SUCCESS status has arrived, finish runs
            // onFailure.
            private boolean redeemed;

            @Override
            public void onResponse(Call<PromotionCodeEnterResult> call, Response<PromotionCodeEnterResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    activity.promotionCodeManager.handleEnterResult(response.body());
                    // Set after the manager has handled the body, so a non-SUCCESS status is still
                    // handled but leads to onFailure. The comparison is case-sensitive.
                    redeemed = "SUCCESS".equals(response.body().getStatus());
                }
                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                Action callback = redeemed ? onSuccess : onFailure;
                if (callback != null) {
                    callback.run();
                }
                super.finish();
            }
        });
    }

    private interface Service {
        @FormUrlEncoded
        @POST("promotion_code/enter")
        Call<PromotionCodeEnterResult> getResult(@Field("promotion_code") String code, @Field("code_id") int codeId);
    }
}
