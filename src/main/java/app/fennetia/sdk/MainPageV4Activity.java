/*
 * Hosts the module's main page. onCreate sets up push messaging and the rewarded ad, adds the
 * header and content fragments and binds the combat list. It then either logs in with stored
 * Twitter credentials, adding the profile page once that request ends, or posts the profile page
 * straight away. A successful login result flows through handleTwitterLoginResult into the prefs,
 * the managers and the fragments. Requests register their RetryCallbacks here so that onDestroy
 * can cancel those still open, and further screens stack in the content container through
 * pushFragment.
 */
package app.fennetia.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.fennetia.sdk.control.ApiClient;
import app.fennetia.sdk.control.GetFriendListControl;
import app.fennetia.sdk.control.RetryCallback;
import app.fennetia.sdk.control.UserTwitterLoginV4Control;
import app.fennetia.sdk.dialog.CombatManager;
import app.fennetia.sdk.dialog.DialogHelper;
import app.fennetia.sdk.dialog.DialogManager;
import app.fennetia.sdk.dialog.EventLogManager;
import app.fennetia.sdk.dialog.MailManager;
import app.fennetia.sdk.dialog.PromotionCodeManager;
import app.fennetia.sdk.fragment.ContentFragment;
import app.fennetia.sdk.fragment.IndividualPageV4Fragment;
import app.fennetia.sdk.fragment.MainFragment;
import app.fennetia.sdk.dialog.RankingManager;
import app.fennetia.sdk.quiz.CombatRequests;
import app.fennetia.sdk.quiz.QuizFragment;
import app.fennetia.sdk.quiz.QuizHelper;
import app.fennetia.sdk.quiz.RewardController;
import app.fennetia.sdk.quiz.SpinWheelFragment;
import app.fennetia.sdk.result.CombatData;
import app.fennetia.sdk.result.UserRegisterV4Result;
import app.fennetia.sdk.result.UserTwitterConnectV4Result;
import app.fennetia.sdk.result.UserTwitterLoginV4Result;
import app.fennetia.sdk.ui.ContinuousLoginDialogs;
import app.fennetia.sdk.ui.DialogFactory;
import app.fennetia.sdk.view.PromotionCodeView;

import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The main page: logs the stored user in and shows the module's screens.
 */
