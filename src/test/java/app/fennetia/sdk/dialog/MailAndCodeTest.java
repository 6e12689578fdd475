/*
 * Tests mail and promotion codes on a MainPageV4Activity logged in against a local Backend.
 * Reading a mail credits its reward, logs an event and lowers the mail count, while a failed read
 * keeps the mail. A code is redeemed once, credits gems and dollars and hides its entry, while a
 * failed redeem keeps the code usable. Toasts, dialogs and event logs are read from Robolectric's
 * shadows.
 */
package app.fennetia.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.R;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.Sdks;
import app.fennetia.sdk.server.Backend;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailAndCodeTest {
    private final Backend backend = new Backend();
    private MainPageV4Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Sdks.loggedIn(backend.start());
        // Logging in may already show dialogs and log events, so both records are cleared and each
        // test sees only its own.
        ShadowDialog.reset();
        ShadowLog.clear();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper so the dialog is in place, clicks, idles again for the click's work,
     * then waits until every request the click started has finished.
     */
    private void press(int button) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
    }

    private boolean logged(String event) {
        // An event counts as logged when EventLogManager wrote a line of "log event", the name and
        // a comma. The comma stops a shorter name from matching a longer one.
        return ShadowLog.getLogsForTag("EventLogManager").stream().anyMatch(l -> l.msg.startsWith("log event " + event + ","));
    }

    @Test
    public void readingMailsCreditsTheirRewardsAndRemovesThem() throws Exception {
        assertEquals("Mail (2)", text(R.id.mailCount));
        activity.findViewById(R.id.mailCount).performClick();
        assertEquals("Welcome", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        press(AlertDialog.BUTTON_POSITIVE);

        assertTrue(logged("get_reward_letter_normal"));
        // The first mail raises gems from 0 to 15 and shows 150 coins, and the count drops from
        // two to one.
        assertEquals(15, SdkPrefs.getQuizGem(activity));
        assertEquals("150 coins", text(R.id.coin));
        assertEquals("Mail (1)", text(R.id.mailCount));

        activity.mailManager.showFirstMail();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(logged("get_reward_letter_contest"));
        assertEquals("35 gems", text(R.id.gem));
        assertEquals("$0.50", text(R.id.dollar));
        assertEquals("Mail (0)", text(R.id.mailCount));

        ShadowDialog.reset();
        // With no mail left, showFirstMail returns false and opens nothing.
        assertFalse(activity.mailManager.showFirstMail());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedReadKeepsTheMail() throws Exception {
        activity.mailManager.showFirstMail();
        // The backend's mails are cleared after the dialog opened, so the read fails on the server
        // while the app still holds both mails.
        backend.users.get(Backend.DEMO_TWITTER_ID).mails.clear();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.mailManager.getMailCount());
        assertFalse(logged("get_reward_letter_normal"));
    }

    @Test
    public void aRedeemedCodeCreditsItsEarningsOnce() throws Exception {
        View codeView = activity.findViewById(R.id.promotionCode);
        assertEquals(View.VISIBLE, codeView.getVisibility());
        codeView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.promotionCodeMessage, "WELCOME10", 10, 1.5f), shadowOf(dialog).getMessage());

        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(20, SdkPrefs.getQuizGem(activity));
        assertEquals(1.5f, SdkPrefs.getQuizDollar(activity), 0);
        // After the redeem the same dialog swaps its message and hides its button. The gem label
        // keeps its old value until the dialog is dismissed and the looper runs.
        assertEquals(activity.getString(R.string.promotionCodeRedeemed), shadowOf(dialog).getMessage());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("0 gems", text(R.id.gem));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20 gems", text(R.id.gem));

        assertFalse(activity.promotionCodeManager.isAvailable());
        assertEquals(View.GONE, codeView.getVisibility());
        // Entering a null code sends nothing, and showPromotionDialog now returns false. Draining
        // the server then finds a single /promotion_code/enter request.
        activity.promotionCodeManager.enterPromotionCode(null, null);
        assertFalse(activity.promotionCodeManager.showPromotionDialog());
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
        int sent = 0;
        for (RecordedRequest request; (request = backend.getServer().takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            sent += request.getPath().equals("/promotion_code/enter") ? 1 : 0;
        }
        assertEquals("the code is sent once, and nothing without a code", 1, sent);
    }

    @Test
    public void aFailedRedeemKeepsTheCode() throws Exception {
        // Marking the code as redeemed on the backend makes the redeem fail. The code must stay
        // available, the button enabled, and no gems credited.
        backend.users.get(Backend.DEMO_TWITTER_ID).promotionRedeemed = true;
        activity.promotionCodeManager.showPromotionDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.promotionCodeManager.isAvailable());
        assertTrue("the button can be pressed again", dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertEquals(0, SdkPrefs.getQuizGem(activity));
    }
}
