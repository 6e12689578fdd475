/*
 * Handles the result of the login request. Successful bodies go to the activity's login handler,
 * and failures are reported. Retrying, toasts and finishing are left to RetryCallback with its
 * longer retry limit. postAction runs when the callback finishes.
 */
package app.fennetia.sdk.control;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.ViewUtils;
import app.fennetia.sdk.result.UserTwitterLoginV4Result;

import retrofit2.Call;
import retrofit2.Response;

public final class LoginCallback extends RetryCallback<UserTwitterLoginV4Result> {
    final MainPageV4Activity activity;
    final Call<UserTwitterLoginV4Result> call;
    final Action postAction;

    LoginCallback(MainPageV4Activity activity, Call<UserTwitterLoginV4Result> call, Action postAction) {
        // true selects the long retry limit of five retries.
        super(activity, call, true);
        this.activity = activity;
        this.call = call;
        this.postAction = postAction;
    }

    @Override
    public void finish() {
        // Runs when the callback ends, whether after a success, a response that is not retried or
        // exhausted retries. It runs before the base finish unregisters this callback from the
        // activity.
        Action postAction = this.postAction;
        if (postAction != null) {
            postAction.run();
        }
        super.finish();
    }

    @Override
    public void onFailure(Call<UserTwitterLoginV4Result> call, Throwable t) {
        // Reported on every failed attempt, including attempts that will still be retried.
        ViewUtils.reportException(new Exception(t.getMessage()));
        super.onFailure(call, t);
    }

    @Override
    public void onResponse(Call<UserTwitterLoginV4Result> call, Response<UserTwitterLoginV4Result> response) {

        try {
            if (response.isSuccessful()) {
                this.activity.handleTwitterLoginResult(response.body());
            }
        } catch (IllegalStateException e) {
            // Errors thrown while handling the result are reported under the control's class name,
            // and super.onResponse still runs afterwards.
            ViewUtils.reportException(new Exception(UserTwitterLoginV4Control.getClassName() + " start. " + e.getMessage()));
        }

        super.onResponse(call, response);
    }
}
