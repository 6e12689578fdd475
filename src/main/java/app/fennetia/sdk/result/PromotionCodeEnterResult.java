package app.fennetia.sdk.result;

/**
 * The user's items after a promotion code was redeemed.
 */
public class PromotionCodeEnterResult {
    private String status;
    /**
     * Reuses Earnings for the gem and dollar totals after the redeem.
     */
    private LoginRegisterConnectResult.Earnings user_items;

    public String getStatus() {
        return status;
    }

    public LoginRegisterConnectResult.Earnings getUser_items() {
        return user_items;
    }
}
