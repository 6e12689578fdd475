/*
 * Carries the Twitter connect reply: the promotion-code offer from its base, identity, Twitter id
 * and token, login-day counters and pictures, the refill time and quiz data. It does not extend
 * UserRegisterV4Result, so it declares its own login-day fields. Its quiz and group fields are
 * public with no getters.
 */
package app.fennetia.sdk.result;

import java.util.List;

/**
 * Result of connecting a Twitter account to the current user.
 */
public class UserTwitterConnectV4Result extends LoginRegisterConnectResult {
    private String status;
    private int uid;
    private String nickname;
    private String twitter_id;
    private String twitter_token;
    private String avatar;
    private int continuous_login_days;
    private int discontinuous_login_days;
    private boolean continuous_login_completed;
    /**
     * A list of picture strings. The continuous-login dialog reads its four pictures from
     * SdkPrefs, not from this list.
     */
    private List<String> continuous_login_days_pic;
    /**
     * A boxed Integer, unlike the int remain_refill_time of UserFacebookLoginV4Result. It reads
     * null when unset and must be checked before unboxing.
     */
    private Integer remain_refill_time;
    public UserRegisterV4Result.QuizBean quiz;
    public UserRegisterV4Result.QuizGroupAdsExpBean group;

    public String getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTwitter_id() {
        return twitter_id;
    }

    public String getTwitter_token() {
        return twitter_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getContinuous_login_days() {
        return continuous_login_days;
    }

    public int getDiscontinuous_login_days() {
        return discontinuous_login_days;
    }

    public boolean getContinuous_login_completed() {
        return continuous_login_completed;
    }

    public List<String> getContinuous_login_days_pic() {
        return continuous_login_days_pic;
    }

    public Integer getRemain_refill_time() {
        return remain_refill_time;
    }
}
