/*
 * Drives the account page inside MainPageV4Activity: a profile header with nickname, avatar,
 * username and copy button and cover image, a vertical list of menu rows, and a Twitter login
 * button shown only in debug mode. Menu rows come from a list filled with one entry per type 0 to
 * 10, each stored at the index equal to its type; createMenuItem builds each entry from
 * preferences, remote config and host state, and populateMenuList turns the entries into inflated
 * rows with click handlers. Network actions go through control objects that receive Retrofit, this
 * fragment and a pair of show and dismiss progress actions, while the public methods under API
 * callbacks take results and open dialogs or update the profile. The host, Retrofit and analytics
 * must be set by onCreate or attachActivity before any of this runs, and onActivityCreated builds
 * the page after onCreateView has bound the views.
 */
package app.fennetia.sdk.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.fennetia.sdk.ColorRes;
import app.fennetia.sdk.DrawableIds;
import app.fennetia.sdk.LayoutIds;
import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.StringIds;
import app.fennetia.sdk.ViewIds;
import app.fennetia.sdk.ViewUtils;
import app.fennetia.sdk.control.AvailableThemeControl;
import app.fennetia.sdk.control.Action;
import app.fennetia.sdk.control.UserGetBasicInformationV2Control;
import app.fennetia.sdk.control.UserSetBasicInformationControl;
import app.fennetia.sdk.control.UserTwitterConnectV4Control;
import app.fennetia.sdk.dialog.CommentDialogFactory;
import app.fennetia.sdk.model.MenuItem;
import app.fennetia.sdk.result.AvailableThemeResult;
import app.fennetia.sdk.result.UserGetBasicInformationResult;
import app.fennetia.sdk.result.UserSetBasicInformationResult;
import app.fennetia.sdk.result.UserTwitterConnectV4Result;
import app.fennetia.sdk.ui.ContinuousLoginDialogs;
import app.fennetia.sdk.ui.DialogFactory;
import app.fennetia.sdk.util.release.ContextReleaser;
import app.fennetia.sdk.view.CircleImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Retrofit;

public class IndividualPageV4Fragment extends Fragment {
    /**
     * Host activity, cast in onCreate or passed to attachActivity; nearly every method reads
     * preferences, strings and controllers through it, so it must be set before the page is built.
     */
    private MainPageV4Activity activity;
    /**
     * Click handlers check this for null before logging events.
     */
    private FirebaseAnalytics analytics;
    /**
     * Taken from the host and handed to every control request made here.
     */
    private Retrofit retrofit;
    private static String TAG = "IndividualPageV4Fragment";

    /**
     * initMenuItems fills this so entry i has type i, which updateMenuItemView relies on when it
     * replaces an entry by its type.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<>();

    @BindView(ViewIds.coverImage) ImageView mCoverImageView;
    @BindView(ViewIds.listLayout) LinearLayout mListLayout;
    @BindView(ViewIds.avatarLoading) ImageView mAvatarLoading;
    @BindView(ViewIds.avatar) CircleImageView mAvatar;
    @BindView(ViewIds.nickname) TextView mNickname;
    @BindView(ViewIds.username) TextView mUsername;
    @BindView(ViewIds.copyUsername) ImageView mCopyUsername;
    @BindView(ViewIds.twitterLoginButton) TwitterLoginButton mTwitterLoginButton;

    /**
     * Rebuilds the item for one type after its state changed and refreshes an existing row in
     * place, icon and title only, without rebuilding the list; the row's click listener stays as
     * it was.
     */
    private void updateMenuItemView(View menuTabView, int menuItemType) {
        Log.d(TAG, "update button view, type = " + menuItemType);
        MenuItem menuItem = createMenuItem(menuItemType);
        // Index equals type, so the new item replaces the old one of the same type.
        menuItems.set(menuItemType, menuItem);
        loadMenuIcon(menuItem, menuTabView);
        TextView menuItemName = menuTabView.findViewById(ViewIds.menuItemName);
        // The null check covers a row view whose layout has no title view.
        if (menuItemName != null) {
            menuItemName.setText(menuItem.getTitle());
        }
    }

