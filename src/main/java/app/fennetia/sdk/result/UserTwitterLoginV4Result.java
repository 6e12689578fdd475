/*
 * Holds the user data of a login reply, with plain fields that have defaults and a second group of
 * public fields that start out null. Each getter for a null-start field throws
 * UninitializedPropertyAccessException when read before a value is assigned, so those fields must
 * be filled before any getter is used. Setters for object types reject null through
 * checkNotNullParameter. Public fields can still be assigned directly, bypassing that check.
 */
package app.fennetia.sdk.result;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class UserTwitterLoginV4Result extends LoginRegisterConnectResult {

    private int uid;
    /**
     * Defaults to an empty string, so a status that was never set compares unequal to any real
     * status value.
     */
    private String status = "";
    /**
     * -1 is the default age until a value is set.
     */
    private int age = -1;
    private String avatar_picture = "";

    private boolean continuous_login_completed;
    private int continuous_login_days;
    /**
     * Defaults to an empty list, so callers can iterate it without a null check.
     */
    private List<String> continuous_login_days_pic = CollectionsKt.emptyList();
    private int discontinuous_login_days;

    /**
     * Public and null until assigned; getConfigs throws if it is read while still null.
     */
    public List<? extends UserRegisterV4Result.ConfigsBean> configs;

    public List<? extends UserRegisterV4Result.DrawablesBean> drawables;

    public List<? extends UserRegisterV4Result.FormsBean> forms;

    /**
     * Null until assigned; getGroup throws while it is still null.
     */
    public UserRegisterV4Result.QuizGroupAdsExpBean group;

    public List<? extends UserRegisterV4Result.InAppDocsUrlsBean> in_app_docs_urls;

    /**
     * Defaults to 100 until a reply value is set.
     */
    private int interstitial_prob = 100;
    private boolean is_in_jp_server;

    private String nickname = "";

    /**
     * getQuiz throws while this field is null.
     */
    public UserRegisterV4Result.QuizBean quiz;

    /**
     * Defaults to 120 until a value is set.
     */
    private int refill_period = 120;
    /**
     * Boxed Integer, so null means no value was given; unlike the public fields, its getter
     * returns null instead of throwing.
     */
    private Integer remain_refill_time;

    public List<? extends UserRegisterV4Result.StinkyTannerConfigsBean> stinky_tanner_configs;

    public List<? extends UserRegisterV4Result.StringsBean> strings;

    private boolean utm_medium_needed;

    public final int getAge() {
        return this.age;
    }

    public final String getAvatar_picture() {
        return this.avatar_picture;
    }

    public final List<UserRegisterV4Result.ConfigsBean> getConfigs() {
        // The field is read into a local once, so the null check and the returned value see the
        // same reference.
        List<? extends UserRegisterV4Result.ConfigsBean> list = this.configs;
        if (list == null) {
            // The helper throws, so the "throw null" on the next line is never reached; it only
            // ends this path for the compiler.
            Intrinsics.throwUninitializedPropertyAccessException("configs");
            throw null;
        }
        // Unchecked cast from the wildcard list type; the same list object is returned, not a
        // copy.
        return (List<UserRegisterV4Result.ConfigsBean>) list;
    }

    public final boolean getContinuous_login_completed() {
        return this.continuous_login_completed;
    }

    public final int getContinuous_login_days() {
        return this.continuous_login_days;
    }

    public final List<String> getContinuous_login_days_pic() {
        return this.continuous_login_days_pic;
    }

    public final int getDiscontinuous_login_days() {
        return this.discontinuous_login_days;
    }

    public final List<UserRegisterV4Result.DrawablesBean> getDrawables() {
        List<? extends UserRegisterV4Result.DrawablesBean> list = this.drawables;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawables");
            throw null;
        }
        // Returns the stored list itself, so changes made through it affect this result.
        return (List<UserRegisterV4Result.DrawablesBean>) list;
    }

    public final List<UserRegisterV4Result.FormsBean> getForms() {
        List<? extends UserRegisterV4Result.FormsBean> list = this.forms;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("forms");
            throw null;
        }
        return (List<UserRegisterV4Result.FormsBean>) list;
    }

    public final UserRegisterV4Result.QuizGroupAdsExpBean getGroup() {
        // Same pattern as the list getters: one read, then throw if null.
        UserRegisterV4Result.QuizGroupAdsExpBean quizGroupAdsExpBean = this.group;
        if (quizGroupAdsExpBean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("group");
            throw null;
        }
        return quizGroupAdsExpBean;
    }

    public final List<UserRegisterV4Result.InAppDocsUrlsBean> getIn_app_docs_urls() {
        List<? extends UserRegisterV4Result.InAppDocsUrlsBean> list = this.in_app_docs_urls;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("in_app_docs_urls");
            throw null;
        }
        // Same uninitialized check; the name "in_app_docs_urls" appears in the exception message.
        return (List<UserRegisterV4Result.InAppDocsUrlsBean>) list;
    }

    public final int getInterstitial_prob() {
        return this.interstitial_prob;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final UserRegisterV4Result.QuizBean getQuiz() {
        UserRegisterV4Result.QuizBean quizBean = this.quiz;
        if (quizBean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quiz");
            throw null;
        }
        return quizBean;
    }

    public final int getRefill_period() {
        return this.refill_period;
    }

    /**
     * May return null, so callers must handle a missing refill time.
     */
    public final Integer getRemain_refill_time() {
        return this.remain_refill_time;
    }

    public final String getStatus() {
        return this.status;
    }

    public final List<UserRegisterV4Result.StinkyTannerConfigsBean> getStinky_tanner_configs() {
        List<? extends UserRegisterV4Result.StinkyTannerConfigsBean> list = this.stinky_tanner_configs;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stinky_tanner_configs");
            throw null;
        }
        // Throws with the field name in the message if the list was never assigned.
        return (List<UserRegisterV4Result.StinkyTannerConfigsBean>) list;
    }

    public final List<UserRegisterV4Result.StringsBean> getStrings() {
        List<? extends UserRegisterV4Result.StringsBean> list = this.strings;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("strings");
            throw null;
        }
        // Same read, check and cast pattern as getConfigs.
        return (List<UserRegisterV4Result.StringsBean>) list;
    }

    public final int getUid() {
        return this.uid;
    }

    public final boolean getUtm_medium_needed() {
        return this.utm_medium_needed;
    }

    /**
     * The getter is named after the field, without a "get" prefix.
     */
    public final boolean is_in_jp_server() {
        return this.is_in_jp_server;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final void setAvatar_picture(String avatar_picture) {
        // "<set-?>" is the parameter name reported in the exception when null is passed.
        Intrinsics.checkNotNullParameter(avatar_picture, "<set-?>");
        this.avatar_picture = avatar_picture;
    }

    public final void setConfigs(List<? extends UserRegisterV4Result.ConfigsBean> configs) {
        Intrinsics.checkNotNullParameter(configs, "<set-?>");
        // Only the reference is stored, so the caller's list is shared with this object.
        this.configs = configs;
    }

    public final void setContinuous_login_completed(boolean continuous_login_completed) {
        this.continuous_login_completed = continuous_login_completed;
    }

    public final void setContinuous_login_days(int continuous_login_days) {
        this.continuous_login_days = continuous_login_days;
    }

    public final void setContinuous_login_days_pic(List<String> continuous_login_days_pic) {
        Intrinsics.checkNotNullParameter(continuous_login_days_pic, "<set-?>");
        // A null argument throws here, so the empty-list default is never replaced by null through
        // this setter.
        this.continuous_login_days_pic = continuous_login_days_pic;
    }

    public final void setDiscontinuous_login_days(int discontinuous_login_days) {
        this.discontinuous_login_days = discontinuous_login_days;
    }

    public final void setDrawables(List<? extends UserRegisterV4Result.DrawablesBean> drawables) {
        Intrinsics.checkNotNullParameter(drawables, "<set-?>");
        this.drawables = drawables;
    }

    public final void setForms(List<? extends UserRegisterV4Result.FormsBean> forms) {
        Intrinsics.checkNotNullParameter(forms, "<set-?>");
        this.forms = forms;
    }

    public final void setGroup(UserRegisterV4Result.QuizGroupAdsExpBean group) {
        Intrinsics.checkNotNullParameter(group, "<set-?>");
        this.group = group;
    }

    public final void setIn_app_docs_urls(List<? extends UserRegisterV4Result.InAppDocsUrlsBean> in_app_docs_urls) {
        Intrinsics.checkNotNullParameter(in_app_docs_urls, "<set-?>");
        this.in_app_docs_urls = in_app_docs_urls;
    }

    public final void setInterstitial_prob(int interstitial_prob) {
        this.interstitial_prob = interstitial_prob;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final void setQuiz(UserRegisterV4Result.QuizBean quiz) {
        Intrinsics.checkNotNullParameter(quiz, "<set-?>");
        // Once set, getQuiz no longer throws.
        this.quiz = quiz;
    }

    public final void setRefill_period(int refill_period) {
        this.refill_period = refill_period;
    }

    public final void setRemain_refill_time(Integer remain_refill_time) {
        // Accepts null, unlike the object setters above, since the field is allowed to be absent.
        this.remain_refill_time = remain_refill_time;
    }

    public final void setStatus(String status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        // Rejects null so that getStatus keeps returning a non-null string.
        this.status = status;
    }

    public final void setStinky_tanner_configs(List<? extends UserRegisterV4Result.StinkyTannerConfigsBean> stinky_tanner_configs) {
        Intrinsics.checkNotNullParameter(stinky_tanner_configs, "<set-?>");
        this.stinky_tanner_configs = stinky_tanner_configs;
    }

    public final void setStrings(List<? extends UserRegisterV4Result.StringsBean> strings) {
        Intrinsics.checkNotNullParameter(strings, "<set-?>");
        // After this call getStrings returns the given list.
        this.strings = strings;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }

    public final void setUtm_medium_needed(boolean utm_medium_needed) {
        this.utm_medium_needed = utm_medium_needed;
    }

    /**
     * Its name drops the "is" of the field, as the counterpart of is_in_jp_server().
     */
    public final void set_in_jp_server(boolean is_in_jp_server) {
        this.is_in_jp_server = is_in_jp_server;
    }
}
