/*
 * View resource ids as public ints, for findViewById and fragment containers; a view renamed in a
 * layout needs the matching field changed here.
 */
package app.fennetia.sdk;

/** The view ids the module's code names. */
public final class ViewIds {
    /**
     * The container MainPageV4Activity stacks fragments in: the profile page is added here, and
     * pushFragment hides the top one and adds the next.
     */
    public static final int content = R.id.content;
    public static final int continuousLoginDays = R.id.continuousLoginDays;
    public static final int continuousLoginDay1 = R.id.continuousLoginDay1;
    public static final int continuousLoginDay2 = R.id.continuousLoginDay2;
    public static final int continuousLoginDay3 = R.id.continuousLoginDay3;
    public static final int continuousLoginDay4 = R.id.continuousLoginDay4;
    /**
     * Found in MainPageV4Activity.onCreate and given the CombatManager's adapter; a tap selects
     * that row.
     */
    public static final int combatList = R.id.combatList;
    /**
     * header and quiz are the containers for the main fragment and the content fragment, both
     * added with commitNow in onCreate.
     */
    public static final int header = R.id.header;
    /**
     * Looked up as a PromotionCodeView, so the layout's view with this id must be of that type, or
     * the assignment fails with a ClassCastException.
     */
    public static final int promotionCode = R.id.promotionCode;
    public static final int coin = R.id.coin;
    public static final int gem = R.id.gem;
    public static final int dollar = R.id.dollar;
    public static final int chances = R.id.chances;
    public static final int mailCount = R.id.mailCount;
    public static final int quiz = R.id.quiz;
    public static final int coverImage = R.id.coverImage;
    public static final int listLayout = R.id.listLayout;
    public static final int avatarLoading = R.id.avatarLoading;
    public static final int avatar = R.id.avatar;
    public static final int username = R.id.username;
    public static final int copyUsername = R.id.copyUsername;
    public static final int twitterLoginButton = R.id.twitterLoginButton;
    public static final int menuItemName = R.id.menuItemName;
    public static final int menuItemIcon = R.id.menuItemIcon;
    public static final int basicNickname = R.id.basicNickname;
    public static final int birthYear = R.id.birthYear;
    public static final int birthMonth = R.id.birthMonth;
    public static final int nickname = R.id.nickname;
    /**
     * From here down the fields keep the resource names unchanged, unlike the camelCase names
     * above.
     */
    public static final int iv_slot_image = R.id.iv_slot_image;
    public static final int tv_slot_explanation = R.id.tv_slot_explanation;
    public static final int tv_reward = R.id.tv_reward;
    public static final int cl_top = R.id.cl_top;
    public static final int cl_bottom = R.id.cl_bottom;
    public static final int iv_ok = R.id.iv_ok;
    public static final int iv_cancel = R.id.iv_cancel;
    public static final int btn_back_to_quiz = R.id.btn_back_to_quiz;
    public static final int ll_spin_again = R.id.ll_spin_again;
    public static final int tv_gem = R.id.tv_gem;
    /**
     * Four wheels numbered 0 to 3, each with three ids under the prefixes ts_, is_ and layout_;
     * adding a wheel means adding one field to each group.
     */
    public static final int ts_wheel_0 = R.id.ts_wheel_0;
    public static final int ts_wheel_1 = R.id.ts_wheel_1;
    public static final int ts_wheel_2 = R.id.ts_wheel_2;
    public static final int ts_wheel_3 = R.id.ts_wheel_3;
    public static final int is_wheel_0 = R.id.is_wheel_0;
    public static final int is_wheel_1 = R.id.is_wheel_1;
    public static final int is_wheel_2 = R.id.is_wheel_2;
    public static final int is_wheel_3 = R.id.is_wheel_3;
    public static final int layout_wheel_0 = R.id.layout_wheel_0;
    public static final int layout_wheel_1 = R.id.layout_wheel_1;
    public static final int layout_wheel_2 = R.id.layout_wheel_2;
    public static final int layout_wheel_3 = R.id.layout_wheel_3;
    public static final int iv_machine = R.id.iv_machine;
    public static final int iv_machine_frame = R.id.iv_machine_frame;
    public static final int iv_machine_base = R.id.iv_machine_base;

    private ViewIds() {
    }
}
