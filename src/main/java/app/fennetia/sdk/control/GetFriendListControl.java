/*
 * Asks the server for the combat friend list and hands a successful answer to the activity's
 * combatManager. preAction runs first, then the call is enqueued with a ResultCallback, so
 * postAction runs from that callback's finish rather than here.
 */
package app.fennetia.sdk.control;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.result.GetFriendListResult;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.POST;

public final class GetFriendListControl {
    public static final GetFriendListControl INSTANCE = new GetFriendListControl();

    private GetFriendListControl() {
    }

    public final void request(MainPageV4Activity activity, Retrofit retrofit, Action preAction, Action postAction) {
        if (preAction != null) {
            preAction.run();
        }
        Call<GetFriendListResult> call = retrofit.create(Service.class).getResult();
        call.enqueue(new ResultCallback<>(activity, call, activity.combatManager::handleFriendListResult, postAction));
    }

    private interface Service {
        @POST("combat/get_friend_list")
        Call<GetFriendListResult> getResult();
    }
}
