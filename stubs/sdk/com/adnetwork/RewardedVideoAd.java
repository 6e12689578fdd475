/*
 * STAND-IN for the ad network's rewarded-video SDK (ad services are not rebuilt here): a video that
 * is always loaded, whose price comes from a setting (the app's string resource adnetwork_price, in
 * dollars per thousand views), and that reports its reward (adnetwork_reward_label and
 * adnetwork_reward_amount) when shown. See the README.
 */
package com.adnetwork;

import android.content.Context;

public class RewardedVideoAd {
    /** Told of the reward once the video has been watched. */
    public interface Listener {
        void onRewarded(String label, float amount);
    }

    private final double price;
    private final String rewardLabel;
    private final float rewardAmount;

    public RewardedVideoAd(Context context, String adUnitId) {
        this.price = Double.parseDouble(setting(context, "adnetwork_price"));
        this.rewardLabel = setting(context, "adnetwork_reward_label");
        this.rewardAmount = Float.parseFloat(setting(context, "adnetwork_reward_amount"));
    }

    private static String setting(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public boolean isReady() {
        return true;
    }

    public double getPrice() {
        return price;
    }

    public void show(Listener listener) {
        listener.onRewarded(rewardLabel, rewardAmount);
    }
}
