/*
 * Links a Twitter account to the user by posting the auth token and its secret as form fields,
 * then hands a successful result to the fragment. The singleton holds no state. preAction runs
 * before the call, and postAction runs from ResultCallback's finish.
 */
package app.fennetia.sdk.control;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.fragment.IndividualPageV4Fragment;
import app.fennetia.sdk.result.UserTwitterConnectV4Result;

import com.twitter.sdk.android.core.TwitterAuthToken;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class UserTwitterConnectV4Control {
    public static final UserTwitterConnectV4Control INSTANCE = new UserTwitterConnectV4Control();

    private UserTwitterConnectV4Control() {
    }

    public final void request(MainPageV4Activity activity, IndividualPageV4Fragment fragment, Retrofit retrofit, Action preAction,
                              Action postAction, TwitterAuthToken token) {
        if (preAction != null) {
            preAction.run();
        }
        // token must be non-null. Its token and secret fields are sent as they are, with no check
        // for empty values.
        Call<UserTwitterConnectV4Result> call = retrofit.create(Service.class).getResult(token.token, token.secret);
        call.enqueue(new ResultCallback<>(activity, call, fragment::handleTwitterConnectResult, postAction));
    }

    private interface Service {
        @FormUrlEncoded
        @POST("user/twitter_connect_v4")
        Call<UserTwitterConnectV4Result> getResult(@Field("twitter_token") String twitterToken, @Field("twitter_secret") String twitterSecret);
    }
}
