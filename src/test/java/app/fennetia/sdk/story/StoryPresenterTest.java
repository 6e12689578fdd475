/*
 * Exercises StoryPresenter on a Robolectric main activity. The tests drive its progress updates,
 * leave requests and summary item, and click buttons in the latest dialog that ShadowDialog
 * recorded. Every callback result is appended to one list, so the assertions check both which
 * results arrived and in what order. The companion's scoring helpers are also checked directly,
 * with worked numbers.
 */
package app.fennetia.sdk.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.fennetia.sdk.DrawableIds;
import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.R;
import app.fennetia.sdk.Sdks;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoryPresenterTest {
    /**
     * The Kotlin companion object, reached from Java as a static field, supplies the scoring
     * helpers and the saved choices read and written below.
     */
    private final StoryPresenter.Companion story = StoryPresenter.companion;
    /**
     * Collects every StoryResult passed to a callback, in order of arrival. JUnit builds a new
     * instance for each test, so the list starts empty each time.
     */
    private final List<StoryResult> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        Sdks.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainPageV4Activity.class).setup().get();
        // Clears the dialog Robolectric last recorded, so getLatestDialog stays null until the
        // presenter shows one.
        ShadowDialog.reset();
    }

    private void update(StoryPresenter presenter, int score) {
        // A Kotlin function type must return Unit, hence Unit.INSTANCE. One second of looper time
        // lets any posted dialog or callback run.
        presenter.updateProgress(score, result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tap(int id) {
        // Runs pending main-looper tasks after the click, so any callback the click fires has
        // reached results before the next assertion.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void crossingIntoAnItemsSlotOpensItsSelectionAndSavesTheChoice() {
        // With this presenter, an update to 35 stays in the same slot. It reports NONE at once and
        // shows no dialog.
        StoryPresenter presenter = new StoryPresenter(activity, 30, 80, 50);
        update(presenter, 35);
        assertEquals("the same slot: no dialog", List.of(StoryResult.NONE), results);
        assertNull(ShadowDialog.getLatestDialog());

        // An update to 40 crosses into a new slot. Its result waits on the selection dialog, so
        // the list holds one entry until an option is tapped.
        update(presenter, 40);
        assertEquals(1, results.size());
        tap(R.id.uiOption2);
        assertEquals(List.of(StoryResult.NONE, StoryResult.NONE), results);
        // Option 2's drawable id is expected to become the saved bag id, read back through the
        // companion, and the dialog must close.
        assertEquals((int) DrawableIds.bagOption2, story.getBagId(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Repeating 40 reports at once without waiting on a dialog, which takes the list to three
        // entries.
        update(presenter, 40);
        assertEquals("an unchanged score at once", 3, results.size());
    }

    @Test
    public void reachingTheTargetShowsTheSummary() {
        story.saveSuit(activity, 5);
        story.saveBowtie(activity, 10);
        StoryPresenter presenter = new StoryPresenter(activity, 75, 80, 50);
        // Reaching 80 opens the summary dialog with the okay message, and its positive button
        // reports RETRY.
        update(presenter, 80);
        Dialog summary = ShadowDialog.getLatestDialog();
        // choices 5 and 10 and five unset goals: 5 * 10 * (-1)^5 = -50, -50 % 41 = -9, -9 + 60 = 51
        assertEquals("+ 25", ((TextView) summary.findViewById(R.id.uiBonusPoints)).getText().toString());
        assertEquals(activity.getString(R.string.scoreMessageOkay), ((TextView) summary.findViewById(R.id.uiComment)).getText().toString());
        tap(R.id.uiButtonPositive);
        assertEquals(List.of(StoryResult.RETRY), results);

        // Once inactive, getBonusPoints gives -1. A SummaryItem, created with Java's outer.new
        // syntax because it is an inner class, shows the summary without the bonus label, and
        // dismiss reports LEAVE.
        presenter.setActive(false);
        assertEquals(-1, presenter.getBonusPoints());
        presenter.new SummaryItem().run(result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        assertEquals("no bonus while inactive", View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.uiBonusLabel).getVisibility());
        tap(R.id.uiButtonDismiss);
        assertEquals(List.of(StoryResult.RETRY, StoryResult.LEAVE), results);
    }

    @Test
    public void leavingBeforeTheEndAsksToConfirm() {
        StoryPresenter presenter = new StoryPresenter(activity, 30, 80, 50);
        // Each leave before the end asks first. The negative button is expected to report LEAVE
        // and the positive one RETRY, in that order.
        presenter.leave(result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        tap(R.id.uiButtonNegative);
        presenter.leave(result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        tap(R.id.uiButtonPositive);
        assertEquals(List.of(StoryResult.LEAVE, StoryResult.RETRY), results);

        // The dialog record is cleared, so the null check sees only what a presenter built with 80
        // as its first value shows.
        ShadowDialog.reset();
        new StoryPresenter(activity, 80, 80, 50).leave(result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        assertNull("at the end there is nothing to confirm", ShadowDialog.getLatestDialog());
    }

    @Test
    public void computeScoreRules() {
        // Each case is the product of the values not divisible by 41, taken mod 41, plus 60. For
        // example, -1 gives 5 * 10 * -1 = -50, Java's % keeps the sign to give -9, and -9 + 60 =
        // 51. An empty product is 1, so 1 + 60 = 61.
        assertEquals("5 * 10 = 50, 50 % 41 = 9", 69, story.computeScore(Arrays.asList(5, 10)));
        assertEquals("multiples of 41 are skipped", 69, story.computeScore(Arrays.asList(5, 41, 10, 82)));
        assertEquals("an unset goal turns the residue negative", 51, story.computeScore(Arrays.asList(5, 10, -1)));
        assertEquals("an empty list", 61, story.computeScore(new ArrayList<>()));
        // Each score picks a message band: 100 gives perfect, 86 great and 73 good.
        assertEquals(activity.getString(R.string.scoreMessagePerfect), story.getScoreMessage(activity, 100));
        assertEquals(activity.getString(R.string.scoreMessageGreat), story.getScoreMessage(activity, 86));
        assertEquals(activity.getString(R.string.scoreMessageGood), story.getScoreMessage(activity, 73));
    }
}
