/*
 * Declares only the nested Player type, with a user id, a nickname and the consume_chances flag
 * that CombatData also carries. RankingResult itself holds no fields.
 */
package app.fennetia.sdk.result;

/**
 * The ranking's players.
 */
public class RankingResult {

    public static class Player {
        private int user_id;
        private String nickname;
        private boolean consume_chances;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean getConsume_chances() {
            return consume_chances;
        }
    }
}
