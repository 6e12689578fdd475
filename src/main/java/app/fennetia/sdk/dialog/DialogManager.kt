/*
 * Runs the series of dialogs that follows login and holds dialogs back while the hosting activity
 * is paused. onLoginRegister starts a coroutine on the activity's lifecycle scope. It either stops
 * at the ask-to-transfer prompt, or it waits for login sync and a possible end-service dialog. It
 * then chains the transfer and upgrade-success dialogs through their dismiss callbacks and tries a
 * priority list in which the first dialog shown ends the run. Some dialogs go through showDialog,
 * which drops them when the activity is finishing and queues them in dialogQueue while it is
 * paused; onResume empties that queue.
 */
package app.fennetia.sdk.dialog

import android.app.Dialog
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.fennetia.sdk.MainPageV4Activity
import app.fennetia.sdk.SdkPrefs
import app.fennetia.sdk.StringIds
import app.fennetia.sdk.ViewUtils
import app.fennetia.sdk.ImageLoader
import app.fennetia.sdk.ui.ContinuousLoginDialogs
import app.fennetia.sdk.ui.DialogFactory
import app.fennetia.sdk.ui.QuizDialogs
import app.fennetia.sdk.util.DeviceUtil
import java.util.Date
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DialogManager(private val activity: MainPageV4Activity) {
    /**
     * Dialogs that showDialog deferred while paused, kept in first-in-first-out order; only
     * showDialog adds to it and only onResume takes from it.
     */
    private val dialogQueue: Queue<Dialog> = LinkedList<Dialog>()

    /**
     * Calls postExecute exactly once on every path: at once when there is no target package or the
     * multiplier is not exactly 1, otherwise when the dialog is dismissed.
     */
    private fun showAskToTransfer(postExecute: () -> Unit) {
        val packageName = SdkPrefs.getTargetPackageName(activity) ?: return postExecute()
        val gemsMultiplier = SdkPrefs.getGemMultiplier(activity)
        if (gemsMultiplier != 1f) {
            Log.d(TAG, "Not inform transfer to V4 or V5 because the gemsMultiplier($gemsMultiplier) != 1f")
            return postExecute()
        }

        val sender = activity.getString(StringIds.appName)
        val uuid = DeviceUtil.getDeviceId(activity)
        val dialog = DialogFactory.createTransferDialog(activity, sender, packageName, uuid)
        // The next step of onLoginRegister's chain waits for the user to close this dialog.
        dialog.setOnDismissListener { postExecute() }
        dialog.show()
    }

    /**
     * Returns true only when the dialog was shown, which makes onLoginRegister stop. It calls show
     * directly rather than showDialog, so it is not queued while paused.
     */
    private fun showAskToTransferIfNeeded(): Boolean {
        if (SdkPrefs.isFreeQuizFamily(activity)) {
            Log.d(TAG, "Don't show AskToTransferToV4V5Dialog because this is already a V4 V5 game.")
            return false
        }

        val packageName = SdkPrefs.getTargetPackageName(activity)
        if (packageName == null) {
            Log.d(TAG, "Don't show AskToTransferToV4V5Dialog because there is no target package.")
            return false
        }

        // 783 is the minimum version code required of the target package
        if (!ImageLoader.isPackageInstalled(activity, packageName, 783)) {
            Log.d(TAG, "Don't show AskToTransferToV4V5Dialog because target package is not installed in the phone or version is not enough")
            return false
        }

        val dialog = DialogFactory.createAskToTransferDialog(activity, packageName)
        dialog.show()
        return true
    }

    private fun showContinuousLoginBonusIfNeeded(): Boolean {
        if (activity.shouldSkipLoginBonus()) {
            return false
        }

        // A missing remote config value defaults to 0, which keeps the bonus disabled.
        if (SdkPrefs.getRemoteConfig(activity, "enable_continuous_login_bonus", 0) != 1) {
            return false
        }

        if (SdkPrefs.isQuizContinueLoginCompleted(activity)) {
            return false
        }

        return showDialog(ContinuousLoginDialogs.createContinuousLoginDialog(activity, false))
    }

    private fun showHelpersLetterIfNeeded(): Boolean {
        val hasShown = SdkPrefs.getHelpersLetterHasShown(activity)
        if (hasShown) {
            return false
        }

        // only within 5 hours of the recorded timestamp
        val now = Date().time
        // The window is 5 * 60 * 60 * 1000 = 18,000,000 ms; a timestamp 4 hours old passes, while
        // one exactly 5 hours old fails because of >=.
        if (now - SdkPrefs.getHelpersLetterTimeStamp(activity) >= 5 * 60 * 60 * 1000L) {
            return false
        }

        // The flag is set before showing, so the letter is not attempted again even if showDialog
        // then returns false.
        SdkPrefs.setHelpersLetterHasShown(activity, true)
        val dialog = QuizDialogs.createHelpersLetterDialog(activity)
        // Dismissing the letter moves on to the dialogs after it, without showing the earlier
        // ones of the chain again.
        dialog.setOnDismissListener {
            // || short-circuits, so only the first helper that reports a dialog runs. The order
            // matches the tail of the list in onLoginRegister.
            showNewbieInviteIfNeeded() || activity.eventDialogHelper.showDialogIfNeeded() ||
                activity.rewardDialogHelper.showDialogIfNeeded() || activity.noticeDialogHelper.showDialogIfNeeded() ||
                showContinuousLoginBonusIfNeeded()
        }
        return showDialog(dialog)
    }

    private fun showNewbieInviteIfNeeded(): Boolean {
        Log.d(TAG, "show newbie invite dialog")

        if (SdkPrefs.isQuizHasFinishNewbieQuiz(activity)) {//已经完成了新手答题
            return false
        }

        if (SdkPrefs.getNewbieEnterTestGroup(activity) != 1) {
            return false
        }

        if (!activity.quizHelper.canShowNewbieQuiz()) {
            return false
        }

        // Stays null when neither app check matches, and showDialog(null) then returns false. If
        // both checks match and an event exists, the event dialog replaces the invite.
        var dialog: Dialog? = null

        if (SdkPrefs.isAnyQuizApp(activity)) {
            dialog = ContinuousLoginDialogs.createNewbieInviteDialog(activity)
        }

        if (SdkPrefs.isLuckyQuizUs(activity)) {
            val data = activity.quizHelper.getCurrentLevel()
            val event = data?.event
            if (event != null) {
                val total = event.total

                dialog = QuizDialogs.createNewbieEventDialog(activity, total)
            }
        }


        return showDialog(dialog)
    }

    /**
     * Like showAskToTransfer, it calls postExecute once on every path, either directly or after
     * dismissal.
     */
    private fun showUpgradeSuccessDialog(postExecute: () -> Unit) {
        if (!SdkPrefs.isFreeQuizFamily(activity) && !ViewUtils.isV4OrV5App(activity)) {
            Log.d(TAG, "Not show upgrade success because this is not V4 or V5 app. packageName(${activity.packageName})")
            return postExecute()
        }

        if (!SdkPrefs.isUpgradeSuccess(activity)) {
            Log.d(TAG, "Not show upgrade success because upgradeSuccess is false")
            return postExecute()
        }

        if (SdkPrefs.getShowUpgradeSuccessTimes(activity) > 0) {
            Log.d(TAG, "Not show upgrade success because showUpgradeSuccessTimes(${SdkPrefs.getShowUpgradeSuccessTimes(activity)}) > 0")
            return postExecute()
        }

        val dialog = DialogFactory.createUpgradeSuccessDialog(activity)
        // The count goes up only when the dialog actually appears, so a dialog that never shows
        // does not use up its single showing.
        dialog.setOnShowListener {
            SdkPrefs.incrementShowUpgradeSuccessTimes(activity, 1)
        }
        dialog.setOnDismissListener {
            dialog.release()
            postExecute()
        }
        dialog.show()
    }

    /**
     * Suspends until the dialog gives a result and returns true only when it was shown. The
     * multiplier must lie in [0, 1): 0.3 shows the dialog, but 1 or 1.5 skips it. With 0.3 the
     * later showAskToTransfer also skips, because it needs exactly 1.
     */
    private suspend fun waitNotifyEndServiceOrNot(): Boolean {
        val packageName = SdkPrefs.getTargetPackageName(activity) ?: return run {
            Log.d(TAG, "Don't show EndServiceNotificationDialog because there's no target package.")
            false
        }
        val gemsMultiplier = SdkPrefs.getGemMultiplier(activity)
        if (gemsMultiplier >= 1f || gemsMultiplier < 0f) {
            Log.d(TAG, "Not notify end service because gemsMultiplier($gemsMultiplier) not in [0, 1)")
            return false
        }

        val sender = activity.getString(StringIds.appName)
        val uuid = DeviceUtil.getDeviceId(activity)
        val dialog = DialogFactory.createEndServiceDialog(activity, sender, gemsMultiplier, packageName, uuid)
        dialog.awaitResult()
        return true
    }

    /**
     * The returned Job lets the caller cancel the run; because it runs on lifecycleScope, it is
     * also cancelled when the activity is destroyed.
     */
    fun onLoginRegister(): Job {
        return activity.lifecycleScope.launch {
            if (activity.isFinishing) {
                Log.d(TAG, "Not show any dialog after login. The activity is finishing")
                return@launch
            }

            if (showAskToTransferIfNeeded()) {
                return@launch
            }

            DeviceUtil.awaitLoginSync(activity)

            // The result is ignored; the chain goes on whether or not the dialog appeared.
            waitNotifyEndServiceOrNot()

            showAskToTransfer {
                showUpgradeSuccessDialog {
                    activity.quizHelper.refresh()

                    // When levels were entered from a push, only the refresh above runs and no
                    // further dialogs are offered.
                    val enterLevelsFromPush = SdkPrefs.getEnterLevelsFromPush(activity)
                    if (enterLevelsFromPush) {
                        return@showUpgradeSuccessDialog
                    }

                    // Priority order: each check returns true once its dialog is shown or queued,
                    // and that ends the chain.
                    if (showHelpersLetterIfNeeded()) {
                        return@showUpgradeSuccessDialog
                    }

                    if (showNewbieInviteIfNeeded()) {
                        return@showUpgradeSuccessDialog
                    }

                    if (activity.eventDialogHelper.showDialogIfNeeded()) {
                        return@showUpgradeSuccessDialog
                    }

                    if (activity.rewardDialogHelper.showDialogIfNeeded()) {
                        return@showUpgradeSuccessDialog
                    }

                    if (activity.noticeDialogHelper.showDialogIfNeeded()) {
                        return@showUpgradeSuccessDialog
                    }

                    showContinuousLoginBonusIfNeeded()
                }
            }
        }
    }

    fun onResume() {
        Log.d(TAG, "on resume, dialogs count = " + this.dialogQueue.size)

        // Shows every deferred dialog in the order it was queued, all at once, so they stack on
        // screen.
        while (!this.dialogQueue.isEmpty()) {
            val dialog = this.dialogQueue.remove()
            dialog.show()
        }
    }

    /**
     * Returns true whether the dialog is shown now or queued for onResume, and false when the
     * activity is finishing or the dialog is null. Callers treat true as handled, so a queued
     * dialog still stops the chain.
     */
    fun showDialog(dialog: Dialog?): Boolean {
        Log.d(TAG, "show dialog, is paused ?= " + this.activity.isPaused + ", is finishing ?= " + this.activity.isFinishing)

        if (this.activity.isFinishing) {
            return false
        }

        if (dialog == null) {
            return false
        }

        // queue the dialog while the activity is paused; onResume shows it
        if (this.activity.isPaused) {
            this.dialogQueue.add(dialog)
        } else {
            dialog.show()
        }
        return true
    }

    companion object {
        private const val TAG = "DialogManager"
    }
}
