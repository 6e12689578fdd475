package app.fennetia.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

/**
 * Logs analytics events to both Firebase Analytics and the Facebook app events logger.
 */
public final class EventLogManager {

    public static final EventLogManager INSTANCE = new EventLogManager();

    private EventLogManager() {}

    /** Logs an event to both Firebase Analytics and Facebook AppEventsLogger; does nothing without a context. */
    public void logEvent(Context context, String eventName, Bundle bundle) {
        // A null context is ignored quietly here, although the public methods already reject null.
        if (context == null) {
            return;
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
        AppEventsLogger.newLogger(context).logEvent(eventName, bundle);
        Log.d("EventLogManager", "log event " + eventName + ", bundle = " + bundle);
    }

    /** Logs privacy policy click event. */
    public void logPrivacyPolicyClick(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        logEvent(context, "click_privacy_policy", new Bundle());
    }

    /** Logs a dialog result event. Event name is derived from dialogTag, e.g. "{tag}_result". */
    public void logDialogResult(Context context, String dialogTag, String dialogResult) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dialogTag, "dialogTag");
        Intrinsics.checkNotNullParameter(dialogResult, "dialogResult");
        // For example, the tag "rate" becomes the event "rate_result".
        String eventName = dialogTag + "_result";
        Bundle bundle = new Bundle();
        bundle.putString("dialog_result", dialogResult);
        logEvent(context, eventName, bundle);
    }

    /** Logs a five-stars dialog dismiss event with the given stars value. */
    public void logFiveStarsDismiss(Context context, int stars) {
        Intrinsics.checkNotNullParameter(context, "context");
        Bundle bundle = new Bundle();
        bundle.putInt("stars", stars);
        logEvent(context, "dialog_five_stars_dismiss", bundle);
    }

    /** Logs when the GC promote dialog becomes visible. */
    public void logGcPromoteShow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        logEvent(context, "dialog_gc_promote_show", new Bundle());
    }

    /** Logs when an interstitial ad is shown, includes ad unit ID, eCPM and network name in the bundle. */
    public void logInterstitialShown(Context context, String adUnitId, double revenue, String networkName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(networkName, "networkName");
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit_id", adUnitId);
        bundle.putDouble("revenue_cpm", revenue);
        bundle.putString("networkName", networkName);
        // The same bundle is logged under two event names, so each shown interstitial counts once
        // in each.
        logEvent(context, "uac_show_interstitial", bundle);
        logEvent(context, "view_interstitial", bundle);
    }

    /** Logs install other games dialog shown event. */
    public void logInstallOtherGamesDialogShown(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        logEvent(context, "show_install_other_games_dialog", new Bundle());
    }

    /** Logs install other games dialog result event. */
    public void logInstallOtherGamesDialogResult(Context context, DialogChoice result) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(result, "result");
        Bundle bundle = new Bundle();
        // The key is the enum constant's name, "RESULT", and the value is the choice name, such as
        // "YES".
        bundle.putString(EventParam.RESULT.name(), result.name());
        logEvent(context, "install_other_games_dialog_result", bundle);
    }

    /** Logs play other games dialog shown event. */
    public void logPlayOtherGamesDialogShown(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        logEvent(context, "show_play_other_games_dialog", new Bundle());
    }

    /** Logs play other games dialog result event. */
    public void logPlayOtherGamesDialogResult(Context context, DialogChoice result) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(result, "result");
        Bundle bundle = new Bundle();
        bundle.putString(EventParam.RESULT.name(), result.name());
        logEvent(context, "play_other_games_dialog_result", bundle);
    }

    public enum DialogChoice {
        YES,
        NO,
        CANCEL
    }

    public enum EventParam {
        RESULT
    }
}
