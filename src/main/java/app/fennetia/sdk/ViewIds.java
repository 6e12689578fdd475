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

    private ViewIds() {
    }
}
