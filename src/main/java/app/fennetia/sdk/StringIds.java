package app.fennetia.sdk;

/** The string resources the module's code names. */
public final class StringIds {
    public static final int appName = R.string.appName;
    public static final int http_failure = R.string.http_failure;
    public static final int http_error = R.string.http_error;
    public static final int retry_limit_reached = R.string.retry_limit_reached;
    public static final int request_failed = R.string.request_failed;
    public static final int loading = R.string.loading;
    public static final int transferTitle = R.string.transferTitle;
    public static final int transferMessage = R.string.transferMessage;
    public static final int transferButton = R.string.transferButton;
    public static final int later = R.string.later;
    public static final int askToTransferMessage = R.string.askToTransferMessage;
    public static final int open = R.string.open;
    public static final int upgradeSuccessTitle = R.string.upgradeSuccessTitle;
    public static final int endServiceTitle = R.string.endServiceTitle;
    public static final int endServiceMessage = R.string.endServiceMessage;
    public static final int helpersLetterTitle = R.string.helpersLetterTitle;
    public static final int newbieEventTitle = R.string.newbieEventTitle;
    public static final int newbieEventMessage = R.string.newbieEventMessage;
    public static final int continuousLoginBonus = R.string.continuousLoginBonus;
    public static final int continuousLoginDays = R.string.continuousLoginDays;
    public static final int continuousLoginRewards = R.string.continuousLoginRewards;
    public static final int newbieInviteTitle = R.string.newbieInviteTitle;
    public static final int newbieInviteMessage = R.string.newbieInviteMessage;
    public static final int doubleRewardTitle = R.string.doubleRewardTitle;
    public static final int doubleRewardMessage = R.string.doubleRewardMessage;
    public static final int firstDollarTitle = R.string.firstDollarTitle;
    public static final int firstDollarMessage = R.string.firstDollarMessage;
    public static final int noticeTitle = R.string.noticeTitle;
    public static final int combatRow = R.string.combatRow;
    public static final int friendRow = R.string.friendRow;
    public static final int combatTitle = R.string.combatTitle;
    public static final int combatMessage = R.string.combatMessage;
    public static final int combatUsesChance = R.string.combatUsesChance;
    public static final int challenge = R.string.challenge;
    public static final int waitingForFriend = R.string.waitingForFriend;
    public static final int matchTitle = R.string.matchTitle;
    public static final int matchMessage = R.string.matchMessage;
    public static final int share = R.string.share;
    public static final int combatRulesTitle = R.string.combatRulesTitle;
    public static final int combatRulesMessage = R.string.combatRulesMessage;
    public static final int combatWon = R.string.combatWon;
    public static final int combatLost = R.string.combatLost;
    public static final int combatResultUser = R.string.combatResultUser;
    public static final int combatResultFriend = R.string.combatResultFriend;
    public static final int combatLeaderboard = R.string.combatLeaderboard;
    public static final int matchPromotionTitle = R.string.matchPromotionTitle;
    public static final int matchPromotionMessage = R.string.matchPromotionMessage;
    public static final int noChancesTitle = R.string.noChancesTitle;
    public static final int noChancesMessage = R.string.noChancesMessage;
    public static final int shareVia = R.string.shareVia;
    public static final int coins = R.string.coins;
    public static final int gems = R.string.gems;
    public static final int dollars = R.string.dollars;
    public static final int chances = R.string.chances;
    public static final int mailCount = R.string.mailCount;
    public static final int mailRewards = R.string.mailRewards;
    public static final int receive = R.string.receive;
    public static final int promotionCode = R.string.promotionCode;
    public static final int promotionCodeTitle = R.string.promotionCodeTitle;
    public static final int promotionCodeMessage = R.string.promotionCodeMessage;
    public static final int redeem = R.string.redeem;
    public static final int promotionCodeRedeemed = R.string.promotionCodeRedeemed;

    private StringIds() {
    }
}
