/*
 * Holds the user's pending mail list and handles claiming its head item: showFirstMail opens a
 * dialog for the first mail, and a successful read reply applies the rewards, refreshes the main
 * screen and removes that first entry. Each change to the list also updates the mail count shown
 * on the main fragment.
 */
package app.fennetia.sdk.dialog;

import android.os.Bundle;
import android.widget.Toast;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.ui.ContinuousLoginDialogs;
import app.fennetia.sdk.result.ReadMailResult;
import app.fennetia.sdk.result.UserRegisterV4Result;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MailManager {
    /**
     * Replaced as a whole by setMailList; the head element is the mail that showFirstMail shows
     * and removeFirstMail drops.
     */
    private ArrayList<UserRegisterV4Result.QuizBean.MailBean> mailList;
    private final MainPageV4Activity activity;

    public MailManager(MainPageV4Activity mActivity) {
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        this.activity = mActivity;
        this.mailList = new ArrayList<>();
    }

    public final void handleReadMailResult(ReadMailResult result, int mode) {
        Intrinsics.checkNotNullParameter(result, "result");
        if ("SUCCESS".equals(result.getStatus())) {
            // Mode 0 logs the normal-letter event, and any other mode value logs the contest
            // event.
            if (mode == 0) {
                this.activity.logEvent("get_reward_letter_normal", new Bundle());
            } else {
                this.activity.logEvent("get_reward_letter_contest", new Bundle());
            }
            // Balances are saved to prefs before updateUserItems and the fragment refresh, so both
            // read the new values.
            applyMailRewards(result);
            this.activity.updateUserItems();
            this.activity.mainFragment.refresh(true, true);
            // Drops the head entry because the read reply is taken to be for the mail
            // showFirstMail opened.
            removeFirstMail();
            return;
        }
        Toast.makeText(this.activity, StringIds.request_failed, Toast.LENGTH_SHORT).show();
    }

    public final int getMailCount() {
        return this.mailList.size();
    }

    public final boolean showFirstMail() {
        if (!this.mailList.isEmpty()) {
            ContinuousLoginDialogs.createMailDialog(this.activity, this.mailList.get(0)).show();
            return true;
        }
        return false;
    }

    public final void setMailList(ArrayList<UserRegisterV4Result.QuizBean.MailBean> mailList) {
        Intrinsics.checkNotNullParameter(mailList, "mailList");
        // The caller's list object is stored, not copied, so later changes made through that
        // reference show up here.
        this.mailList = mailList;
        this.activity.mainFragment.updateMailCount();
    }

    private final void applyMailRewards(ReadMailResult result) {
        SdkPrefs.setQuizCoin(this.activity, result.getCoin());
        SdkPrefs.setQuizGem(this.activity, result.getGem());
        SdkPrefs.setQuizDollar(this.activity, result.getDollar());
    }

    private final void removeFirstMail() {
        // The empty check keeps remove(0) from throwing when a reply arrives after the list was
        // emptied or replaced.
        if (!this.mailList.isEmpty()) {
            this.mailList.remove(0);
        }
        this.activity.mainFragment.updateMailCount();
    }
}
