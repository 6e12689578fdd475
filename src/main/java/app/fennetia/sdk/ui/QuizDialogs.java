package app.fennetia.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.StringIds;

/**
 * Dialogs about the quiz: the helpers' letter, the newbie event, and the combats.
 */
public final class QuizDialogs {
    private QuizDialogs() {
    }

    /** The helpers' letter as stored: its words, and a button that opens its link. */
    public static Dialog createHelpersLetterDialog(Activity activity) {
        String url = SdkPrefs.getHelpersLetterUrl(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(StringIds.helpersLetterTitle)
                .setMessage(SdkPrefs.getHelpersLetterWord(activity))
                .setNegativeButton(android.R.string.ok, null);
        if (!url.isEmpty()) {
            builder.setPositiveButton(StringIds.open, (d, w) -> {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no browser: the letter just closes
                }
            });
        }
        return builder.create();
    }

    public static Dialog createNewbieEventDialog(Activity activity, int total) {
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.newbieEventTitle)
                .setMessage(activity.getString(StringIds.newbieEventMessage, total))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
