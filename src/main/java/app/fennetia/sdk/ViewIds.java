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

    private ViewIds() {
    }
}
