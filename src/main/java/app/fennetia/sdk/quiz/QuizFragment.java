package app.fennetia.sdk.quiz;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.SdkPrefs;

/**
 * The quiz's side of the rewards: what a watched video earns.
 */
public final class QuizFragment {
    private final MainPageV4Activity activity;

    public QuizFragment(MainPageV4Activity activity) {
        this.activity = activity;
    }

    /** A video of the given type was watched: its value in gems is added. */
    public void onRewardEarned(int type, float value, String label) {
        SdkPrefs.setQuizGem(activity, SdkPrefs.getQuizGem(activity) + Math.round(value));
        activity.updateUserItems();
    }
}
