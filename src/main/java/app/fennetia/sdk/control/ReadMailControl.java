/*
 * Posts a mail id and a mode to the mail read endpoint, then passes a successful result, together
 * with the same mode, to the activity's mailManager.
 */
package app.fennetia.sdk.control;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.result.ReadMailResult;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class ReadMailControl {
    public static final ReadMailControl INSTANCE = new ReadMailControl();

    private ReadMailControl() {
    }

    public final void request(MainPageV4Activity activity, Retrofit retrofit, Action preAction, Action postAction, int mailId, int mode) {
        if (preAction != null) {
            preAction.run();
        }
        Call<ReadMailResult> call = retrofit.create(Service.class).getResult(mailId, mode);
        // The lambda captures mode because the callback hands over only the result, and the
        // handler also takes the mode. postAction runs from the callback's finish.
        call.enqueue(new ResultCallback<>(activity, call, result -> activity.mailManager.handleReadMailResult(result, mode), postAction));
    }

    private interface Service {
        @FormUrlEncoded
        @POST("mail/read")
        Call<ReadMailResult> getResult(@Field("mail_id") int mailId, @Field("mode") int mode);
    }
}
