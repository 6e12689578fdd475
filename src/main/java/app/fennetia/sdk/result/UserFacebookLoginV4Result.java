package app.fennetia.sdk.result;

/**
 * Result of a Facebook login: the register payload with the refill timing.
 */
public class UserFacebookLoginV4Result extends UserRegisterV4Result {
    /**
     * Both refill values are whole numbers sent with this login. The username login result has
     * neither.
     */
    private int refill_period;
    private int remain_refill_time;

    public int getRefill_period() {
        return refill_period;
    }

    public int getRemain_refill_time() {
        return remain_refill_time;
    }
}
