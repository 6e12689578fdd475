/*
 * Builds the after-login dialogs but never shows them, so each caller must call show(). Their text
 * comes from string resources, formatted with values from SdkPrefs, the quiz beans or the combat
 * numbers passed in. Only the continuous-login dialog writes state: when shown, it stores today's
 * date as today() computes it in the server's zone. The mail dialog's button sends a read request,
 * and the match dialog's button hands over to the activity's combat manager.
 */
package app.fennetia.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.fennetia.sdk.LayoutIds;
import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.ViewIds;
import app.fennetia.sdk.control.ReadMailControl;
import app.fennetia.sdk.result.UserRegisterV4Result;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dialogs shown after login: the continuous-login bonus, the newbie invitation, mails and combat results.
 */
public final class ContinuousLoginDialogs {
    /**
     * A private constructor, so this holder of static factories cannot be instantiated.
     */
    private ContinuousLoginDialogs() {
    }

    /** Today's date by the server's time zone. */
    public static String today(Context context) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The date follows the zone from SdkPrefs, not the device zone. At 23:30 local time, a
        // zone two hours ahead is already on the next day, so the stored date differs from the
        // local calendar.
        format.setTimeZone(SdkPrefs.getTimeZone(context));
        return format.format(new Date());
    }

    /** The stored continuous-login days and the pictures of the four days. */
    public static Dialog createContinuousLoginDialog(Activity activity, boolean cancelable) {
        View view = activity.getLayoutInflater().inflate(LayoutIds.continuousLogin, null);
        ((TextView) view.findViewById(ViewIds.continuousLoginDays))
                .setText(activity.getString(StringIds.continuousLoginDays, SdkPrefs.getQuizContinueLoginDays(activity)));
        // The four picture slots line up by index with the four ImageView ids below: picture 1
        // goes into day 1, and so on.
        String[] pictures = {SdkPrefs.getQuizContinueLoginPicture1(activity), SdkPrefs.getQuizContinueLoginPicture2(activity),
                SdkPrefs.getQuizContinueLoginPicture3(activity), SdkPrefs.getQuizContinueLoginPicture4(activity)};
        int[] days = {ViewIds.continuousLoginDay1, ViewIds.continuousLoginDay2, ViewIds.continuousLoginDay3, ViewIds.continuousLoginDay4};
        for (int i = 0; i < days.length; i++) {
            // A null or empty picture is skipped, leaving that ImageView as inflated, since
            // Picasso rejects an empty path.
            if (pictures[i] != null && !pictures[i].isEmpty()) {
                Picasso.get().load(pictures[i]).into((ImageView) view.findViewById(days[i]));
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(StringIds.continuousLoginBonus)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // cancelable decides whether back or a touch outside closes the dialog. The OK button
        // closes it either way.
        dialog.setCancelable(cancelable);
        // The date is stored on show, not on creation or on OK, so building the dialog without
        // showing it records nothing.
        dialog.setOnShowListener(d -> SdkPrefs.setQuizContinueLoginDate(activity, today(activity)));
        return dialog;
    }

    public static Dialog createNewbieInviteDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.newbieInviteTitle)
                .setMessage(StringIds.newbieInviteMessage)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static Dialog createCombatResultDialog(Activity activity, boolean isWinner, int userCorrectNum, int userUsingTime, int userEntries,
                                                  String friendNickname, int friendCorrectNum, int friendUsingTime, int friendEntries,
                                                  String date, int scoreCurrent, int scoreDiff, int rankCurrent, int rankDiff) {
        // Three lines joined by newlines: the user's correct count, time and entries, then the
        // friend's nickname and the same three values, then the leaderboard line.
        String message = activity.getString(StringIds.combatResultUser, userCorrectNum, userUsingTime, userEntries) + "\n"
                + activity.getString(StringIds.combatResultFriend, friendNickname, friendCorrectNum, friendUsingTime, friendEntries) + "\n"
                + activity.getString(StringIds.combatLeaderboard, date, scoreCurrent, scoreDiff, rankCurrent, rankDiff);
        return new AlertDialog.Builder(activity)
                .setTitle(isWinner ? StringIds.combatWon : StringIds.combatLost)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** A friend's invitation to a combat; its button shows the user's combat code to match with. */
    public static PromotionDialog createMatchPromotionDialog(MainPageV4Activity activity, String friendNickname, long remainTime,
                                                             int winnerTotalEntries, int participateEntries) {
        // The remaining seconds are rounded up to whole minutes by (remainTime + 59) / 60: 1
        // second and 60 seconds both give 1, 61 gives 2, and 0 gives 0. The fourth argument is
        // null here, where createPromotionCodeDialog passes a redeemed text.
        return new PromotionDialog(activity, activity.getString(StringIds.matchPromotionTitle),
                activity.getString(StringIds.matchPromotionMessage, friendNickname, participateEntries, winnerTotalEntries, (remainTime + 59) / 60),
                activity.getString(StringIds.matchTitle), null,
                activity.combatManager::showMatchDialog);
    }

    /** A mail and its rewards; its button reads it, which credits the rewards. */
    public static Dialog createMailDialog(MainPageV4Activity activity, UserRegisterV4Result.QuizBean.MailBean mail) {
        // Tapping receive sends the read request with the mail's id and mode; tapping later only
        // closes the dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(mail.getTitle())
                .setMessage(mail.getContent() + "\n" + activity.getString(StringIds.mailRewards, mail.getGem(), mail.getCoin(), mail.getDollar()))
                .setPositiveButton(StringIds.receive, (d, w) ->
                        ReadMailControl.INSTANCE.request(activity, activity.getRetrofit(), null, null, mail.getId(), mail.getMode()))
                .setNegativeButton(StringIds.later, null)
                .create();
    }
}
