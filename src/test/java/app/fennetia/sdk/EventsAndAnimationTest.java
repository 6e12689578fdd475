/*
 * Robolectric tests of two SDK pieces: the shake animation's property, length and path, and the
 * event names and parameter bundles that EventLogManager writes to the log.
 */
package app.fennetia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.fennetia.sdk.animation.TranslationAnimator;
import app.fennetia.sdk.dialog.EventLogManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventsAndAnimationTest {

    @Test
    public void shakeMovesUpAndBackTwiceInHalfASecond() {
        View view = new View(RuntimeEnvironment.getApplication());
        ObjectAnimator animator = TranslationAnimator.INSTANCE.shake(view, 30f);
        PropertyValuesHolder values = animator.getValues()[0];
        assertEquals("translationY", values.getPropertyName());
        assertEquals(500L, animator.getDuration());
        // A null interpolator makes the animator linear, so each fraction maps straight onto the
        // shake's keyframes.
        animator.setInterpolator(null);
        float[] seen = new float[4];
        for (int i = 0; i < 4; i++) {
            // Fractions 0, 1/3, 2/3 and 1 give the four expected values: up to -30, back to 0, up
            // to -10, back to 0.
            animator.setCurrentFraction(i / 3f);
            seen[i] = view.getTranslationY();
        }
        assertArrayEquals(new float[] {-30f, 0f, -10f, 0f}, seen, 0.01f);
    }

    @Test
    public void eventNamesAndBundlesAsLogged() {
        Context context = RuntimeEnvironment.getApplication();
        Sdks.init(context);
        // Clearing after init leaves only what the five calls below log.
        ShadowLog.clear();
        EventLogManager events = EventLogManager.INSTANCE;
        events.logDialogResult(context, "rate", "later");
        events.logFiveStarsDismiss(context, 4);
        events.logInterstitialShown(context, "unit", 1.5, "net");
        events.logPlayOtherGamesDialogResult(context, EventLogManager.DialogChoice.YES);
        events.logPrivacyPolicyClick(context);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogManager")) {
            // Strips the "Bundle[{...}]" wrapper so only the key=value pairs remain, e.g.
            // "Bundle[{stars=4}]" becomes "stars=4".
            logged.add(item.msg.replaceAll("Bundle\\[\\{(.*)\\}\\]", "$1"));
        }
        // Five calls give six entries because the interstitial call logs two events.
        assertEquals(6, logged.size());
        assertEquals("log event rate_result, bundle = dialog_result=later", logged.get(0));
        assertEquals("log event dialog_five_stars_dismiss, bundle = stars=4", logged.get(1));
        // The two interstitial entries differ only in their event name, so renaming one must give
        // the other.
        assertEquals(logged.get(2).replace("uac_show_interstitial", "view_interstitial"), logged.get(3));
        assertEquals("log event play_other_games_dialog_result, bundle = RESULT=YES", logged.get(4));
        assertEquals("log event click_privacy_policy, bundle = ", logged.get(5).replace("Bundle[{}]", ""));
    }
}
