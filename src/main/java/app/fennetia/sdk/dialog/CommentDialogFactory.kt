package app.fennetia.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.RatingBar
import app.fennetia.sdk.StringIds
import app.fennetia.sdk.ViewUtils

/**
 * The dialog that asks for a rating: OK opens the app's store page, and the stars given are logged
 * when the dialog is dismissed.
 */
class CommentDialogFactory {
    companion object {
        fun create(activity: Activity): AlertDialog {
            val stars = RatingBar(activity)
            // Whole stars only, so rating.toInt() on dismiss loses nothing. A dialog closed with
            // no star logs 0.
            stars.numStars = 5
            stars.stepSize = 1f
            return AlertDialog.Builder(activity)
                .setTitle(StringIds.rateTitle)
                .setMessage(StringIds.rateMessage)
                .setView(stars)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    try {
                        // A market: link opens only where a store app is installed. Without one,
                        // OK just closes the dialog.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ViewUtils.getPackageName(activity))))
                    } catch (e: ActivityNotFoundException) {
                        // no store on the device
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener { EventLogManager.INSTANCE.logFiveStarsDismiss(activity, stars.rating.toInt()) }
                .create()
        }
    }
}
