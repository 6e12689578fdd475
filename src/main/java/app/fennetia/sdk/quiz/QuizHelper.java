package app.fennetia.sdk.quiz;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.result.UserRegisterV4Result;

/**
 * The user's place in the quiz levels, read from the login's quiz data and the stored level.
 */
public final class QuizHelper {
    /**
     * Set once from the constructor; every read goes through this activity's quiz data and stored
     * prefs.
     */
    private final MainPageV4Activity activity;

    public QuizHelper(MainPageV4Activity activity) {
        this.activity = activity;
    }

    /** The newbie quiz can start while the user has a chance to play it. */
    public boolean canShowNewbieQuiz() {
        return SdkPrefs.getQuizAvailableChances(activity) > 0;
    }

    /** The level the user plays now, or null when the quiz data has none with its id. */
    public UserRegisterV4Result.QuizBean.LevelBean getCurrentLevel() {
        UserRegisterV4Result.QuizBean quiz = activity.getQuiz();
        if (quiz == null || quiz.getLevels() == null) {
            return null;
        }
        // Only the stored level id picks the level, not the order of the levels. If two levels
        // share that id, the first one wins.
        int levelId = SdkPrefs.getQuizLastLevelId(activity);
        for (UserRegisterV4Result.QuizBean.LevelBean level : quiz.getLevels()) {
            if (level.getId() == levelId) {
                return level;
            }
        }
        return null;
    }

    /** A level entered from a push becomes the current one. */
    public void refresh() {
        // Copies the push's level id only when the push flag is set and the id is not -1, so -1 is
        // never stored as the last level. Run this before getCurrentLevel() to make that level the
        // current one.
        if (SdkPrefs.getEnterLevelsFromPush(activity) && SdkPrefs.getEnterLevelsFromPushLevelId(activity) != -1) {
            SdkPrefs.setQuizLastLevelId(activity, SdkPrefs.getEnterLevelsFromPushLevelId(activity));
        }
    }
}
