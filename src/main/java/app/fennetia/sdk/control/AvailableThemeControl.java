/*
 * Asks the server for the available themes and hands the result to the profile page's
 * showThemeResult. The optional pre-action runs before the request is queued, and the post-action
 * is passed on to ResultCallback.
 */
package app.fennetia.sdk.control;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.fragment.IndividualPageV4Fragment;
import app.fennetia.sdk.result.AvailableThemeResult;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.POST;

public final class AvailableThemeControl {
    public static final AvailableThemeControl INSTANCE = new AvailableThemeControl();

    private AvailableThemeControl() {
    }

    public final void request(IndividualPageV4Fragment fragment, Retrofit retrofit, Action preAction, Action postAction) {
        if (preAction != null) {
            preAction.run();
        }
        Call<AvailableThemeResult> call = retrofit.create(Service.class).getResult();
        // requireActivity throws if the fragment is detached, and the cast fails unless the
        // fragment's activity is a MainPageV4Activity.
        call.enqueue(new ResultCallback<>((MainPageV4Activity) fragment.requireActivity(), call, fragment::showThemeResult, postAction));
    }

    private interface Service {
        @POST("theme/available")
        Call<AvailableThemeResult> getResult();
    }
}
