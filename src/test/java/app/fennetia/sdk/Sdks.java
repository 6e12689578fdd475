package app.fennetia.sdk;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;

/** Does for tests what a device's library init providers and the app's start do. */
public final class Sdks {
    private Sdks() {
    }

    public static void init(Context context) {
        FacebookSdk.sdkInitialize(context);
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
        OneSignal.initWithContext(context);
        OneSignal.setAppId(context.getString(R.string.onesignal_app_id));
    }
}
