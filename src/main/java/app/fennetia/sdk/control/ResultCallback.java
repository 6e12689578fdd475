package app.fennetia.sdk.control;

import app.fennetia.sdk.MainPageV4Activity;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Retry callback of a control's request: hands a successful body to its handler, and runs
 * postAction when it finishes, like LoginCallback.
 */
public class ResultCallback<T> extends RetryCallback<T> {
    private final Consumer<T> handler;
    private final Action postAction;

    public ResultCallback(MainPageV4Activity activity, Call<T> call, Consumer<T> handler, Action postAction) {
        super(activity, call);
        this.handler = handler;
        this.postAction = postAction;
    }

    @Override
    public void finish() {
        // postAction runs before RetryCallback's own finish work.
        if (postAction != null) {
            postAction.run();
        }
        super.finish();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // handler sees only a successful non-null body. An error status or empty body skips it,
        // but postAction is not affected.
        if (response.isSuccessful() && response.body() != null) {
            handler.accept(response.body());
        }
        super.onResponse(call, response);
    }
}
