/*
 * Base type whose one field, a nested PromotionCode, is inherited by the register and login
 * results and by the Twitter connect result, so any of them can carry a code offer. PromotionCode
 * pairs the code and its id with an Earnings of gems and dollars. PromotionCodeEnterResult reuses
 * Earnings for the user's items after redeeming.
 */
package app.fennetia.sdk.result;

/**
 * Base of the login, register and connect results: the promotion code the server may offer with them.
 */
public class LoginRegisterConnectResult {
    private PromotionCode promotion_code;

    public PromotionCode getPromotion_code() {
        return promotion_code;
    }

    public static class PromotionCode {
        private boolean available;
        private String promotion_code;
        private int available_code_id;
        private Earnings earnings;

        public boolean getAvailable() {
            return available;
        }

        public String getPromotion_code() {
            return promotion_code;
        }

        public int getAvailable_code_id() {
            return available_code_id;
        }

        public Earnings getEarnings() {
            return earnings;
        }
    }

    public static class Earnings {
        private int gem;
        private float dollar;

        public int getGem() {
            return gem;
        }

        public float getDollar() {
            return dollar;
        }
    }
}
