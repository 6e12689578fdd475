package app.fennetia.sdk.result;

/**
 * The user's items after a mail's rewards were credited.
 */
public class ReadMailResult extends CombatResult.QuizBean {
    /**
     * Coins, gems and dollars come from CombatResult.QuizBean, as a mail's rewards do in MailBean.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
