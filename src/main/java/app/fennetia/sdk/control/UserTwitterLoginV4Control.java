/*
 * Sends the login request to user/twitter_login_v4 as a form POST and hands the result to a
 * LoginCallback. The request carries the stored Twitter id and token and the campaign, source and
 * medium names read from SdkPrefs, plus the app version and package name. preAction runs
 * synchronously before anything is read. postAction goes to the callback and runs when it
 * finishes, after any retries.
 */
package app.fennetia.sdk.control;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.ViewUtils;
import app.fennetia.sdk.result.UserTwitterLoginV4Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class UserTwitterLoginV4Control {
    public static final UserTwitterLoginV4Control INSTANCE = new UserTwitterLoginV4Control();

    private static final String CLASS_NAME = "app.fennetia.sdk.control.UserTwitterLoginV4Control";

    private UserTwitterLoginV4Control() {
    }

    /**
     * LoginCallback prefixes its error reports with this name.
     */
    public static final String getClassName() {
        return CLASS_NAME;
    }

    public final void requestLogin(MainPageV4Activity activity, Retrofit retrofit, Action preAction, Action postAction) {
        if (preAction != null) {
            preAction.run();
        }
        String id = SdkPrefs.getTwitterId(activity);
        String token = SdkPrefs.getTwitterToken(activity);
        String utmCampaignName = SdkPrefs.getCampaignName(activity);
        String utmSourceName = SdkPrefs.getSourceName(activity);
        String utmMediumName = SdkPrefs.getMediumName(activity);
        // The relative path is resolved against the base URL of the Retrofit passed in. A new
        // service proxy is created on every request.
        Service service = retrofit.create(Service.class);
        int version = ViewUtils.getAppVersion();
        String packageName = ViewUtils.getPackageName(activity);
        // Parameters map to form fields in the order the Service method declares them. The ios
        // field is always false from this path.
        Call<UserTwitterLoginV4Result> call = service.getResult(token, id, version, false, packageName, utmCampaignName, utmSourceName, utmMediumName);
        // Creating the callback registers it with the activity before the call is enqueued.
        Callback<UserTwitterLoginV4Result> callback = new LoginCallback(activity, call, postAction);
        call.enqueue(callback);
    }

    private interface Service {
        @FormUrlEncoded
        @POST("user/twitter_login_v4")
        Call<UserTwitterLoginV4Result> getResult(
            @Field("twitter_token") String twitterToken,
            @Field("twitter_id") String twitterId,
            @Field("version") int version,
            @Field("ios") boolean ios,
            @Field("package_name") String packageName,
            @Field("utm_campaign") String utmCampaign,
            @Field("utm_source") String utmSource,
            @Field("utm_medium") String utmMedium
        );
    }
}
