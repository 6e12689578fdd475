/*
 * Holds the reply to saving basic information: a status string, plus the nickname and avatar
 * picture it returns. Each is null when not filled.
 */
package app.fennetia.sdk.result;

/**
 * Result of saving the user's basic information.
 */
public class UserSetBasicInformationResult {
    private String status;
    private String nickname;
    private String avatar_picture;

    public String getStatus() {
        return status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_picture() {
        return avatar_picture;
    }
}
