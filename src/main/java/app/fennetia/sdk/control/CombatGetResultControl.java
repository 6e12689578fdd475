/*
 * Asks the server for the result of one combat and passes it to the activity's
 * CombatManager.handleCombatResult; the optional pre-action runs before the request is queued, and
 * the post-action is passed on to ResultCallback.
 */
package app.fennetia.sdk.control;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.result.CombatResult;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class CombatGetResultControl {
    public static final CombatGetResultControl INSTANCE = new CombatGetResultControl();

    private CombatGetResultControl() {
    }

    public final void request(MainPageV4Activity activity, Retrofit retrofit, Action preAction, Action postAction, int combatId) {
        if (preAction != null) {
            preAction.run();
        }
        Call<CombatResult> call = retrofit.create(Service.class).getResult(combatId);
        call.enqueue(new ResultCallback<>(activity, call, activity.combatManager::handleCombatResult, postAction));
    }

    private interface Service {
        @FormUrlEncoded
        @POST("combat/get_result")
        Call<CombatResult> getResult(@Field("combat_id") int combatId);
    }
}
