/*
 * Drives the quiz's slot-machine dialog through Robolectric on a newly set-up main activity. Each
 * test opens the wheel with chosen slots, advances the main looper's clock so the spin can finish,
 * and then checks the reward text, which buttons are visible and the stored gem count. The
 * spin-again decision is read back from the analytics event logged under the tag EventLogManager.
 * Remote-config preferences are changed between openings to steer that decision. A test that opens
 * the wheel again first closes it and idles a second, so the old fragment is gone.
 */
package app.fennetia.sdk.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.R;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.Sdks;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpinWheelTest {
    private ActivityController<MainPageV4Activity> controller;
    private MainPageV4Activity activity;

    @Before
    public void setUp() {
        // Initialises the SDK on the test application before the activity is built and taken
        // through setup, so each test starts with a new activity in the resumed state.
        Sdks.init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainPageV4Activity.class).setup();
        activity = controller.get();
    }

    /** Opens the slot machine on 10 gems, each slot holding {questions, ratio}. */
    private SpinWheelFragment open(int[]... slots) {
        // The int pairs are boxed into nested ArrayLists, the shape newInstance is called with; a
        // slot {4, 7} reads as four questions at ratio 7.
        ArrayList<ArrayList<Integer>> wheel = new ArrayList<>();
        for (int[] slot : slots) {
            wheel.add(new ArrayList<>(List.of(slot[0], slot[1])));
        }
        SpinWheelFragment.Companion.newInstance(wheel, 10).show(activity.getSupportFragmentManager(), null);
        // Two seconds of looper time let the dialog's fragment transaction commit and its views
        // exist before the wheel is fetched through getSpinWheel.
        idle(2);
        return activity.getSpinWheel();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs every task posted or
        // delayed up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private View view(int id) {
        // Looks the id up in whichever wheel getSpinWheel returns at the moment, so after a close
        // and reopen it reads the new one; it fails if no wheel is open.
        return activity.getSpinWheel().requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String lastReason() {
        String reason = null;
        // Keeps the disable_reason of the last check_if_spin_next_round_enable message, so after
        // several spins the latest decision wins, and it stays null if there was none. The regex
        // takes the text after disable_reason= up to the next comma or closing brace; for example,
        // a message ending in disable_reason=low price} gives low price.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogManager")) {
            if (item.msg.startsWith("log event check_if_spin_next_round_enable")) {
                reason = item.msg.replaceAll(".*disable_reason=([^,}]*).*", "$1");
            }
        }
        return reason;
    }

    private void spin() {
        // Starts a spin with the OK button, then gives it twelve seconds of looper time, which
        // these tests treat as enough for the reels to stop and the result to show.
        view(R.id.iv_ok).performClick();
        idle(12);
    }

    @Test
    public void aSpinFromOkEndsOnTheRewardAndTheBackButton() {
        // Three gem slots and one prize of 4 questions at x7. The test does not fix which slot is
        // landed on, so it reads the ratio from the middle reel instead.
        open(new int[] {0, 2}, new int[] {0, 3}, new int[] {0, 5}, new int[] {4, 7});
        spin();
        String landed = ((TextView) ((TextSwitcher) view(R.id.ts_wheel_2)).getCurrentView()).getText().toString();
        // The reel shows the ratio after an x, such as x5, so dropping the first character leaves
        // the number.
        int ratio = Integer.parseInt(landed.substring(1));
        assertTrue(landed, List.of(2, 3, 5, 7).contains(ratio));
        // A gem slot pays the 10-gem stake times the ratio, so x3 gives 30. The x7 slot is the
        // question prize, and the test expects it to add 0 gems.
        int gems = ratio == 7 ? 0 : 10 * ratio;
        assertEquals(ratio == 7 ? "Big prize: 4 questions at x7!" : "You won " + gems + " gems!", text(R.id.tv_reward));
        assertEquals(View.VISIBLE, view(R.id.btn_back_to_quiz).getVisibility());
        assertEquals("Back to the quiz with " + gems + " gems", text(R.id.btn_back_to_quiz));

        // The back button must dismiss the wheel and credit the prize to both the stored count and
        // the activity's gem label. The stored total is expected to equal the prize alone.
        view(R.id.btn_back_to_quiz).performClick();
        idle(1);
        assertNull(activity.getSpinWheel());
        assertEquals(gems, SdkPrefs.getQuizGem(activity));
        assertEquals(gems + " gems", ((TextView) activity.findViewById(R.id.gem)).getText().toString());
    }

    @Test
    public void anotherSpinOnlyWhileTheRulesAllowIt() {
        // Four identical 0-question x2 slots make every spin pay 20 gems, so only the spin-again
        // rule varies between the cases.
        open(new int[] {0, 2}, new int[] {0, 2}, new int[] {0, 2}, new int[] {0, 2});
        spin();
        // After one spin nothing blocks another, so the logged reason is none and the spin-again
        // row is shown.
        assertEquals("none", lastReason());
        assertEquals(View.VISIBLE, view(R.id.ll_spin_again).getVisibility());

        // The second spin uses up the default spin count. The row hides, and the back button
        // offers both prizes: 20 + 20 = 40 gems.
        view(R.id.ll_spin_again).performClick();
        idle(12);
        assertEquals("the default allows two spins", "spin times", lastReason());
        assertEquals(View.GONE, view(R.id.ll_spin_again).getVisibility());
        assertEquals("Back to the quiz with 40 gems", text(R.id.btn_back_to_quiz));
        activity.closeSpinWheel();
        idle(1);

        // A price floor of 20 is expected to block the next spin with the reason low price. commit
        // writes synchronously, so the value is stored before the wheel opens.
        activity.getSharedPreferences(SdkPrefs.remoteConfigsPrefs, Context.MODE_PRIVATE).edit().putInt("price_floor_slot_machine", 20).commit();
        open(new int[] {0, 2}, new int[] {0, 2}, new int[] {0, 2}, new int[] {0, 2});
        spin();
        assertEquals("low price", lastReason());
        activity.closeSpinWheel();
        idle(1);

        // The floor is removed so that only the big prize decides the next case. Slots of 4
        // questions at x2 land a question prize, which is logged as has won big.
        activity.getSharedPreferences(SdkPrefs.remoteConfigsPrefs, Context.MODE_PRIVATE).edit().remove("price_floor_slot_machine").commit();
        open(new int[] {4, 2}, new int[] {4, 2}, new int[] {4, 2}, new int[] {4, 2});
        spin();
        assertEquals("has won big", lastReason());
        assertEquals("Big prize: 4 questions at x2!", text(R.id.tv_reward));
    }

    @Test
    public void aSpinAskedForWhilePausedRunsOnResume() {
        // The result is handed in while the activity is paused, with values of a 0-question x2
        // slot worth 20 gems. Twelve seconds later OK is still visible, so the spin has not run;
        // it runs only after resume.
        SpinWheelFragment wheel = open(new int[] {0, 2}, new int[] {0, 2}, new int[] {0, 2}, new int[] {0, 2});
        controller.pause();
        wheel.onSpinResult(0, 2, 20);
        idle(12);
        assertEquals(View.VISIBLE, view(R.id.iv_ok).getVisibility());
        controller.resume();
        idle(12);
        assertEquals(View.GONE, view(R.id.iv_ok).getVisibility());
        assertEquals("You won 20 gems!", text(R.id.tv_reward));
    }

    @Test
    public void cancellingReportsNoWin() {
        // Seven gems are stored before opening. Cancelling must close the wheel with no prize, so
        // the count stays at 7.
        SdkPrefs.setQuizGem(activity, 7);
        open(new int[] {0, 2}, new int[] {0, 2}, new int[] {0, 2}, new int[] {0, 2});
        view(R.id.iv_cancel).performClick();
        idle(1);
        assertNull(activity.getSpinWheel());
        assertEquals(7, SdkPrefs.getQuizGem(activity));
    }

    @Test
    public void textModeShowsRatiosAndImageModeSlotImages() {
        // By default the wheel is in text mode: ts_wheel_2 shows x5, the third slot's ratio, its
        // image switcher is invisible and the bottom bar is gone.
        open(new int[] {0, 2}, new int[] {0, 3}, new int[] {0, 5}, new int[] {6, 2});
        assertEquals("x5", ((TextView) ((TextSwitcher) view(R.id.ts_wheel_2)).getCurrentView()).getText().toString());
        assertEquals(View.INVISIBLE, view(R.id.is_wheel_2).getVisibility());
        assertEquals(View.GONE, view(R.id.cl_bottom).getVisibility());
        activity.closeSpinWheel();
        idle(1);

        // Setting the text/image group to 1 switches to image mode. The image switcher shows and
        // the text one hides, and each reel layout carries an explanation: Gems x5 for a gem slot,
        // and Bonus questions for the {6, 2} slot.
        SdkPrefs.setSlotMachineTextImageGroup(activity, 1);
        open(new int[] {0, 2}, new int[] {0, 3}, new int[] {0, 5}, new int[] {6, 2});
        assertEquals(View.VISIBLE, view(R.id.is_wheel_2).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.ts_wheel_2).getVisibility());
        assertEquals("Gems x5", ((TextView) view(R.id.layout_wheel_2).findViewById(R.id.tv_slot_explanation)).getText().toString());
        assertEquals("Bonus questions", ((TextView) view(R.id.layout_wheel_3).findViewById(R.id.tv_slot_explanation)).getText().toString());
        assertFalse(view(R.id.cl_bottom).getVisibility() == View.GONE);
    }
}
