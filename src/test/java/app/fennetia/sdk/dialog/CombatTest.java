/*
 * Exercises CombatManager on a MainPageV4Activity already logged in against a local Backend. It
 * covers the list of combats and friends, the rules dialog shown once, challenges and their chance
 * cost, the waiting and failure paths, the one-time invitation, the share text for each
 * application id, and which selection a pending combat uses. Dialogs are read through
 * ShadowDialog. Request counts come from the mock server's record, with picture downloads left
 * out.
 */
package app.fennetia.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.R;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.Sdks;
import app.fennetia.sdk.result.RankingResult;
import app.fennetia.sdk.server.Backend;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CombatTest {
    private final Backend backend = new Backend();
    private MainPageV4Activity activity;
    private CombatManager combats;
    /**
     * Running total of non-picture requests. routeCalls adds to it each time it drains the
     * server's queue, so the counts in one test are cumulative.
     */
    private int routeCalls;

    @Before
    public void setUp() throws Exception {
        activity = Sdks.loggedIn(backend.start());
        combats = activity.combatManager;
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private String latestTitle() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    /** The calls of the backend's routes so far, leaving out the pictures that the screens ask it for. */
    private int routeCalls() throws InterruptedException {
        // A zero timeout makes takeRequest return null as soon as the queue is empty. The loop
        // therefore drains only requests already recorded and never blocks.
        for (RecordedRequest request; (request = backend.getServer().takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            routeCalls += request.getPath().endsWith(".png") ? 0 : 1;
        }
        return routeCalls;
    }

    private void waitForRequests() throws InterruptedException {
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
    }

    @Test
    public void theMainPageListsCombatsThenFriendsAndTheRulesOnce() throws Exception {
        assertEquals("Q0001", SdkPrefs.getUserCodeCombat(activity));
        ListView list = activity.findViewById(R.id.combatList);
        // Combats come before friends: row 0 is combat 1 and row 1 is the friend.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, combats.getAdapter().getItem(0).getCombat_id());
        assertEquals("Slow Turtle", combats.getAdapter().getItem(1).getFriend_nickname());
        AlertDialog rules = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> activity.getString(R.string.combatRulesTitle).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                .findFirst().get();
        assertEquals(activity.getString(R.string.combatRulesMessage, 10, 1, 3), shadowOf(rules).getMessage());
        assertTrue(SdkPrefs.isHasShownCombatRules(activity));

        ShadowDialog.reset();
        // The rules were shown once and the flag saved, so tryStartCombat now opens no dialog at
        // all.
        combats.tryStartCombat();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedFriendListKeepsTheCountsAndTheRulesWaitForAList() {
        // A fresh manager that has no friend list cannot show a winner dialog. A FAIL result must
        // also leave the saved user code as it was.
        CombatManager fresh = new CombatManager(activity);
        assertFalse("no friend list yet", fresh.showWinnerDialog());
        fresh.handleFriendListResult(new Gson().fromJson("{\"status\":\"FAIL\",\"user_code\":\"X\",\"total_question_num\":5}",
                app.fennetia.sdk.result.GetFriendListResult.class));
        assertFalse(fresh.showWinnerDialog());
        assertEquals("Q0001", SdkPrefs.getUserCodeCombat(activity));
    }

    @Test
    public void aTappedRowIsChallengedWithAChanceOnlyWhenItCostsOne() throws Exception {
        ListView list = activity.findViewById(R.id.combatList);
        // Row 1 is the friend. Its confirmation adds the line about using a chance, because this
        // challenge costs one.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(activity.getString(R.string.combatMessage, "Slow Turtle") + "\n" + activity.getString(R.string.combatUsesChance),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("no chances for a combat that costs one", activity.getString(R.string.noChancesTitle), latestTitle());
        // The total is still two, the requests made before the tap, so running out of chances sent
        // nothing to the server.
        assertEquals(0, routeCalls() - 2);

        combats.challengeFriend(2, 1, false, "Quick Fox");
        combats.challengeFriend(2, 1, false, "Quick Fox");
        waitForRequests();
        // The second call adds nothing while the first is in flight. One combat's three requests
        // take the total from two to five.
        assertEquals("a second start waits for the first", 5, routeCalls());
        assertEquals(activity.getString(R.string.combatLost), latestTitle());
        assertEquals(11, SdkPrefs.getQuizGem(activity));

        combats.challengeFriend(2, 1, false, "Quick Fox");
        waitForRequests();
        // Once the first combat has finished, a new challenge is accepted and adds the same three
        // requests, from five to eight.
        assertEquals("started again once the first finished", 8, routeCalls());
    }

    @Test
    public void aFriendWhoHasNotAnsweredMeansWaitingAndAFailureOnlyAToast() throws Exception {
        // Giving the player chances keeps the no-chances dialog of the previous test out of the
        // way.
        SdkPrefs.setQuizLimitedChances(activity, 5);
        SdkPrefs.setQuizTotalChances(activity, 5);
        combats.challengeFriend(3, 0, true, "Slow Turtle");
        waitForRequests();
        assertEquals(activity.getString(R.string.waitingForFriend, "Slow Turtle"),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        ShadowDialog.reset();
        combats.showCombatResult(99);
        waitForRequests();
        assertEquals(activity.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // ShadowDialog was reset above, so the latest dialog is one opened for this request, and
        // it must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theInvitationIsOfferedOnce() {
        // Sdks.loggedIn has already offered the invitation. After a new quiz carrying an
        // invitation it shows once, and a third call returns false again.
        assertFalse("offered at login already", combats.showInvitationDialog());
        activity.setQuiz(new Gson().fromJson("{\"combat_invitation\":{\"friend_nickname\":\"Slow Turtle\",\"currentRemainTime\":120,"
                + "\"winnerTotalEntries\":4,\"participate_entries\":1}}", app.fennetia.sdk.result.UserRegisterV4Result.QuizBean.class));
        assertTrue(combats.showInvitationDialog());
        // The message takes the nickname, participate_entries 1 and winnerTotalEntries 4 from the
        // JSON, and 2 where the JSON has currentRemainTime 120.
        assertEquals(activity.getString(R.string.matchPromotionMessage, "Slow Turtle", 1, 4, 2),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertFalse(combats.showInvitationDialog());
    }

    @Test
    public void theShareTextFollowsTheApp() {
        combats.shareInvitation();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // With the default application id the shared text is just the user code. The two ids set
        // below wrap it in their own wording.
        assertEquals("Q0001", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        SdkPrefs.setCurrentApplicationId(activity, "app.free.lucky.quiz.us");
        combats.shareInvitation();
        String text = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Install LuckyQuiz & add my ID: Q0001"));

        SdkPrefs.setCurrentApplicationId(activity, "app.quiz.jp");
        combats.shareInvitation();
        text = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("ID: Q0001\n"));
    }

    @Test
    public void thePendingCombatDialogPrefersTheListsSelection() {
        // With nothing selected there is no pending combat dialog. A player picked in the ranking
        // gives one, and a row then selected in the combat list takes precedence over it.
        assertFalse(combats.showPendingCombatDialog());
        activity.rankingManager.selectPlayer(new Gson().fromJson("{\"user_id\":3,\"nickname\":\"Ranked\"}", RankingResult.Player.class));
        assertTrue(combats.showPendingCombatDialog());
        assertEquals(activity.getString(R.string.combatMessage, "Ranked"), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // Row 0 is the Quick Fox row here, and its name replaces the ranked player's.
        combats.getAdapter().select(0);
        assertTrue(combats.showPendingCombatDialog());
        assertEquals(activity.getString(R.string.combatMessage, "Quick Fox"), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }
}
