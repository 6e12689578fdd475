package app.fennetia.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.RatingBar
import app.fennetia.sdk.StringIds

/**
 * The dialog that asks for a rating: the stars given are logged, and four or five open the app's
 * store page.
 */
class CommentDialogFactory {
    companion object {
        fun create(activity: Activity): AlertDialog {
            val stars = RatingBar(activity)
            stars.numStars = 5
            stars.stepSize = 1f
            return AlertDialog.Builder(activity)
                .setTitle(StringIds.rateTitle)
                .setMessage(StringIds.rateMessage)
                .setView(stars)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    EventLogManager.INSTANCE.logFiveStarsDismiss(activity, stars.rating.toInt())
                    if (stars.rating >= 4) {
                        try {
                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
                        } catch (e: ActivityNotFoundException) {
                            // no store on the device: the rating is still logged
                        }
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        }
    }
}
