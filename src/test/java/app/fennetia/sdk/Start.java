package app.fennetia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.fennetia.sdk.quiz.SpinWheelFragment;
import app.fennetia.sdk.story.StoryPresenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fennetia.sdk.control.ApiClient;
import app.fennetia.sdk.server.Backend;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the main page under Robolectric against the backend stand-in, prints what the
 * screen shows and the settings the login stored, and writes target/start.png.
 * Run by the README's start command, not by the test run. -Dapp=ID runs as that quiz app;
 * -Dshow=combat challenges the first friend of the combat list; -Dshow=mail reads the first mail
 * and redeems the promotion code; -Dshow=profile taps the profile page's nickname row; -Dshow=spin
 * opens the slot machine and spins it; -Dshow=story shows the story progress (-Dscore, -Dtarget,
 * -Dbonus) moving on to -Dto.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        String url = backend.start();
        Context context = RuntimeEnvironment.getApplication();
        String app = System.getProperty("app", "");
        // The app id is stored before init and the activity read the settings.
        if (!app.isEmpty()) {
            SdkPrefs.setCurrentApplicationId(context, app);
        }
        SdkPrefs.setServerUrl(context, url);
        // Sends revenue reports to the same local backend, under its mp/ path.
        ApiClient.analyticsBaseUrl = url + "mp/";
        SdkPrefs.setTwitterId(context, Backend.DEMO_TWITTER_ID);
        SdkPrefs.setTwitterToken(context, Backend.DEMO_TWITTER_TOKEN);
        // Runs after the settings are stored, so the SDKs start with them.
        Sdks.init(context);

        MainPageV4Activity activity = Robolectric.buildActivity(MainPageV4Activity.class).setup().get();
        // Also waits for the avatar spinner to go, so the picture shows the loaded avatar.
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty() && activity.individualPage.isAdded()
                && activity.findViewById(ViewIds.avatarLoading).getVisibility() == View.GONE);

        System.out.println("== app: " + ViewUtils.getPackageName(activity) + " (" + url + ")");
        System.out.println("== settings the login stored");
        System.out.println("user id: " + SdkPrefs.getUserId(activity) + ", nickname: " + SdkPrefs.getNickname(activity)
                + ", avatar: " + SdkPrefs.getAvatar(activity));
        System.out.println("privacy policy: " + SdkPrefs.getPrivacyPolicyUrl(activity)
                + ", continuous login bonus: " + SdkPrefs.getRemoteConfig(activity, "enable_continuous_login_bonus", 0));
        switch (System.getProperty("show", "")) {
            case "combat":
                // tap the first row of the combat list and challenge that friend
                ListView list = activity.findViewById(ViewIds.combatList);
                // performItemClick needs a row view, built here from the adapter. An empty list
                // throws.
                list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
                pressPositive();
                Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
                break;
            case "mail":
                // read the first mail, then redeem the promotion code
                System.out.println("== before: " + texts(activity.findViewById(ViewIds.header)));
                // Opens the mail, and pressPositive then reads it.
                activity.findViewById(ViewIds.mailCount).performClick();
                pressPositive();
                Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
                activity.findViewById(ViewIds.promotionCode).performClick();
                pressPositive();
                Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
                // closing the code's dialog redraws the header with the rewards credited
                ShadowDialog.getLatestDialog().dismiss();
                // Runs the dismiss listener that redraws the header.
                shadowOf(Looper.getMainLooper()).idle();
                break;
            case "profile":
                // tap the profile page's nickname row: the user's information comes in a dialog
                LinearLayout menu = activity.findViewById(ViewIds.listLayout);
                // Rows are found by their label text, and every matching row is tapped.
                for (int i = 0; i < menu.getChildCount(); i++) {
                    TextView name = menu.getChildAt(i).findViewById(ViewIds.menuItemName);
                    if (name != null && name.getText().toString().equals(activity.getString(StringIds.nickname))) {
                        menu.getChildAt(i).performClick();
                    }
                }
                Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
                break;
            case "spin":
                // open the slot machine on 10 gems and spin it from its OK button
                SpinWheelFragment.Companion.newInstance(new ArrayList<>(List.of(new ArrayList<>(List.of(0, 2)),
                        new ArrayList<>(List.of(0, 3)), new ArrayList<>(List.of(0, 5)), new ArrayList<>(List.of(5, 2)))), 10)
                        .show(activity.getSupportFragmentManager(), null);
                // Lets the dialog open and lay out before its button is pressed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                activity.getSpinWheel().requireView().findViewById(ViewIds.iv_ok).performClick();
                // Long enough for the spin's animations to end on the looper clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
                break;
            case "story":
                // the story progress at -Dscore of -Dtarget with -Dbonus, moved on to -Dto
                StoryPresenter story = new StoryPresenter(activity, Integer.getInteger("score", 30),
                        Integer.getInteger("target", 80), Integer.getInteger("bonus", 50));
                activity.addContentView(story.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                story.updateProgress(Integer.getInteger("to", 40), result -> {
                    System.out.println("== story result: " + result);
                    // A Kotlin function type called from Java must return Unit.
                    return kotlin.Unit.INSTANCE;
                });
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                break;
            default:
        }
        show(activity);
        backend.stop();
    }

    /** Presses the positive button of the dialog in front. */
    static void pressPositive() {
        // Idles first so that the dialog is shown and its buttons exist.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the texts of the screen and of the dialog on top, and draws them into target/start.png. */
    static void show(Activity activity) throws Exception {
        System.out.println("== screen");
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects zero sizes, which an unlaid-out window would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View front = dialog.getWindow().getDecorView();
            // Dims the screen behind the dialog, as a dialog window does.
            canvas.drawColor(0x99000000);
            // Centres the dialog: with a root 1080 wide and a dialog 900 wide, it shifts by 90.
            canvas.translate((root.getWidth() - front.getWidth()) / 2f, (root.getHeight() - front.getHeight()) / 2f);
            front.draw(canvas);
        }
        // The path is relative to the working directory. A missing target directory makes the
        // stream throw.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        for (String text : texts(view)) {
            System.out.println("  " + text);
        }
    }

    /** The texts of the visible text views under the view. */
    static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped; the rest come depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
