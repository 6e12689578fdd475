package app.fennetia.sdk.result;

/**
 * The user's basic information as the server keeps it.
 */
public class UserGetBasicInformationResult {
    private String nickname;
    /**
     * A year of 0 or less counts as unset: the basic information dialog then leaves both year and
     * month empty.
     */
    private int birth_year;
    private int birth_month;

    public String getNickname() {
        return nickname;
    }

    public int getBirth_year() {
        return birth_year;
    }

    public int getBirth_month() {
        return birth_month;
    }
}
