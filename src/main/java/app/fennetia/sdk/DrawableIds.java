package app.fennetia.sdk;

/** The pictures the module's code names. */
public final class DrawableIds {
    public static final int upgradeSuccess = R.drawable.upgrade_success;
    public static final int template = R.drawable.template;
    public static final int nickname = R.drawable.nickname;
    public static final int comment = R.drawable.comment;
    public static final int theme = R.drawable.theme;
    public static final int settings = R.drawable.settings;
    public static final int help = R.drawable.help;
    public static final int displayTypeOn = R.drawable.display_type_on;
    public static final int displayTypeOff = R.drawable.display_type_off;
    public static final int reward = R.drawable.reward;
    public static final int feedback = R.drawable.feedback;
    public static final int continuousLoginBonus = R.drawable.continuous_login_bonus;
    public static final int privacy = R.drawable.privacy;
    public static final int cover0 = R.drawable.cover0;
    public static final int cover1 = R.drawable.cover1;
    public static final int cover2 = R.drawable.cover2;
    public static final int avatarLoading = R.drawable.avatar_loading;
    public static final int copy = R.drawable.copy;
    public static final int img_slot_0 = R.drawable.img_slot_0;
    public static final int img_slot_1 = R.drawable.img_slot_1;
    public static final int img_slot_2 = R.drawable.img_slot_2;
    public static final int img_slot_3 = R.drawable.img_slot_3;
    public static final int img_slot_3_empty = R.drawable.img_slot_3_empty;
    public static final int bg_button_normal = R.drawable.bg_button_normal;
    public static final int bg_button_big_prize = R.drawable.bg_button_big_prize;
    public static final int img_machine = R.drawable.img_machine;
    public static final int img_machine_frame = R.drawable.img_machine_frame;
    public static final int img_spin_ok = R.drawable.img_spin_ok;
    public static final int img_spin_cancel = R.drawable.img_spin_cancel;
    public static final int img_machine_base = R.drawable.img_machine_base;

    private DrawableIds() {
    }
}
