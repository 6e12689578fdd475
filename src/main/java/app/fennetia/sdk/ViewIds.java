package app.fennetia.sdk;

/** The view ids the module's code names. */
public final class ViewIds {
    public static final int content = R.id.content;
    public static final int continuousLoginDays = R.id.continuousLoginDays;
    public static final int continuousLoginDay1 = R.id.continuousLoginDay1;
    public static final int continuousLoginDay2 = R.id.continuousLoginDay2;
    public static final int continuousLoginDay3 = R.id.continuousLoginDay3;
    public static final int continuousLoginDay4 = R.id.continuousLoginDay4;
    public static final int continuousLoginRewards = R.id.continuousLoginRewards;
    public static final int combatList = R.id.combatList;
    public static final int header = R.id.header;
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

    private ViewIds() {
    }
}
