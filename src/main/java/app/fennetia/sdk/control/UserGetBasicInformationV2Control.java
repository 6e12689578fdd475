/*
 * Fetches the user's basic information and shows a successful result on the given fragment. It is
 * a static helper: preAction runs first, then the call is enqueued. ResultCallback calls the
 * fragment only when the response succeeded with a body, and it runs postAction when it finishes.
 */
package app.fennetia.sdk.control;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.fragment.IndividualPageV4Fragment;
import app.fennetia.sdk.result.UserGetBasicInformationResult;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.POST;

public final class UserGetBasicInformationV2Control {
    private UserGetBasicInformationV2Control() {
    }

    public static void request(MainPageV4Activity activity, IndividualPageV4Fragment fragment, Retrofit retrofit, Action preAction, Action postAction) {
        if (preAction != null) {
            preAction.run();
        }
        Call<UserGetBasicInformationResult> call = retrofit.create(Service.class).getResult();
        call.enqueue(new ResultCallback<>(activity, call, fragment::showBasicInformationResult, postAction));
    }

    private interface Service {
        @POST("user/get_basic_information_v2")
        Call<UserGetBasicInformationResult> getResult();
    }
}
