/*
 * Sends a nickname, birth year and birth month as form fields and passes a successful result to
 * the fragment. Only a status of exactly SUCCESS stores the result in SdkPrefs and marks basic
 * information as set.
 */
package app.fennetia.sdk.control;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.fragment.IndividualPageV4Fragment;
import app.fennetia.sdk.result.UserSetBasicInformationResult;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class UserSetBasicInformationControl {
    private UserSetBasicInformationControl() {
    }

    /** A saved result is stored before the fragment hears of it. */
    public static void request(MainPageV4Activity activity, IndividualPageV4Fragment fragment, Retrofit retrofit, Action preAction,
                               Action postAction, String nickname, int birthYear, int birthMonth) {
        if (preAction != null) {
            preAction.run();
        }
        Call<UserSetBasicInformationResult> call = retrofit.create(Service.class).getResult(nickname, birthYear, birthMonth);
        // Runs only for a successful HTTP response with a non-null body. postAction follows from
        // the callback's finish.
        call.enqueue(new ResultCallback<>(activity, call, result -> {
            // Any other status skips the prefs but still reaches the fragment below, so the
            // fragment sees failed saves too and must handle them.
            if ("SUCCESS".equals(result.getStatus())) {
                SdkPrefs.saveBasicInformationResult(activity, result);
                SdkPrefs.setIsSetBasicInformation(activity, true);
            }
            fragment.onBasicInformationUpdated(result);
        }, postAction));
    }

    private interface Service {
        @FormUrlEncoded
        @POST("user/set_basic_information")
        Call<UserSetBasicInformationResult> getResult(@Field("nickname") String nickname, @Field("birth_year") int birthYear,
                                                      @Field("birth_month") int birthMonth);
    }
}