    /**
     * Puts the username, read from preferences at the moment of the click, on the clipboard as
     * plain text and confirms with a long toast centred on screen.
     */
    private void copyUsername() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", SdkPrefs.getUsername(activity));
        clipboard.setPrimaryClip(clip);

        Toast copiedToast = Toast.makeText(activity, getResources().getString(StringIds.usernameCopied), Toast.LENGTH_LONG);
        copiedToast.setGravity(Gravity.CENTER, 0, 0);
        copiedToast.show();
    }

    /**
     * Maps a type 0 to 10 to its title, icon and a boolean that each branch computes from
     * preferences, remote config or host state, so rebuilding an item picks up changed state. Any
     * other type falls through to the template item built first, with its flag set to true.
     */
    private MenuItem createMenuItem(int type) {
        String menuItemTitle;
        MenuItem menuItem = new MenuItem(type, DrawableIds.template,  "template", true);
        if (type == 7) { // nickname
            menuItemTitle = getString(StringIds.nickname);
            menuItem = new MenuItem(type, DrawableIds.nickname,  menuItemTitle, true);
        } else if (type == 5) { // comment
            menuItemTitle = getString(StringIds.comment);
            menuItem = new MenuItem(type, DrawableIds.comment,  menuItemTitle, SdkPrefs.shouldShowGiveUsFiveStars(activity));
        } else if (type == 1) { // theme
            menuItemTitle = getString(StringIds.theme);
            menuItem = new MenuItem(type, DrawableIds.theme,  menuItemTitle, false);
        } else if (type == 4) { // settings
            menuItemTitle = getString(StringIds.settings);
            // Settings gets true only for the quiz app variants, and then only when the host has
            // settings options.
            if (SdkPrefs.isAnyQuizApp(activity) || SdkPrefs.isLuckyQuizUs(activity)) {
                if (activity.settingsOptions == null) {
                    menuItem = new MenuItem(type, DrawableIds.settings,  menuItemTitle, false);
                } else {
                    menuItem = new MenuItem(type, DrawableIds.settings,  menuItemTitle, true);
                }
            } else {
                menuItem = new MenuItem(type, DrawableIds.settings,  menuItemTitle, false);
            }
        } else if (type == 3) { // help
            menuItemTitle = getString(StringIds.help);
            if (SdkPrefs.isAnyQuizApp(activity) || SdkPrefs.isLuckyQuizUs(activity)) {
                menuItem = new MenuItem(type, DrawableIds.help,  menuItemTitle, true);
            } else {
                menuItem = new MenuItem(type, DrawableIds.help,  menuItemTitle, false);
            }
        } else if (type == 6) { // display type toggle
            // Both branches pass true; only the title and icon follow the current toggle state,
            // which the click handler flips.
            if (SdkPrefs.isDisplayToggled(activity)) {
                String title = activity.getString(StringIds.displayTypeOn);
                menuItem = new MenuItem(type, DrawableIds.displayTypeOn,  title, true);
            } else {
                String title = activity.getString(StringIds.displayTypeOff);
                menuItem = new MenuItem(type, DrawableIds.displayTypeOff,  title, true);
            }
        } else if (type == 9) { // reward
            menuItemTitle = getString(StringIds.reward);

            if (activity.rewardController.isAvailable()) {
                menuItem = new MenuItem(type, DrawableIds.reward,  menuItemTitle, true);
            } else {
                menuItem = new MenuItem(type, DrawableIds.reward,  menuItemTitle, false);
            }

        } else if (type == 2) { // feedback
            menuItemTitle = getString(StringIds.feedback);
            menuItem = new MenuItem(type, DrawableIds.feedback,  menuItemTitle, true);
        } else if (type == 8) { // continuous login bonus
            String title = activity.getString(StringIds.continuousLoginBonus);
            // A value of exactly 1 enables the entry; any other value, including the 0 passed as
            // default, does not.
            if (SdkPrefs.getRemoteConfig(activity, "enable_continuous_login_bonus", 0) == 1) {
                menuItem = new MenuItem(type, DrawableIds.continuousLoginBonus,  title, true);
            } else {
                menuItem = new MenuItem(type, DrawableIds.continuousLoginBonus,  title, false);
            }
        } else if (type == 0) { // privacy policy
            String title = activity.getString(StringIds.privacyPolicy);
            menuItem = new MenuItem(type, DrawableIds.privacy,  title, true);
        } else if (type == 10) { // debug
            // Reuses the login bonus icon; the flag follows debug mode.
            menuItem = new MenuItem(type, DrawableIds.continuousLoginBonus, "Debug button", ViewUtils.isDebugMode(activity));
        }
        return menuItem;
    }

    /**
     * Appends one item per type in ascending order so the list index matches the type; it does not
     * clear the list, which reloadMenuItems does before calling it.
     */
    private void initMenuItems() {
        int menuItemNumber = 11;
        for (int menuIndex = 0; menuIndex < menuItemNumber; ++menuIndex) {
            MenuItem menuItem = createMenuItem(menuIndex);
            menuItems.add(menuItem);
        }
    }

    /**
     * The isAdded guard matters because updateProfileView and resource lookups need an attached
     * fragment.
     */
    private void setupNickname() {
        if (!isAdded()) {
            return;
        }
        mNickname.setOnClickListener(this::onNicknameClick);
        updateProfileView();
    }

    /**
     * Walks from the highest index down, so the debug entry (type 10) is placed at the top and
     * privacy policy (type 0) at the bottom. Entries whose isVisible is false get no row, and each
     * shown row is preceded by a divider.
     */
    private void populateMenuList() {
        mListLayout.removeAllViews();
        for (int menuIndex = menuItems.size() - 1; menuIndex >= 0; --menuIndex) {
            MenuItem menuItem = menuItems.get(menuIndex);

            if (!menuItem.isVisible()) {
                continue;
            }

            if (menuIndex >= 0) {
                View divider = new View(activity);
                // Height is 1 dp converted to pixels for the screen density.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) ViewUtils.dpToPx(activity, 1.0f));
                divider.setLayoutParams(params);
                divider.setBackgroundColor(getResources().getColor(ColorRes.divider));
                mListLayout.addView(divider);
            }

            // Inflated without a parent, so the row gets its layout params from mListLayout when
            // addView adds it.
            View menuTabView = activity.getLayoutInflater().inflate(LayoutIds.menuItem, null);
            menuTabView.setClickable(true);
            loadMenuIcon(menuItem, menuTabView);
            TextView menuItemName = menuTabView.findViewById(ViewIds.menuItemName);
            menuItemName.setText(menuItem.getTitle());
            // The listener keeps the entry from build time and branches on its type, which stays
            // the same when updateMenuItemView replaces the entry.
            menuTabView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The nickname row starts the same basic information fetch as tapping the
                    // nickname in the header.
                    if (menuItem.getType() == 7) {
                        if (analytics != null) {
                            analytics.logEvent("click_tab_account_nickname", new Bundle());
                        }
                        fetchBasicInformation();
                    } else if (menuItem.getType() == 2) {
                        if (analytics != null) {
                            analytics.logEvent("click_tab_account_feedback", new Bundle());
                        }
                        DialogFactory.createFeedbackDialog(activity, IndividualPageV4Fragment.this).show();
                    } else if (menuItem.getType() == 5) {
                        if (analytics != null) {
                            analytics.logEvent("click_tab_account_comment", new Bundle());
                        }
                        CommentDialogFactory.Companion.create(activity).show();
                    } else if (menuItem.getType() == 1) {
                        if (analytics != null) {
                            analytics.logEvent("click_tab_account_theme", new Bundle());
                        }

                        Action showProgressDialog = new Action() {
                            @Override public void run() {

                            }
                        };
                        Action dismissProgressDialog = new Action() {
                            @Override public void run() {

                            }
                        };
                        AvailableThemeControl.INSTANCE.request(
                                IndividualPageV4Fragment.this,
                                retrofit,
                                showProgressDialog,
                                dismissProgressDialog);
                    } else if (menuItem.getType() == 4) { // settings
                        // Settings and help each open as a new fragment pushed through the host.
                        activity.pushFragment(new SettingsFragment());
                    } else if (menuItem.getType() == 3) { // help
                        activity.pushFragment(new HelpFragment());
                    } else if (menuItem.getType() == 6) { // display type toggle
                        // Flips the stored display flag, then asks the content fragment and the
                        // current fragment to redraw with it.
                        if (SdkPrefs.isDisplayToggled(activity)) {
                            SdkPrefs.setDisplayToggled(activity, false);
                        } else {
                            SdkPrefs.setDisplayToggled(activity, true);
                        }
                        activity.contentFragment.refreshDisplayType();

                        // Each interface is checked on its own, so a fragment implementing several
                        // gets reload, refresh and update in that order.
                        if (activity.getCurrentFragment() instanceof Reloadable) {
                            ((Reloadable) activity.getCurrentFragment()).reload();
                        }

                        if (activity.getCurrentFragment() instanceof Refreshable) {
                            ((Refreshable) activity.getCurrentFragment()).refresh();
                        }

                        if (activity.getCurrentFragment() instanceof Updatable) {
                            ((Updatable) activity.getCurrentFragment()).update();
                        }

                        // Refreshes this row so its title and icon match the new toggle state.
                        updateMenuItemView(menuTabView, menuItem.getType());
                    } else if (menuItem.getType() == 9) { // reward
                        activity.rewardController.show();
                    } else if (menuItem.getType() == 8) { // continuous login bonus
                        // Remote config is checked again at click time, since the list may have
                        // been built with an older value.
                        if (SdkPrefs.getRemoteConfig(activity, "enable_continuous_login_bonus", 0) == 1) {
                            ContinuousLoginDialogs.createContinuousLoginDialog(activity, false).show();
                        }
                    } else if (menuItem.getType() == 0) { // privacy policy
                        // getContext returns null once the fragment is detached, and the tap then
                        // does nothing.
                        Context context = getContext();
                        if (context != null) {
                            try {
                                String privacyUrl = SdkPrefs.getPrivacyPolicyUrl(context);
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
                                startFragmentActivity(IndividualPageV4Fragment.this, intent);
                            } catch (ActivityNotFoundException e) {
                                // With no app to open the link, the user sees a short toast and
                                // the exception is reported with a prefixed message.
                                Toast.makeText(getContext(), StringIds.browserNotFound, Toast.LENGTH_SHORT).show();
                                ViewUtils.reportException(new ActivityNotFoundException("Click privacy button." + e.getMessage()));
                            } finally {
                                // Runs whether or not the link opened.
                                ContextReleaser.release(context);
                            }
                        }
                    } else if (menuItem.getType() == 10) { // debug
                        // Debug mode is checked again before the debug event is fired.
                        if (ViewUtils.isDebugMode(activity)) {
                            activity.contentFragment.triggerDebugEvent(0, 0.0f);
                        }
                    }
                }
            });

            mListLayout.addView(menuTabView);
        }
    }

    /**
     * Sets the login callback only when no Twitter credentials are stored yet; onActivityCreated
     * calls this in debug mode only, the same mode in which updateProfileView shows the button.
     */
    private void initTwitterLogin() {
        Log.d("Twitter", "init twitter connect");

        if (SdkPrefs.hasTwitterCredentials(activity)) {
            return;
        }
        Log.d("Twitter", "twitter login button");

        mTwitterLoginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void failure(TwitterException exception) {
                Log.d("Twitter", "twitter call back failure, exception = " + exception.getMessage());
                Toast.makeText(activity, activity.getString(StringIds.twitterConnectFailed), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void success(Result<TwitterSession> result) {
                // Any exception while reading the token or starting the request is reported rather
                // than thrown back into the login SDK.
                try {
                    connectTwitter(result.data.getAuthToken());
                } catch (Exception e) {
                    ViewUtils.reportException(e);
                }
            }
        });
    }

    private void onNicknameClick(View v) {
        fetchBasicInformation();
    }

    /**
     * The null checks let it run on any row view. Types 6, 3 and 9 get their icon set at once;
     * other types load through Picasso with fit, which waits until the view is measured, and
     * noFade, so the icon appears without a fade-in.
     */
    private void loadMenuIcon(final MenuItem menuItem, View convertView) {
        if (convertView == null) {
            return;
        }

        ImageView menuItemIcon = convertView.findViewById(ViewIds.menuItemIcon);
        if (menuItemIcon == null) {
            return;
        }

        // display type, help and reward icons are set directly, the rest is loaded through Picasso
        if (menuItem.getType() == 6
                || menuItem.getType() == 3
                || menuItem.getType() == 9) {
            menuItemIcon.setImageResource(menuItem.getIconRes());
        } else {
            Picasso
                    .get()
                    .load(menuItem.getIconRes())
                    .fit()
                    .noFade()
                    .into(menuItemIcon);
        }
    }

    /**
     * Ignores a null token. Builds one progress dialog and wraps its show and dismiss in actions,
     * which the control receives along with the host, this fragment, Retrofit and the token.
     */
    private void connectTwitter(TwitterAuthToken token) {
        if (token == null) {
            return;
        }

        final ProgressDialog progressDialog = DialogFactory.createProgressDialog(activity);
        Action showProgressDialog = new Action() {
            @Override public void run() {
                progressDialog.show();
            }
        };
        Action dismissProgressDialog = new Action() {
            @Override public void run() {
                progressDialog.dismiss();
            }
        };

        UserTwitterConnectV4Control.INSTANCE.request(activity,
                this,
                retrofit,
                showProgressDialog,
                dismissProgressDialog,
                token);
    }

    // MARK: - API callbacks
    public void showThemeResult(AvailableThemeResult availableThemeResult) {
        // Opens the theme dialog built from the result, with this fragment passed to it.
        DialogFactory.createThemeDialog(activity, this, availableThemeResult).show();
    }

    public void showBasicInformationResult(UserGetBasicInformationResult basicInformationResult) {
        // Shows a dialog built from the fetched basic information.
        DialogFactory.createBasicInformationDialog(activity, basicInformationResult).show();
    }

    public void handleTwitterConnectResult(UserTwitterConnectV4Result twitterConnectResult) {
        // getStatus must not return null here, since equals is called on it; only the exact string
        // SUCCESS counts as success.
        Log.d("Twitter", "process twitter connext result, result status = " + twitterConnectResult.getStatus());
        if (twitterConnectResult.getStatus().equals("SUCCESS")) {
            // Saved first, because updateProfileView and the menu rebuild below read nickname,
            // avatar and flags back from preferences.
            SdkPrefs.saveTwitterConnectResult(activity, twitterConnectResult);

            // Update the current quiz and group info
            activity.setQuiz(twitterConnectResult.quiz);
            activity.setGroup(twitterConnectResult.group);

            updateProfileView();
            reloadMenuItems();
            activity.onTwitterConnected(twitterConnectResult);

            activity.contentFragment.refreshAfterTwitterConnect();
        } else {
            // Any other status gives the same toast as a failed login.
            Toast.makeText(activity, activity.getString(StringIds.twitterConnectFailed), Toast.LENGTH_SHORT).show();
        }
    }

    public void onBasicInformationUpdated(UserSetBasicInformationResult setBasicInformationResult) {

    }

    // MARK: - Methods
    public void attachActivity(MainPageV4Activity activity) {
        // Alternative to onCreate for wiring the host; it sets the same three fields.
        this.activity = activity;

        retrofit = activity.getRetrofit();
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    public void updateProfileView() {
        Log.d(TAG, "update cover, is visible ?= " + isVisible());
        // Returns early while the fragment is hidden or has no view, so callers may call it at any
        // time; onHiddenChanged calls it again when the page is shown.
        if (!isVisible()) {
            return;
        }

        if (ViewUtils.isDebugMode(activity)) {
            mTwitterLoginButton.setVisibility(View.VISIBLE);
        } else {
            mTwitterLoginButton.setVisibility(View.GONE);
        }

        if (SdkPrefs.isAnyQuizApp(activity) && SdkPrefs.isSubscriptionStatus(activity)) {
            // Quiz app subscribers get a fixed suffix after the nickname.
            mNickname.setText(SdkPrefs.getNickname(activity) + " (プレミアム会員)");
        } else {
            mNickname.setText(SdkPrefs.getNickname(activity));
        }

        // The loading indicator is shown before each load and hidden only on success; after an
        // error it stays visible.
        mAvatarLoading.setVisibility(View.VISIBLE);
        Picasso
                .get()
                .load(SdkPrefs.getAvatar(activity))
                .fit()
                .into(mAvatar, new Callback() {
                    @Override
                    public void onSuccess() {
                        mAvatarLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    public void reloadMenuItems() {
        // getString inside createMenuItem throws when the fragment is not attached, hence the
        // guard.
        if (!isAdded()) {
            return;
        }
        // Cleared first so initMenuItems again yields exactly one entry per type at the matching
        // index.
        this.menuItems.clear();
        initMenuItems();
    }

    /**
     * Chooses the recipient by app variant, quiz app first, then the US variant, else the default.
     * Returns false without starting anything when no app on the device handles the mailto intent,
     * so a caller can tell whether a composer opened.
     */
    public boolean sendEmail(String subject) {
        String emailAddress = "contact-main@mail.example";
        if (SdkPrefs.isAnyQuizApp(activity)) {
            emailAddress = "contact-one@mail.example";
        } else if (SdkPrefs.isLuckyQuizUs(activity)) {
            emailAddress = "contact-two@mail.example";
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Checked first so startActivity never gets an intent that no app resolves, which would
        // throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startFragmentActivity(this, intent);
            return true;
        }
        return false;
    }

    /**
     * Only the two quiz variants send mail; other apps do nothing here. The subject holds the user
     * id, app version and a random request number from 0 to 9999; for example user 42, version 120
     * and a draw of 731 give a subject ending in 42/v120/731]. The boolean from sendEmail is
     * ignored.
     */
    public void contactSupport() {
        Random random = new Random();
        if (SdkPrefs.isAnyQuizApp(activity)) {
            String dummyUserId = String.valueOf(SdkPrefs.getUserId(activity));
            int version = ViewUtils.getAppVersion();
            int requestId = random.nextInt(10000);
            String emailSubject = "[当たるクイズ お問い合わせ " + dummyUserId + "/v" + version + "/" + requestId +  "]";
            sendEmail(emailSubject);
        } else if (SdkPrefs.isLuckyQuizUs(activity)) {
            String dummyUserId = String.valueOf(SdkPrefs.getUserId(activity));
            int version = ViewUtils.getAppVersion();
            int requestId = random.nextInt(10000);
            String emailSubject = "[LuckyQuiz Support " + dummyUserId + "/v" + version + "/" + requestId +  "]";
            sendEmail(emailSubject);
        }
    }

    /**
     * Each call builds its own progress dialog, and the control receives its show and dismiss
     * actions together with this fragment and Retrofit.
     */
    public void fetchBasicInformation() {
        final ProgressDialog progressDialog = DialogFactory.createProgressDialog(activity);
        Action showProgressDialog = new Action(){
            @Override
            public void run() {
                progressDialog.show();
            }
        };
        Action dismissProgressDialog = new Action(){
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        };

        UserGetBasicInformationV2Control.request(activity, this, retrofit, showProgressDialog, dismissProgressDialog);
    }

    /**
     * Sends the nickname and birth year and month through the control, with a fresh progress
     * dialog wrapped the same way as in fetchBasicInformation.
     */
    public void updateBasicInformation(
            String nickname,
            int birthYear,
            int birthMonth) {

        final ProgressDialog progressDialog = DialogFactory.createProgressDialog(activity);
        Action showProgressDialog = new Action(){
            @Override
            public void run() {
                progressDialog.show();
            }
        };
        Action dismissProgressDialog = new Action(){
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        };

        UserSetBasicInformationControl.request(
                activity,
                this,
                retrofit,
                showProgressDialog,
                dismissProgressDialog,
                nickname,
                birthYear,
                birthMonth);
    }

    public void setCoverImage(int drawableId) {
        // The field is null until onCreateView binds the views, and a call made before that is
        // ignored, not queued.
        if (mCoverImageView != null) {
            Picasso
                    .get()
                    .load(drawableId)
                    .fit()
                    .into(mCoverImageView);
        }
    }

    // MARK: - Lifecycle methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if any other activity hosts this fragment.
        activity = (MainPageV4Activity) getActivity();
        retrofit = activity.getRetrofit();
        analytics = FirebaseAnalytics.getInstance(activity);

        Log.d("Twitter", "twitter configs");
        // Twitter is initialized here, before onCreateView inflates the layout holding the login
        // button, with consumer key and secret from ViewUtils and debug logging.
        TwitterConfig.Builder builder = new TwitterConfig.Builder(activity);
        builder.logger(new DefaultLogger(Log.DEBUG));
        builder.twitterAuthConfig(new TwitterAuthConfig(ViewUtils.getTwitterConsumerKey(activity), ViewUtils.getTwitterConsumerSecret(activity)));
        builder.debug(true);
        Twitter.initialize(builder.build());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstances) {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        View view = layoutInflater.inflate(LayoutIds.individualPage, parent, false);
        // Fills the @BindView fields through the IndividualPageV4Fragment_ViewBinding class; a
        // missing or mistyped view fails here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view rebuilds the item list from current state and refreshes the
        // header.
        if (!hidden) {
            reloadMenuItems();
            updateProfileView();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstances) {
        super.onActivityCreated(savedInstances);

        // Runs after the views are bound, in this order: header and nickname click, a flag that
        // the page was viewed, the menu list, the debug-only login callback, then username text
        // and click handlers.
        setupNickname();
        SdkPrefs.setHasViewedIndividualFragment(activity, true);

        initMenuItems();
        populateMenuList();

        if (ViewUtils.isDebugMode(activity)) {
            initTwitterLogin();
        }

        mUsername.setText(SdkPrefs.getUsername(activity));
        mCopyUsername.setClickable(true);
        mCopyUsername.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                copyUsername();
            }
        });
        // Tapping the avatar shows the username, read again from preferences.
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUsername.setText(SdkPrefs.getUsername(activity));
                mUsername.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards the result to the login button so the authorization it started can finish; the
        // null check covers a call before binding.
        if (mTwitterLoginButton != null) {
            mTwitterLoginButton.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Static helper used for each activity start in this class; it logs a fixed line, skips a null
     * intent and lets ActivityNotFoundException from startActivity reach the caller.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            fragment.startActivity(intent);
        }
    }
}
