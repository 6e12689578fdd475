/*
 * Drives the combat (one-on-one quiz battle) screens of the main activity: picking an opponent,
 * sending a start request, showing result or waiting dialogs, and keeping the friend and combat
 * lists current. Server replies come back through handleCombatResult and handleFriendListResult,
 * which update stored prefs, the list adapter and cached entry counts. showWinnerDialog reads
 * those counts, so it has nothing to show until a friend list reply succeeds. A single
 * combatInProgress flag blocks repeated start requests until resetCombatInProgress is called.
 * Invitations are held until showInvitationDialog consumes them.
 */
package app.fennetia.sdk.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.adapter.CombatListAdapter;
import app.fennetia.sdk.control.CombatGetResultControl;
import app.fennetia.sdk.control.Action;
import app.fennetia.sdk.control.GetFriendListControl;
import app.fennetia.sdk.ui.ContinuousLoginDialogs;
import app.fennetia.sdk.ui.DialogFactory;
import app.fennetia.sdk.ui.PromotionDialog;
import app.fennetia.sdk.ui.QuizDialogs;
import app.fennetia.sdk.quiz.CombatRequests;
import app.fennetia.sdk.result.CombatData;
import app.fennetia.sdk.result.CombatResult;
import app.fennetia.sdk.result.GetFriendListResult;
import app.fennetia.sdk.result.RankingResult;
import app.fennetia.sdk.result.UserRegisterV4Result;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Retrofit;

public final class CombatManager {
    /**
     * Set by startCombat and cleared only by resetCombatInProgress; while true, further start
     * requests are dropped.
     */
    private boolean combatInProgress;
    /**
     * Invitation waiting to be shown; showInvitationDialog clears it, so each one set is offered
     * at most once.
     */
    private UserRegisterV4Result.QuizBean.CombatInvitation pendingInvitation;
    private int participateEntries;
    private int winnerEntries;
    /**
     * Stays 0 until a successful friend list reply arrives, and showWinnerDialog treats 0 as "no
     * rules data yet".
     */
    private int totalQuestionNum;
    private final MainPageV4Activity activity;
    private final CombatListAdapter friendListAdapter;

    public CombatManager(MainPageV4Activity mActivity) {
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        this.activity = mActivity;
        this.friendListAdapter = new CombatListAdapter(mActivity);
    }

    public final void setPendingInvitation(UserRegisterV4Result.QuizBean.CombatInvitation invitation) {
        this.pendingInvitation = invitation;
    }

    public final void showCombatResult(int combatId) {
        Log.d("CombatManager", "show combat result, combat id = " + combatId);
        // No progress is shown here beyond the log line; the request helper below shows and
        // dismisses a progress dialog around the call.
        requestCombatResult(combatId);
    }

    public final void shareInvitation() {
        // The fallback message is the bare user code, used when neither app-type check below
        // matches.
        String message = SdkPrefs.getUserCodeCombat(activity);
        // The first matching app type wins, and each template embeds the same user code read from
        // prefs.
        if (SdkPrefs.isAnyQuizApp(activity)) {
            message = "クイズ一騎討ちを一緒に遊ぼう〜\nID: " + SdkPrefs.getUserCodeCombat(activity) + "\n友達追加よろしくお願いします\n#クイズ \nhttps://invite-jp.example/ojYG";
        } else if (SdkPrefs.isLuckyQuizUs(activity)) {
            message = "Install LuckyQuiz & add my ID: " + SdkPrefs.getUserCodeCombat(activity) + "\nLet's start a quiz battle to see who is smarter😏\nhttps://invite-us.example/rniX";
        }
        this.activity.shareText(message);
        this.activity.logEvent("share_combat_id", new Bundle());
    }

    public final boolean showPendingCombatDialog() {
        // A combat selected in the friend list adapter takes priority over a player selected in
        // the ranking view.
        CombatData data = this.friendListAdapter.getSelectedCombat();
        if (data != null) {
            QuizDialogs.createCombatDialog(this.activity, data.getFriend_nickname(), data.getFriend_id(), data.getCombat_id(), data.getConsume_chances()).show();
            return true;
        }
        RankingResult.Player player = this.activity.rankingManager.getSelectedPlayer();
        if (player != null) {
            // A ranking player has no existing combat, so combat id 0 is passed to the dialog.
            QuizDialogs.createCombatDialog(this.activity, player.getNickname(), player.getUser_id(), 0, player.getConsume_chances()).show();
            return true;
        }
        return false;
    }

    public final void resetCombatInProgress() {
        this.combatInProgress = false;
    }

    public final void handleCombatResult(CombatResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Log.d("CombatManager", "process combat result, result status = " + result.getStatus());
        // Only the exact status "SUCCESS" counts; any other value, including null, falls through
        // to the failure toast.
        if ("SUCCESS".equals(result.getStatus())) {
            // Coin, gem and dollar balances are written to prefs before either dialog opens.
            applyQuizRewards(result.getQuiz());
            CombatResult.ResultBean finalResult = result.getFinal_result();
            if (finalResult != null) {
                ContinuousLoginDialogs.createCombatResultDialog(this.activity, finalResult.is_winner(), finalResult.getUser_correct_num(), (int) finalResult.getUser_using_time(), finalResult.getUser_entries(), finalResult.getFriend_nickname(), finalResult.getFriend_correct_num(), (int) finalResult.getFriend_using_time(), finalResult.getFriend_entries(), finalResult.getCombat_leaderboard().getDate(), finalResult.getCombat_leaderboard().getScore_current(), finalResult.getCombat_leaderboard().getScore_diff(), finalResult.getCombat_leaderboard().getRank_current(), finalResult.getCombat_leaderboard().getRank_diff()).show();
                // After a finished combat the friend list is fetched again so the lists show the
                // new state.
                refreshFriendList();
                return;
            }
            // A success reply without a final result means the friend has not finished yet, so a
            // waiting dialog is shown instead.
            QuizDialogs.createWaitingForFriendDialog(this.activity, result.getFriend_nickname()).show();
            return;
        }
        Toast.makeText(this.activity, this.activity.getString(StringIds.request_failed), Toast.LENGTH_SHORT).show();
    }

