package app.fennetia.sdk;

import android.content.Context;

import com.adnetwork.RewardedVideoAd;

/**
 * The ads the app shows: the rewarded video of the ad unit named in the settings.
 */
public class AdManager {
    private static RewardedVideoAd rewardedVideoAd;

    /**
     * Must run before getRewardedVideoAd, which returns null until then. Each call replaces the ad
     * with a new one.
     */
    public static void init(Context context) {
        rewardedVideoAd = new RewardedVideoAd(context, context.getString(R.string.ad_unit_rewarded));
    }

    public static RewardedVideoAd getRewardedVideoAd() {
        return rewardedVideoAd;
    }
}
