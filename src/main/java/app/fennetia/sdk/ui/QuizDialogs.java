/*
 * Static factories that each build an AlertDialog from stored settings or given values and return
 * it without showing it, so the caller decides when it appears. Buttons given a null listener only
 * close the dialog. The combat and match dialogs call the main page activity's combat manager, so
 * they take that activity type rather than any Activity.
 */
package app.fennetia.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.StringIds;

/**
 * Dialogs about the quiz: the helpers' letter, the newbie event, and the combats.
 */
public final class QuizDialogs {
    /**
     * The private constructor keeps the class from being instantiated, since it only holds static
     * factories.
     */
    private QuizDialogs() {
    }

    /** The helpers' letter as stored: its words, and a button that opens its link. */
    public static Dialog createHelpersLetterDialog(Activity activity) {
        String url = SdkPrefs.getHelpersLetterUrl(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(StringIds.helpersLetterTitle)
                .setMessage(SdkPrefs.getHelpersLetterWord(activity))
                .setNegativeButton(android.R.string.ok, null);
        // The open button is added only when a link is stored; with an empty URL the letter has
        // just its OK button.
        if (!url.isEmpty()) {
            builder.setPositiveButton(StringIds.open, (d, w) -> {
                // If no installed app handles the view intent, the exception is caught and the
                // letter still closes after the click.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no browser: the letter just closes
                }
            });
        }
        return builder.create();
    }

    /**
     * Puts the newbie event's total into its message, with one OK button that only closes it.
     */
    public static Dialog createNewbieEventDialog(Activity activity, int total) {
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.newbieEventTitle)
                .setMessage(activity.getString(StringIds.newbieEventMessage, total))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** Challenges a friend; its button starts the combat through the combat manager. */
    public static Dialog createCombatDialog(MainPageV4Activity activity, String friendNickname, int friendId, int combatId, boolean consumeChances) {
        String message = activity.getString(StringIds.combatMessage, friendNickname);
        // When the challenge uses a chance, a note about it is appended on its own line after the
        // combat message.
        if (consumeChances) {
            message += "\n" + activity.getString(StringIds.combatUsesChance);
        }
        // The challenge button passes the friend id, combat id, chance flag and nickname on to the
        // combat manager; cancel does nothing more than close.
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.combatTitle)
                .setMessage(message)
                .setPositiveButton(StringIds.challenge, (d, w) -> activity.combatManager.challengeFriend(friendId, combatId, consumeChances, friendNickname))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Tells the user the challenge is waiting for the named friend; OK only closes it.
     */
    public static Dialog createWaitingForFriendDialog(Activity activity, String friendNickname) {
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.combatTitle)
                .setMessage(activity.getString(StringIds.waitingForFriend, friendNickname))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** The user's combat code; its button shares an invitation with it. */
    public static Dialog createMatchDialog(MainPageV4Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.matchTitle)
                .setMessage(activity.getString(StringIds.matchMessage, SdkPrefs.getUserCodeCombat(activity)))
                .setPositiveButton(StringIds.share, (d, w) -> activity.combatManager.shareInvitation())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * The message's format arguments go in the order question count, participation entries, winner
     * entries, which differs from the parameter order.
     */
    public static Dialog createCombatRulesDialog(Activity activity, int participateEntries, int winnerEntries, int totalQuestionNum) {
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.combatRulesTitle)
                .setMessage(activity.getString(StringIds.combatRulesMessage, totalQuestionNum, participateEntries, winnerEntries))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