    public final void handleFriendListResult(GetFriendListResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Log.d("CombatManager", "process get friend list result, result status = " + result.getStatus());
        if ("SUCCESS".equals(result.getStatus())) {
            SdkPrefs.setUserCodeCombat(this.activity, result.getUser_code());
            // The lists go to the activity's combatManager, which may be a different instance from
            // this one.
            this.activity.combatManager.updateCombatLists(result.getCombat_list(), result.getOther_friend_list());
            // These three counts feed showWinnerDialog and are updated only when the reply
            // succeeds.
            this.participateEntries = result.getParticipate_entries();
            this.winnerEntries = result.getWinner_entries();
            this.totalQuestionNum = result.getTotal_question_num();
        }
    }

    public final void showMatchDialog() {
        QuizDialogs.createMatchDialog(this.activity).show();
    }

    public final CombatListAdapter getAdapter() {
        return this.friendListAdapter;
    }

    public final void updateCombatLists(ArrayList<CombatData> combatList, ArrayList<CombatData> otherFriendList) {
        Intrinsics.checkNotNullParameter(combatList, "combatList");
        Intrinsics.checkNotNullParameter(otherFriendList, "otherFriendList");
        Log.d("CombatManager", "update combat lists");
        this.friendListAdapter.setCombatLists(combatList, otherFriendList);
    }

    public final void challengeFriend(int friendId, int combatId, boolean hasConsumeChances, String friendNickname) {
        Intrinsics.checkNotNullParameter(friendNickname, "friendNickname");
        // The chance count is checked only when the combat consumes chances, e.g.
        // hasConsumeChances=true with 0 chances opens the no-chances dialog, while
        // hasConsumeChances=false starts the combat whatever the count.
        if (hasConsumeChances && SdkPrefs.getQuizAvailableChances(this.activity) <= 0) {
            this.activity.showNoChancesDialog();
        } else {
            startCombat(friendId, combatId, friendNickname);
        }
    }

    public final boolean showInvitationDialog() {
        UserRegisterV4Result.QuizBean.CombatInvitation combatInvitation = this.pendingInvitation;
        if (combatInvitation == null) {
            return false;
        }
        // Cleared before the dialog is built, so a failed or refused show still drops the
        // invitation.
        this.pendingInvitation = null;
        Number currentRemainTime = combatInvitation.getCurrentRemainTime();
        Intrinsics.checkNotNullExpressionValue(currentRemainTime, "invitation.currentRemainTime");
        // The remaining time is read as a Number and narrowed to long for the dialog.
        PromotionDialog dialog = ContinuousLoginDialogs.createMatchPromotionDialog(this.activity, combatInvitation.getFriend_nickname(), currentRemainTime.longValue(), combatInvitation.getWinnerTotalEntries(), combatInvitation.getParticipate_entries());
        return this.activity.dialogQueue.showDialog(dialog);
    }

    public final boolean showWinnerDialog() {
        // Returns false without setting the shown flag, so tryStartCombat will try again once
        // counts arrive.
        if (this.totalQuestionNum == 0) {
            return false;
        }
        // The flag is written before showing, so later tryStartCombat calls skip the rules dialog.
        SdkPrefs.setHasShownCombatRules(this.activity, true);
        QuizDialogs.createCombatRulesDialog(this.activity, this.participateEntries, this.winnerEntries, this.totalQuestionNum).show();
        return true;
    }

    public final void tryStartCombat() {
        // Shows the rules dialog only until it has been shown once with real counts.
        if (SdkPrefs.isHasShownCombatRules(this.activity)) {
            return;
        }
        showWinnerDialog();
    }

    private final void requestCombatResult(int combatId) {
        ProgressDialog progressDialog = DialogFactory.createProgressDialog(this.activity);
        // The control receives these as start and finish callbacks, so the progress dialog spans
        // the request.
        Action onStart = () -> progressDialog.show();
        Action onFinish = () -> progressDialog.dismiss();
        Retrofit retrofit = this.activity.getRetrofit();
        Intrinsics.checkNotNullExpressionValue(retrofit, "mActivity.retrofit");
        CombatGetResultControl.INSTANCE.request(this.activity, retrofit, onStart, onFinish, combatId);
    }

    private final void startCombat(int friendId, int combatId, String friendNickname) {
        Log.d("CombatManager", "start combat, friend id = " + friendId + ", combat id = " + combatId);
        // A second start while the flag is set returns silently, with no request and no message.
        if (this.combatInProgress) {
            return;
        }
        this.combatInProgress = true;
        this.activity.sendRequest(CombatRequests.StartCombatRequest.create(friendId, combatId, friendNickname));
    }

    private final void applyQuizRewards(CombatResult.QuizBean quiz) {
        SdkPrefs.setQuizCoin(this.activity, quiz.getCoin());
        SdkPrefs.setQuizGem(this.activity, quiz.getGem());
        SdkPrefs.setQuizDollar(this.activity, quiz.getDollar());
    }

    public final void refreshFriendList() {
        Log.d("CombatManager", "refresh friend list from server");
        Retrofit retrofit = this.activity.getRetrofit();
        Intrinsics.checkNotNullExpressionValue(retrofit, "mActivity.retrofit");
        // Null callbacks mean this background refresh shows no progress indicator.
        GetFriendListControl.INSTANCE.request(this.activity, retrofit, null, null);
    }
}
