package app.fennetia.sdk.ui

import android.app.Activity
import android.app.AlertDialog
import app.fennetia.sdk.StringIds
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Tells that this app's service ends and offers to move to the target app, whose gems are worth
 * the multiplier of these; awaitResult() shows it and returns whether the user moved, once it closes.
 */
class EndServiceDialog(
    private val activity: Activity,
    private val sender: String,
    gemsMultiplier: Float,
    private val packageName: String,
    private val uuid: String
) : AlertDialog(activity) {
    private var moved = false

    init {
        setTitle(StringIds.endServiceTitle)
        // The multiplier is shown as a whole percentage: 1.5 becomes 150, and 0.333 becomes 33.
        setMessage(activity.getString(StringIds.endServiceMessage, Math.round(gemsMultiplier * 100)))
        setButton(BUTTON_POSITIVE, activity.getString(StringIds.transferButton)) { _, _ ->
            moved = true
            DialogFactory.launchTarget(activity, packageName, sender, uuid)
        }
    }

    /**
     * Every close resumes with moved, whether by button, back or dismissal. The positive button
     * sets it before the dialog dismisses itself.
     */
    suspend fun awaitResult(): Boolean = suspendCancellableCoroutine { continuation ->
        setOnDismissListener { continuation.resume(moved) }
        // Cancelling the waiting coroutine closes the dialog. The dismiss listener's later resume
        // then has no effect on the cancelled continuation.
        continuation.invokeOnCancellation { dismiss() }
        show()
    }
}