public class MainPageV4Activity extends FragmentActivity {
    /**
     * Filled by addCallback and emptied by removeCallback; being a list, the same callback can be
     * added twice, and each remove takes out one copy.
     */
    private final List<RetryCallback<?>> callbacks = new ArrayList<>();
    /**
     * True from onPause until the next onResume, and false before the first resume.
     */
    private boolean paused;
    /**
     * Stored by setQuiz and read by getQuiz; null until a login result sets it, or when the result
     * carries none.
     */
    private UserRegisterV4Result.QuizBean quiz;
    private UserRegisterV4Result.QuizGroupAdsExpBean group;
    /** The type of the rewarded video being shown, which its reward is for. */
    public static int rewardType;
    public final DialogManager dialogQueue = new DialogManager(this);
    public final QuizHelper quizHelper = new QuizHelper(this);
    public final RankingManager rankingManager = new RankingManager();
    /**
     * Built in onCreate after setContentView, so it is null before onCreate runs; the same holds
     * for promotionCodeView.
     */
    public CombatManager combatManager;
    public final MailManager mailManager = new MailManager(this);
    public final PromotionCodeManager promotionCodeManager = new PromotionCodeManager(this);
    public final MainFragment mainFragment = new MainFragment();
    public PromotionCodeView promotionCodeView;
    public final QuizFragment quizFragment = new QuizFragment(this);
    public final RewardController rewardController = new RewardController(this);
    /** The keys of the on/off settings that the settings page offers. */
    public final String[] settingsOptions = {SdkPrefs.soundOn};
    public final ContentFragment contentFragment = new ContentFragment();
    public final IndividualPageV4Fragment individualPage = new IndividualPageV4Fragment();
    /** While the double-reward buff runs. */
    public final DialogHelper eventDialogHelper = new DialogHelper(this,
            () -> SdkPrefs.getQuizDoubleRewardBuffRemainTime(this) > 0,
            () -> new AlertDialog.Builder(this).setTitle(StringIds.doubleRewardTitle)
                    .setMessage(getString(StringIds.doubleRewardMessage, (SdkPrefs.getQuizDoubleRewardBuffRemainTime(this) + 59) / 60))
                    .setPositiveButton(android.R.string.ok, null).create());
    /** Once, when the first dollars have been earned. */
    public final DialogHelper rewardDialogHelper = new DialogHelper(this,
            () -> !SdkPrefs.isHasShownTreasureFirstGetDollarDialog(this) && SdkPrefs.getQuizDollar(this) > 0,
            () -> {
                // The flag is set while the dialog is being built, before it is shown, so the
                // condition above turns false and the first-dollar dialog is made only once.
                SdkPrefs.setHasShownTreasureFirstGetDollarDialog(this, true);
                return new AlertDialog.Builder(this).setTitle(StringIds.firstDollarTitle)
                        .setMessage(getString(StringIds.firstDollarMessage, SdkPrefs.getQuizDollar(this)))
                        .setPositiveButton(android.R.string.ok, null).create();
            });
    /** The server's notice to the user, until its button is pressed. */
    public final DialogHelper noticeDialogHelper = new DialogHelper(this, () -> SdkPrefs.isUserInfoNeeded(this), this::createNoticeDialog);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.onesignal_app_id));
        // The rewarded ad is created here, before any screen can reach showRewardedVideo, which
        // calls it without a null check.
        AdManager.init(this);
        setContentView(LayoutIds.mainPage);
        combatManager = new CombatManager(this);
        promotionCodeView = findViewById(ViewIds.promotionCode);
        // commitNow attaches both fragments at once rather than later, so they exist when a login
        // result calls their refresh methods.
        getSupportFragmentManager().beginTransaction().add(ViewIds.header, mainFragment).add(ViewIds.quiz, contentFragment).commitNow();
        ListView combatList = findViewById(ViewIds.combatList);
        combatList.setAdapter(combatManager.getAdapter());
        combatList.setOnItemClickListener((parent, view, position, id) -> {
            combatManager.getAdapter().select(position);
            combatManager.showPendingCombatDialog();
        });

        // With stored credentials the progress dialog shows as the request's pre-action, and the
        // profile page is added only after the post-action dismisses it, so the page is built
        // after the login has stored its data.
        if (SdkPrefs.hasTwitterCredentials(this)) {
            ProgressDialog progressDialog = DialogFactory.createProgressDialog(this);
            UserTwitterLoginV4Control.INSTANCE.requestLogin(this, getRetrofit(), progressDialog::show, () -> {
                progressDialog.dismiss();
                showIndividualPage();
            });
        } else {
            // shown once the page is on the window, which the profile view waits for
            findViewById(ViewIds.content).post(this::showIndividualPage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before dialogQueue.onResume runs, so isPaused already reads false during that
        // call.
        paused = false;
        dialogQueue.onResume();
    }

    @Override
    protected void onPause() {
        // Set before super.onPause, so isPaused reads true for anything that runs during the
        // pause.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Walks a copy, so the loop stays valid even if cancelling leads to removeCallback
        // changing the list.
        for (RetryCallback<?> callback : new ArrayList<>(callbacks)) {
            callback.cancel();
        }
        super.onDestroy();
    }

    public Retrofit getRetrofit() {
        // A new ApiClient on every call, with the server URL read from prefs each time, so a
        // changed server takes effect on the next request.
        return new ApiClient(this, SdkPrefs.getServerUrl(this)).getRetrofit();
    }

    public void addCallback(RetryCallback<?> callback) {
        callbacks.add(callback);
    }

    public void removeCallback(RetryCallback<?> callback) {
        callbacks.remove(callback);
    }

    /** The requests still open, whose callbacks have not finished. */
    public List<RetryCallback<?>> getCallbacks() {
        // The live list, not a copy: changes made through it affect what onDestroy cancels.
        return callbacks;
    }

    public boolean isPaused() {
        return paused;
    }

    public void logEvent(String eventName, Bundle bundle) {
        EventLogManager.INSTANCE.logEvent(this, eventName, bundle);
    }

    public void handleTwitterLoginResult(UserTwitterLoginV4Result result) {
        // The literal comes first, so a null status counts as a failure: a toast is shown and
        // nothing is stored.
        if (!"SUCCESS".equals(result.getStatus())) {
            ViewUtils.showToast(this, getString(StringIds.request_failed));
            return;
        }
        // The result is saved to prefs first, then the managers and views are updated; the friend
        // list request comes last, with no pre-action and tryStartCombat as its post-action.
        SdkPrefs.saveTwitterLoginResult(this, result);
        setQuiz(result.getQuiz());
        promotionCodeManager.setPromotionCode(result.getPromotion_code());
        promotionCodeView.refresh();
        mainFragment.refresh(true, true);
        contentFragment.refreshDisplayType();
        dialogQueue.onLoginRegister();
        combatManager.showInvitationDialog();
        GetFriendListControl.INSTANCE.request(this, getRetrofit(), null, combatManager::tryStartCombat);
    }

    public void setQuiz(UserRegisterV4Result.QuizBean quiz) {
        this.quiz = quiz;
        // A null quiz is stored but leaves the mail list and the invitation untouched; null mails
        // keep the old mail list, while the invitation is passed on even when it is null.
        if (quiz != null) {
            if (quiz.getMails() != null) {
                mailManager.setMailList(quiz.getMails());
            }
            combatManager.setPendingInvitation(quiz.getCombat_invitation());
        }
    }

    /**
     * Posts the start of a combat; on success its result is asked for. A new start is allowed again
     * once the callback finishes: on success, on another error code than 500, or after the last retry.
     */
    public void sendRequest(CombatRequests.StartCombatRequest request) {
        Call<CombatData> call = request.call(getRetrofit());
        call.enqueue(new RetryCallback<CombatData>(this, call) {
            @Override
            public void onResponse(Call<CombatData> call, Response<CombatData> response) {
                // Only a successful response with a body shows a result; super.onResponse still
                // runs in every case.
                if (response.isSuccessful() && response.body() != null) {
                    combatManager.showCombatResult(response.body().getCombat_id());
                }
                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                combatManager.resetCombatInProgress();
                super.finish();
            }
        });
    }

    /** Redraws the user's coins, gems and dollars on the main page. */
    public void updateUserItems() {
        // Passes false as the second flag, unlike the login path, which passes true.
        mainFragment.refresh(true, false);
    }

    public void showNoChancesDialog() {
        // Rounds milliseconds up to whole minutes: 60_000 gives 1, 60_001 gives 2, 0 gives 0.
        long minutes = (SdkPrefs.getLifeRecoveryRemainingTime(this) + 59_999) / 60_000;
        dialogQueue.showDialog(new AlertDialog.Builder(this).setTitle(StringIds.noChancesTitle)
                .setMessage(getString(StringIds.noChancesMessage, minutes))
                .setPositiveButton(android.R.string.ok, null).create());
    }

    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // Wraps the text/plain send in a chooser titled with the shareVia string, so the user
        // picks the target app each time.
        startActivity(Intent.createChooser(intent, getString(StringIds.shareVia)));
    }

    public void setGroup(UserRegisterV4Result.QuizGroupAdsExpBean group) {
        this.group = group;
    }

    /** A connected Twitter account may bring its own promotion code and friends. */
    public void onTwitterConnected(UserTwitterConnectV4Result result) {
        promotionCodeManager.setPromotionCode(result.getPromotion_code());
        promotionCodeView.refresh();
        combatManager.refreshFriendList();
    }

    /** The profile page, built once the login has settled, from what it stored. */
    private void showIndividualPage() {
        // This adds rather than replaces, and the fragment is a single field instance; onCreate
        // reaches this method through only one of its two branches, so the page is added once.
        getSupportFragmentManager().beginTransaction().add(ViewIds.content, individualPage).commitNow();
    }

    /** Shows the fragment over the main page's content; back returns to the one below. */
    public void pushFragment(Fragment fragment) {
        // The top fragment is hidden rather than removed and the step goes on the back stack, so
        // back removes the new fragment and shows the hidden one again; commit runs later, not at
        // once.
        getSupportFragmentManager().beginTransaction().hide(getCurrentFragment()).add(ViewIds.content, fragment).addToBackStack(null).commit();
    }

    /** The fragment on top of the main page's content. */
    public Fragment getCurrentFragment() {
        // findFragmentById returns the most recently added fragment in the container, which is the
        // top one.
        return getSupportFragmentManager().findFragmentById(ViewIds.content);
    }

    public static boolean hasRewardedVideo(android.content.Context context) {
        // The context is not used; the result is false when AdManager.init has not run or the ad
        // is not ready.
        return AdManager.getRewardedVideoAd() != null && AdManager.getRewardedVideoAd().isReady();
    }

    /** Shows the rewarded video; its reward goes to the quiz, for the given type. */
    public void showRewardedVideo(int type) {
        // Static and read again inside the reward callback, so a second call made before the first
        // reward arrives changes that reward's type: show(2) followed by show(5) before the first
        // reward means the first reward also goes to type 5.
        rewardType = type;
        AdManager.getRewardedVideoAd().show((label, amount) -> quizFragment.onRewardEarned(rewardType, amount, label));
    }

    /** The slot machine open on this page, or null. */
    public SpinWheelFragment getSpinWheel() {
        // Scans the fragment manager's fragments in order and returns the first SpinWheelFragment
        // it finds.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SpinWheelFragment) {
                return (SpinWheelFragment) fragment;
            }
        }
        return null;
    }

    public void closeSpinWheel() {
        SpinWheelFragment wheel = getSpinWheel();
        if (wheel != null) {
            // Sounds are released before the dismiss; with no wheel open, this method does
            // nothing.
            wheel.releaseSounds();
            wheel.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the profile page's Twitter button started the sign-in from this activity
        individualPage.onActivityResult(requestCode, resultCode, data);
    }

    public UserRegisterV4Result.QuizBean getQuiz() {
        return quiz;
    }

    /** The login bonus shows once a day, by the server's date. */
    public boolean shouldSkipLoginBonus() {
        // Compares the stored last login date with ContinuousLoginDialogs.today as strings: equal
        // values mean the bonus is skipped, and any other stored value means it is shown.
        return ContinuousLoginDialogs.today(this).equals(SdkPrefs.getQuizContinueLoginDate(this));
    }

    private Dialog createNoticeDialog() {
        // The positive button clears the flag that noticeDialogHelper checks, so the notice stops
        // once it is pressed; closing the dialog any other way leaves the flag set.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(StringIds.noticeTitle)
                .setMessage(SdkPrefs.getUserInfoString(this))
                .setPositiveButton(SdkPrefs.getUserInfoButton(this), (d, w) -> SdkPrefs.setUserInfoNeeded(this, false));
        String image = SdkPrefs.getUserInfoImg(this);
        // With an empty image string the dialog has text only; otherwise Picasso fills a new
        // ImageView when its load ends.
        if (!image.isEmpty()) {
            ImageView view = new ImageView(this);
            Picasso.get().load(image).into(view);
            builder.setView(view);
        }
        return builder.create();
    }
}
