package app.fennetia.sdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.content.pm.ApplicationInfo;
import android.util.TypedValue;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Helpers about the app that embeds this module and the views it shows.
 */
public class ViewUtils {

    /** Users marked as testers talk to the test server. */
    public static boolean isTestServer(Context context) {
        return SdkPrefs.isMarkAsTester(context);
    }

    /** The id of the app that embeds this module when one is stored, else the context's package name. */
    public static String getPackageName(Context context) {
        String stored = SdkPrefs.getCurrentApplicationId(context);
        // Only null falls back. A stored empty string is returned as it is.
        return stored != null ? stored : context.getPackageName();
    }

    public static String getAppName(Context context) {
        // The label comes from the manifest, resolved through the package manager.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The version of this module that requests report to the backend. */
    public static int getAppVersion() {
        return SdkConstants.appVersion;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void reportException(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /** Apps of versions 4 and 5 take over the data of the older apps. */
    public static boolean isV4OrV5App(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Matched by prefix: "4.2" and "5.0" pass, "14.0" and "40.1" do not.
            return versionName != null && (versionName.startsWith("4.") || versionName.startsWith("5."));
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A debuggable build of the app. */
    public static boolean isDebugMode(Context context) {
        // FLAG_DEBUGGABLE comes from the manifest of the build being run.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getTwitterConsumerKey(Context context) {
        return context.getString(R.string.twitter_consumer_key);
    }

    public static String getTwitterConsumerSecret(Context context) {
        return context.getString(R.string.twitter_consumer_secret);
    }

    /** Counts the number in the text up from one value to another over a second, formatted with the given format. */
    public static void animateNumber(TextView textView, String format, int from, int to, boolean decimal) {
        // A null view is skipped without error.
        if (textView == null) {
            return;
        }
        // Float values need a float conversion in the format, such as %.2f, and int values need
        // %d. A mismatch throws IllegalFormatConversionException on the first frame.
        ValueAnimator animator = decimal ? ValueAnimator.ofFloat(from, to) : ValueAnimator.ofInt(from, to);
        animator.setDuration(1000);
        // Uses the default locale, so digits and separators follow the device settings.
        animator.addUpdateListener(a -> textView.setText(String.format(java.util.Locale.getDefault(), format, a.getAnimatedValue())));
        animator.start();
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
