/*
 * Base Retrofit callback that resends a call after a 3-second delay on network failures and HTTP
 * 500 responses. It allows up to 2 retries, or 5 with longRetries, and shows toasts unless silent.
 * Any other response, or reaching the limit, calls finish. finish sets the finished flag and
 * unregisters the callback from a MainPageV4Activity; the constructor registered it there. cancel
 * stops a pending retry timer and the current call.
 */
package app.fennetia.sdk.control;

import android.app.Activity;
import android.os.CountDownTimer;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.ViewUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetryCallback<T> implements Callback<T> {
    private static int MAX_RETRIES = 2;
    private static int LONG_MAX_RETRIES = 5;
    private static int RETRY_DELAY_MS = 3000;
    private Activity activity;
    private Call<T> call;
    private AtomicBoolean finished;
    private CountDownTimer retryTimer;
    /**
     * Number of retries attempted so far, compared against maxRetries.
     */
    private int retryCount = 0;
    private int maxRetries;
    private boolean silent;

    public RetryCallback(Activity activity, Call<T> call, boolean longRetries) {
        this(activity, call);
        if(longRetries)
            this.maxRetries = LONG_MAX_RETRIES;
    }

    public RetryCallback(Activity activity, Call<T> call, boolean longRetries, boolean silent)
    {
        this(activity, call, longRetries);
        this.silent = silent;
    }

        /**
         * The other constructors chain to this one, so every instance is registered with a
         * MainPageV4Activity host as soon as it is created.
         */
        public RetryCallback(Activity activity, Call<T> call)
    {
        this.maxRetries = MAX_RETRIES;
        this.silent = false;
        this.activity = activity;
        this.call = call;
        this.finished = new AtomicBoolean(false);
        if(activity instanceof MainPageV4Activity)
            ((MainPageV4Activity) activity).addCallback(this);
    }

    // Re-sends a clone of the call after a delay until the retry limit is reached.
    private void retry()
    {
        // Pre-increment: with maxRetries 2, the first two failures schedule retries (count 1, then
        // 2). The third failure reaches count 3 and takes the limit branch.
        if (++retryCount <= maxRetries)
        {
            // Only onFinish does anything. It fires once RETRY_DELAY_MS has passed, and the
            // one-second ticks are empty.
            retryTimer = new CountDownTimer(RETRY_DELAY_MS, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {

                }
                @Override
                public void onFinish()
                {
                    // A Retrofit call can be enqueued only once, so a clone is sent. Storing it in
                    // the field makes cancel and the isCanceled check act on the latest attempt.
                    call = call.clone();
                    call.enqueue(RetryCallback.this);
                }
            }
            .start();
        }
        else
        {
            try
            {
                // An IllegalStateException while showing the toast is ignored, so finish still
                // runs.
                if(!silent)
                    ViewUtils.showToast(activity, activity.getString(StringIds.retry_limit_reached));
            }
            catch (IllegalStateException ex) { }
            finish();
        }
    }

    public void cancel()
    {
        if(retryTimer != null)
        retryTimer.cancel();
        // Retrofit reports a cancelled call through onFailure, where the isCanceled check stops it
        // from retrying.
        if(!call.isCanceled())
            call.cancel();
    }

    public void finish()
    {
        // Atomic so that isFinished reads the flag correctly from any thread.
        finished.set(true);
        if(activity instanceof  MainPageV4Activity)
            ((MainPageV4Activity)activity).removeCallback(this);
    }

    public boolean isFinished()
    {
        return finished.get();
    }



    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // Checks this.call, the latest clone, rather than the parameter.
        if(!this.call.isCanceled())
        {
            try
            {
                if(!silent)
                    ViewUtils.showToast(activity, activity.getString(StringIds.http_failure));
            }
            catch (IllegalStateException ex) { }
            retry();
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Only 500 is retried; other unsuccessful codes finish at once, like a success.
        if (response.isSuccessful())
        {
            finish();
        }
        else if(response.code() == 500)
        {
            try
            {
                if(!silent)
                    ViewUtils.showToast(activity, activity.getString(StringIds.http_error));
            }
            catch (IllegalStateException ex) { }
            retry();
        }
        else
        {
            finish();
        }
    }
}
