package app.fennetia.sdk.quiz;

import app.fennetia.sdk.MainPageV4Activity;

/**
 * The profile page's offer of a rewarded video for gems.
 */
public final class RewardController {
    /** The reward type of a video watched for gems. */
    public static final int GEMS = 1;
    private final MainPageV4Activity activity;

    public RewardController(MainPageV4Activity activity) {
        this.activity = activity;
    }

    public boolean isAvailable() {
        return MainPageV4Activity.hasRewardedVideo(activity);
    }

    /**
     * Always asks for the gems reward type. isAvailable() reports whether the activity has a
     * rewarded video to show.
     */
    public void show() {
        activity.showRewardedVideo(GEMS);
    }
}
