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

    private DrawableIds() {
    }
}
