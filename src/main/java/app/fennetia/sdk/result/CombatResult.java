/*
 * Holds a combat's outcome as read-only fields: a status, the friend's nickname, the user's coins,
 * gems and dollars in QuizBean, and a ResultBean that nests a LeaderboardBean. No code here
 * assigns a field, so each keeps its Java default (0, 0.0, false or null) unless filled from
 * outside. Callers must null-check quiz and final_result before reading the nested values.
 */
package app.fennetia.sdk.result;

/**
 * A combat's result: the user's items after it, and the final result once the friend has finished.
 */
public class CombatResult {
    private String status;
    private String friend_nickname;
    private QuizBean quiz;
    private ResultBean final_result;

    public String getStatus() {
        return status;
    }

    public String getFriend_nickname() {
        return friend_nickname;
    }

    public QuizBean getQuiz() {
        return quiz;
    }

    public ResultBean getFinal_result() {
        return final_result;
    }

    /** The user's coins, gems and dollars. */
    public static class QuizBean {
        private int coin;
        private int gem;
        /**
         * A float, so a dollar amount keeps only about seven significant digits.
         */
        private float dollar;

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

    public static class ResultBean {
        private boolean is_winner;
        private int user_correct_num;
        /**
         * The using times are doubles, while ContinuousLoginDialogs.createCombatResultDialog takes
         * them as ints, so a cast there drops the fraction (12.7 becomes 12).
         */
        private double user_using_time;
        private int user_entries;
        private String friend_nickname;
        private int friend_correct_num;
        private double friend_using_time;
        private int friend_entries;
        /**
         * Null unless filled. The dialog's leaderboard line needs its date, score and rank values.
         */
        private LeaderboardBean combat_leaderboard;

        public boolean is_winner() {
            return is_winner;
        }

        public int getUser_correct_num() {
            return user_correct_num;
        }

        public double getUser_using_time() {
            return user_using_time;
        }

        public int getUser_entries() {
            return user_entries;
        }

        public String getFriend_nickname() {
            return friend_nickname;
        }

        public int getFriend_correct_num() {
            return friend_correct_num;
        }

        public double getFriend_using_time() {
            return friend_using_time;
        }

        public int getFriend_entries() {
            return friend_entries;
        }

        public LeaderboardBean getCombat_leaderboard() {
            return combat_leaderboard;
        }
    }

    /**
     * score_diff and rank_diff are the changes that go with score_current and rank_current.
     * createCombatResultDialog formats all five into one line, in the order date, score, score
     * change, rank, rank change.
     */
    public static class LeaderboardBean {
        private String date;
        private int score_current;
        private int score_diff;
        private int rank_current;
        private int rank_diff;

        public String getDate() {
            return date;
        }

        public int getScore_current() {
            return score_current;
        }

        public int getScore_diff() {
            return score_diff;
        }

        public int getRank_current() {
            return rank_current;
        }

        public int getRank_diff() {
            return rank_diff;
        }
    }
}
