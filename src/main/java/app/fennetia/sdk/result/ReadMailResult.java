package app.fennetia.sdk.result;

/**
 * The user's items after a mail's rewards were credited.
 */
public class ReadMailResult {
    private String status;
    private int coin;
    private int gem;
    private float dollar;

    public String getStatus() {
        return status;
    }

    public int getCoin() {
        return coin;
    }

    public int getGem() {
        return gem;
    }

    public float getDollar() {
        return dollar;
    }
}
