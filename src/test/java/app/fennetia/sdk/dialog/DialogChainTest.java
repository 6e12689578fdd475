/*
 * Checks the chain of dialogs that dialogQueue runs after a login or register. It covers which
 * dialog appears for given prefs, helpers-letter timestamps and installed package versions, which
 * dialogs end the chain, which show only once, and how showDialog behaves while the activity is
 * finishing or paused. Each case sets up its state, calls runChain and compares the titles of
 * every dialog shown since the reset.
 */
package app.fennetia.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.R;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.Sdks;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogChainTest {
    private ActivityController<MainPageV4Activity> controller;
    private MainPageV4Activity activity;

    @Before
    public void setUp() {
        Sdks.init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainPageV4Activity.class).setup();
        activity = controller.get();
    }

    private List<String> runChain() {
        // Clearing Robolectric's dialog record first means the titles returned belong only to this
        // run of the chain.
        ShadowDialog.reset();
        activity.dialogQueue.onLoginRegister();
        Sdks.idle();
        return titles();
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs without an AlertDialog title are listed by their class name, so they still
            // count.
            titles.add(dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getTitle()) : dialog.getClass().getSimpleName());
        }
        return titles;
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private void helpersLetterStampedHoursAgo(double hours) {
        activity.getSharedPreferences("HelpersLetter", Context.MODE_PRIVATE).edit()
                .putLong("HelpersLetterTimeStamp", System.currentTimeMillis() - (long) (hours * 3_600_000)).commit();
    }

    /**
     * Installs a package with the given versionCode under the name saved as the target, so the
     * chain's version check finds it.
     */
    private void targetApp(int versionCode) {
        SdkPrefs.setTargetPackageName(activity, "app.target");
        PackageInfo info = new PackageInfo();
        info.packageName = "app.target";
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void nothingShowsWhileTheActivityIsFinishing() throws Exception {
        helpersLetterStampedHoursAgo(1);
        activity.finish();
        // A finishing activity gets no dialog from the chain, and showDialog refuses with false.
        assertTrue(runChain().isEmpty());
        assertFalse(activity.dialogQueue.showDialog(new Dialog(activity)));
    }

    @Test
    public void askToTransferEndsTheChain() throws Exception {
        // At versionCode 783 the ask-to-transfer dialog appears, and nothing follows it, even with
        // a fresh helpers-letter stamp.
        targetApp(783);
        helpersLetterStampedHoursAgo(1);
        assertEquals(List.of(text(R.string.transferTitle)), runChain());
        assertEquals(text(R.string.askToTransferMessage), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void endServiceForAMultiplierBelowOneAndTransferForExactlyOne() throws Exception {
        // At 782 the gems multiplier decides: 0.5 gives end-service, exactly 1 gives transfer, and
        // 1.5 and -0.1 give nothing.
        targetApp(782);
        SdkPrefs.setGemsMultiplier(activity, 0.5f);
        assertEquals(List.of(text(R.string.endServiceTitle)), runChain());
        ShadowDialog.getLatestDialog().dismiss();
        Sdks.idle();
        assertEquals("the chain goes on without the transfer dialog", 1, ShadowDialog.getShownDialogs().size());

        SdkPrefs.setGemsMultiplier(activity, 1f);
        assertEquals(List.of(text(R.string.transferTitle)), runChain());
        assertEquals(activity.getString(R.string.transferMessage, "Fennetia Quiz"),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        SdkPrefs.setGemsMultiplier(activity, 1.5f);
        assertTrue(runChain().isEmpty());
        SdkPrefs.setGemsMultiplier(activity, -0.1f);
        assertTrue(runChain().isEmpty());
    }

    @Test
    public void upgradeSuccessShowsOnceAndIsCountedWhenShown() throws Exception {
        SdkPrefs.setUpgradeSuccess(activity, true);
        // With the default application id nothing shows. With app.free.quiz.jp the dialog shows
        // once and is counted when shown, and the next run shows nothing.
        assertTrue("not a version 4 or 5 app", runChain().isEmpty());

        SdkPrefs.setCurrentApplicationId(activity, "app.free.quiz.jp");
        assertEquals(List.of(text(R.string.upgradeSuccessTitle)), runChain());
        assertEquals(1, SdkPrefs.getShowUpgradeSuccessTimes(activity));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(runChain().isEmpty());
    }

    @Test
    public void anEntryFromAPushStopsTheChainAfterTheQuizRefresh() throws Exception {
        helpersLetterStampedHoursAgo(1);
        SdkPrefs.setEnterLevelsFromPush(activity, true);
        SdkPrefs.setEnterLevelsFromPushLevelId(activity, 7);
        assertTrue(runChain().isEmpty());
        // The pushed level id 7 becomes the last quiz level id, even though no dialog is shown.
        assertEquals(7, SdkPrefs.getQuizLastLevelId(activity));
    }

    @Test
    public void helpersLetterWithinFiveHoursOnceAndItsDismissalMovesOnToTheLaterDialogs() throws Exception {
        // A six-hour-old stamp is outside the window and shows nothing. 4.9 hours is inside it.
        helpersLetterStampedHoursAgo(6);
        assertTrue(runChain().isEmpty());

        helpersLetterStampedHoursAgo(4.9);
        SdkPrefs.setUserInfoNeeded(activity, true);
        SdkPrefs.setUserInfoButton(activity, "Got it");
        assertEquals(List.of(text(R.string.helpersLetterTitle)), runChain());
        assertTrue(SdkPrefs.getHelpersLetterHasShown(activity));
        // Dismissing the helpers letter lets the chain go on to the notice, which the user-info
        // prefs set above call for.
        ShadowDialog.getLatestDialog().dismiss();
        Sdks.idle();
        assertEquals(List.of(text(R.string.helpersLetterTitle), text(R.string.noticeTitle)), titles());
    }

    @Test
    public void newbieInviteByAppAndTestGroup() throws Exception {
        SdkPrefs.setQuizLimitedChances(activity, 5);
        SdkPrefs.setQuizTotalChances(activity, 5);
        SdkPrefs.setCurrentApplicationId(activity, "app.quiz.jp");
        SdkPrefs.setNewbieEnterTestGroup(activity, 0);
        // The newbie invite needs app.quiz.jp and test group 1. The other app id shows nothing,
        // and so does a player with all five chances used and refill times set.
        assertEquals("not in the test group", List.of(), runChain());

        SdkPrefs.setNewbieEnterTestGroup(activity, 1);
        assertEquals(List.of(text(R.string.newbieInviteTitle)), runChain());

        SdkPrefs.setCurrentApplicationId(activity, "app.free.lucky.quiz.us");
        assertTrue("no level event", runChain().isEmpty());

        SdkPrefs.setQuizUsedChances(activity, 5);
        SdkPrefs.setQuizAutoCoverTimePeriod(activity, 3_600_000L);
        SdkPrefs.setQuizRemainRefillTime1(activity, 3_600_000L);
        SdkPrefs.setCurrentApplicationId(activity, "app.quiz.jp");
        assertTrue("no chance to play", runChain().isEmpty());
    }

    @Test
    public void continuousLoginBonusByItsRemoteConfigOnceADay() throws Exception {
        assertTrue(runChain().isEmpty());
        // The bonus is turned on through the remote-config prefs. Once it has been shown, a second
        // run shows nothing.
        activity.getSharedPreferences(SdkPrefs.remoteConfigsPrefs, Context.MODE_PRIVATE).edit().putInt("enable_continuous_login_bonus", 1).commit();
        SdkPrefs.setContinuousLoginDays(activity, 4);
        assertEquals(List.of(text(R.string.continuousLoginBonus)), runChain());
        assertEquals("Logged in 4 days in a row",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.continuousLoginDays)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(runChain().isEmpty());
    }

    @Test
    public void showDialogQueuesWhilePausedAndResumeShowsInOrder() {
        controller.pause();
        Dialog first = new Dialog(activity);
        Dialog second = new Dialog(activity);
        assertTrue(activity.dialogQueue.showDialog(first));
        assertTrue(activity.dialogQueue.showDialog(second));
        assertFalse(first.isShowing());
        controller.resume();
        // While paused, showDialog accepts dialogs without showing them. Resume then shows them in
        // the order they were given.
        assertEquals(List.of(first, second), ShadowDialog.getShownDialogs());
    }

}
