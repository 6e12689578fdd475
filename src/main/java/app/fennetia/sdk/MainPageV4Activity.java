package app.fennetia.sdk;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.fennetia.sdk.control.ApiClient;
import app.fennetia.sdk.control.RetryCallback;
import app.fennetia.sdk.control.UserTwitterLoginV4Control;
import app.fennetia.sdk.dialog.EventLogManager;
import app.fennetia.sdk.result.UserTwitterLoginV4Result;
import app.fennetia.sdk.ui.DialogFactory2;

import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * The main page: logs the stored user in and shows the module's screens.
 */
public class MainPageV4Activity extends FragmentActivity {
    private final List<RetryCallback<?>> callbacks = new ArrayList<>();
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.onesignal_app_id));
        setContentView(LayoutIds.mainPage);

        if (SdkPrefs.hasTwitterCredentials(this)) {
            ProgressDialog progressDialog = DialogFactory2.createProgressDialog(this);
            UserTwitterLoginV4Control.INSTANCE.requestLogin(this, getRetrofit(), progressDialog::show, progressDialog::dismiss);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (RetryCallback<?> callback : new ArrayList<>(callbacks)) {
            callback.cancel();
        }
        super.onDestroy();
    }

    public Retrofit getRetrofit() {
        return new ApiClient(this, SdkPrefs.getServerUrl(this)).getRetrofit();
    }

    public void addCallback(RetryCallback<?> callback) {
        callbacks.add(callback);
    }

    public void removeCallback(RetryCallback<?> callback) {
        callbacks.remove(callback);
    }

    /** The requests still open, whose callbacks have not finished. */
    public List<RetryCallback<?>> getCallbacks() {
        return callbacks;
    }

    public boolean isPaused() {
        return paused;
    }

    public void logEvent(String eventName, Bundle bundle) {
        EventLogManager.INSTANCE.logEvent(this, eventName, bundle);
    }

    public void handleTwitterLoginResult(UserTwitterLoginV4Result result) {
        if (!"SUCCESS".equals(result.getStatus())) {
            ViewUtils.showToast(this, getString(StringIds.request_failed));
            return;
        }
        SdkPrefs.saveTwitterLoginResult(this, result);
    }
}
