package app.fennetia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;
import com.squareup.picasso.PicassoProvider;

/** Does for tests what a device's library init providers and the app's start do. */
public final class Sdks {
    private Sdks() {
    }

    public static void init(Context context) {
        // Retrofit hands its callbacks to the main thread only where it sees Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
        FacebookSdk.sdkInitialize(context);
        // initializeApp refuses a second default app, so it runs only while none exists.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
        OneSignal.initWithContext(context);
        OneSignal.setAppId(context.getString(R.string.onesignal_app_id));
        // Gives Picasso.get() the context that its provider supplies on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Builds the main page for the backend stand-in's demo user and waits until its login and friend list have come. */
    public static MainPageV4Activity loggedIn(String serverUrl) throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        init(context);
        SdkPrefs.setServerUrl(context, serverUrl);
        SdkPrefs.setTwitterId(context, app.fennetia.sdk.server.Backend.DEMO_TWITTER_ID);
        SdkPrefs.setTwitterToken(context, app.fennetia.sdk.server.Backend.DEMO_TWITTER_TOKEN);
        MainPageV4Activity activity = Robolectric.buildActivity(MainPageV4Activity.class).setup().get();
        // Ready means no callback is pending and the individual page is attached.
        idleUntil(() -> activity.getCallbacks().isEmpty() && activity.individualPage.isAdded());
        return activity;
    }

    /** Runs the main looper through the next ten seconds of its clock. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Runs the main looper, its clock too, until the condition holds or ten seconds have passed. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets other threads, such as network calls, post their results
            // back to the looper.
            Thread.sleep(5);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
        // Runs whatever is already posted. It returns whether or not the condition ever held.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
