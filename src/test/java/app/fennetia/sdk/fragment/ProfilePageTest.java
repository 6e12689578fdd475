/*
 * Checks the menu of the individual page on MainPageV4Activity against a local Backend. It covers
 * which rows appear for a given application id, remote configs, register time and debuggable flag,
 * and what the rows do when tapped. Those actions include toggling the display, opening the
 * privacy policy, editing the profile, rating, copying the username, writing to support and
 * connecting a Twitter account. Rows are the children of the list layout that hold a menu item
 * name. Taps idle the looper and wait for pending requests.
 */
package app.fennetia.sdk.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.R;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.Sdks;
import app.fennetia.sdk.server.Backend;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {
    private final Backend backend = new Backend();
    /**
     * The application context is shared, so prefs and flags set on it carry into every activity
     * that open() builds within one test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainPageV4Activity activity;

    @Before
    public void setUp() throws Exception {
        Sdks.init(context);
        SdkPrefs.setServerUrl(context, backend.start());
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Builds a new activity and waits until its requests are done and the individual page fragment
     * is added. It then clears the dialog record so a test sees only the dialogs it causes.
     */
    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(MainPageV4Activity.class).setup().get();
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty() && activity.individualPage.isAdded());
        ShadowDialog.reset();
    }

    private List<View> rows() {
        LinearLayout list = activity.findViewById(R.id.listLayout);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding a menuItemName view are rows. Anything else in the layout is
            // skipped.
            if (list.getChildAt(i).findViewById(R.id.menuItemName) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (View row : rows()) {
            titles.add(((TextView) row.findViewById(R.id.menuItemName)).getText().toString());
        }
        return titles;
    }

    private void tap(int title) throws InterruptedException {
        // Looks the row up by its visible title. A title missing from the menu makes indexOf
        // return -1, and get then throws.
        rows().get(titles().indexOf(activity.getString(title))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
    }

    private String s(int id) {
        return context.getString(id);
    }

    @Test
    public void theMenuFollowsTheAppAndTheSettingsFromTheHighestType() throws Exception {
        open();
        assertEquals(List.of(s(R.string.reward), s(R.string.nickname), s(R.string.displayTypeOff), s(R.string.feedback),
                s(R.string.privacyPolicy)), titles());
        // The first activity is finished before another is built with the changed settings below.
        activity.finish();

        SdkPrefs.setCurrentApplicationId(context, "app.quiz.jp");
        // Two days back is 2 × 86,400,000 = 172,800,000 ms before now.
        SdkPrefs.setRegisterTime(context, System.currentTimeMillis() - 2 * 86_400_000L);
        context.getSharedPreferences(SdkPrefs.remoteConfigsPrefs, Context.MODE_PRIVATE).edit().putInt("show_give_us_five_stars_button", 1)
                .putInt("enable_continuous_login_bonus", 1).commit();
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        open();
        assertEquals(List.of("Debug button", s(R.string.reward), s(R.string.continuousLoginBonus), s(R.string.nickname),
                s(R.string.displayTypeOff), s(R.string.comment), s(R.string.settings), s(R.string.help), s(R.string.feedback),
                s(R.string.privacyPolicy)), titles());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.twitterLoginButton).getVisibility());
    }

    @Test
    public void theRowsDoTheirJobs() throws Exception {
        SdkPrefs.setCurrentApplicationId(context, "app.free.lucky.quiz.us");
        // loggedIn gets the URL saved in setUp, so it talks to the same backend.
        activity = Sdks.loggedIn(SdkPrefs.getServerUrl(context));
        // The avatar counts as loaded once its loading view has gone GONE.
        Sdks.idleUntil(() -> activity.findViewById(R.id.avatarLoading).getVisibility() == View.GONE);
        assertEquals("the avatar has loaded", View.GONE, activity.findViewById(R.id.avatarLoading).getVisibility());

        tap(R.string.displayTypeOff);
        // Tapping the display row flips the saved toggle, renames the row to its "on" title and
        // fills the content fragment with the level summary.
        assertTrue(SdkPrefs.isDisplayToggled(context));
        assertTrue(titles().contains(s(R.string.displayTypeOn)));
        assertEquals("Level 1: event, 10 questions · Level 2 · Level 3", ((TextView) activity.contentFragment.getView()).getText().toString());

        tap(R.string.privacyPolicy);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://docs.example/privacy.html?app=Fennetia Quiz", browser.getDataString());

        tap(R.string.reward);
        // The reward row credits 5 gems, starting from none.
        assertEquals(5, SdkPrefs.getQuizGem(context));

        tap(R.string.nickname);
        AlertDialog information = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Demo Player", ((EditText) information.findViewById(R.id.basicNickname)).getText().toString());
        ((EditText) information.findViewById(R.id.basicNickname)).setText("Renamed");
        ((EditText) information.findViewById(R.id.birthYear)).setText("19902000100");
        ((EditText) information.findViewById(R.id.birthMonth)).setText("0412345678901");
        information.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
        assertEquals("Renamed", SdkPrefs.getNickname(context));
        assertEquals(1990, backend.users.get(Backend.DEMO_TWITTER_ID).birthYear);
        assertEquals(4, backend.users.get(Backend.DEMO_TWITTER_ID).birthMonth);

        List<String> before = titles();
        tap(R.string.settings);
        assertTrue(activity.getCurrentFragment() instanceof SettingsFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof IndividualPageV4Fragment);
        // Going into settings or help and coming back must leave the menu titles as they were.
        assertEquals(before, titles());
        tap(R.string.help);
        assertTrue(activity.getCurrentFragment() instanceof HelpFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, titles());
    }

    @Test
    public void theRatingOpensTheAppsStorePageAndItsStarsAreLoggedOnDismiss() throws Exception {
        SdkPrefs.setCurrentApplicationId(context, "app.quiz.jp");
        SdkPrefs.setRegisterTime(context, System.currentTimeMillis() - 2 * 86_400_000L);
        context.getSharedPreferences(SdkPrefs.remoteConfigsPrefs, Context.MODE_PRIVATE).edit().putInt("show_give_us_five_stars_button", 1).commit();
        open();
        // In two rounds, 2 stars confirmed with the positive button opens the store page for the
        // app id, while 5 stars closed with the negative button opens nothing. Each round logs its
        // star count on dismiss.
        for (int stars : new int[] {2, 5}) {
            // Clearing the log each round makes get(0) the line written by this round.
            ShadowLog.clear();
            tap(R.string.comment);
            AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
            ((RatingBar) ((ViewGroup) rating.findViewById(android.R.id.custom)).getChildAt(0)).setRating(stars);
            rating.getButton(stars == 2 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity returns null when nothing was started, which is why the null
            // check comes before reading the data.
            assertEquals(stars == 2 ? "market://details?id=app.quiz.jp" : null, store == null ? null : store.getDataString());
            assertEquals("log event dialog_five_stars_dismiss, bundle = Bundle[{stars=" + stars + "}]",
                    ShadowLog.getLogsForTag("EventLogManager").get(0).msg);
        }
    }

    @Test
    public void copyingTheUsername() throws Exception {
        SdkPrefs.setUsername(context, "player7");
        open();
        activity.findViewById(R.id.copyUsername).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy view puts the saved username on the clipboard as the first item, then shows a
        // toast.
        assertEquals("player7", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals(s(R.string.usernameCopied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSupportMailFollowsTheApp() throws Exception {
        SdkPrefs.setCurrentApplicationId(context, "app.quiz.jp");
        open();
        Intent mail = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"));
        android.content.pm.ResolveInfo mailApp = new android.content.pm.ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registers a mail app for ACTION_SENDTO with a mailto: URI, so contactSupport finds an
        // activity to start in the test package manager.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        activity.individualPage.contactSupport();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The recipient and the subject prefix change with the application id, checked here for
        // two ids.
        assertArrayEquals(new String[] {"contact-one@mail.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).matches("\\[当たるクイズ お問い合わせ 0/v1/\\d+]"));

        SdkPrefs.setCurrentApplicationId(context, "app.free.lucky.quiz.us");
        activity.individualPage.contactSupport();
        sent = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[] {"contact-two@mail.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("[LuckyQuiz Support 0/v1/"));
    }

    @Test
    public void aTwitterConnectFromTheSignInResult() throws Exception {
        // The page is built with the debuggable flag set, the setup in which the first test found
        // the login button visible.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        open();
        TwitterLoginButton button = activity.findViewById(R.id.twitterLoginButton);
        button.performClick();
        // A click starts the sign-in for result with the library's default request code.
        assertEquals(TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.individualPage.onActivityResult(TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // A cancelled result ends in the connect-failed toast.
        assertEquals(s(R.string.twitterConnectFailed), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).receiveResult(new Intent("com.twitter.sdk.android.AUTHORIZE"), Activity.RESULT_OK,
                new Intent().putExtra(TwitterLoginButton.EXTRA_TOKEN, "unknown").putExtra(TwitterLoginButton.EXTRA_TOKEN_SECRET, "s"));
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
        // A successful result carrying a token the backend refuses saves no token and adds a
        // second toast.
        assertEquals("a token the server refuses", null, SdkPrefs.getTwitterToken(context));
        assertEquals(2, ShadowToast.shownToastCount());

        activity.individualPage.onActivityResult(TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(TwitterLoginButton.EXTRA_TOKEN, "connect-token").putExtra(TwitterLoginButton.EXTRA_TOKEN_SECRET, "s"));
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
        // A token the backend accepts saves the returned Twitter id and the token, and the day-4
        // picture URL now points at the backend.
        assertEquals("2001", SdkPrefs.getTwitterId(context));
        assertEquals("connect-token", SdkPrefs.getTwitterToken(context));
        assertEquals(backend.getServer().url("/day4.png").toString(), SdkPrefs.getQuizContinueLoginPicture4(context));
    }
}
