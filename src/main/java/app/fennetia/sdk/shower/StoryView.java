package app.fennetia.sdk.shower;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.fennetia.sdk.story.StoryResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A progress view shown after a quiz: it moves to a new score and tells its result.
 */
public interface StoryView {
    void onResume();

    void onPause();

    /** The user wants to leave before the end; onResult gets the choice. */
    void leave(Function1<? super StoryResult, Unit> onResult);

    /**
     * Moves the view to newScore and hands the user's choice at that point to onResult.
     */
    void updateProgress(int newScore, Function1<? super StoryResult, Unit> onResult);

    void setActive(boolean enabled);

    ConstraintLayout getView();

    int getBonusPoints();
}
