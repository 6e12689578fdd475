/*
 * Holds the friend-list reply: the user's own code, two lists of CombatData (combats under way,
 * and friends with none, whose combat id is 0), the entries for taking part and for winning, and a
 * combat's question count. Either list reads null if nothing fills it, since no code here sets
 * them.
 */
package app.fennetia.sdk.result;

import java.util.ArrayList;

/**
 * The user's combat code, the combats and the other friends, and the entries a combat earns.
 */
public class GetFriendListResult {
    private String status;
    private String user_code;
    private ArrayList<CombatData> combat_list;
    private ArrayList<CombatData> other_friend_list;
    private int participate_entries;
    private int winner_entries;
    private int total_question_num;

    public String getStatus() {
        return status;
    }

    public String getUser_code() {
        return user_code;
    }

    public ArrayList<CombatData> getCombat_list() {
        return combat_list;
    }

    public ArrayList<CombatData> getOther_friend_list() {
        return other_friend_list;
    }

    public int getParticipate_entries() {
        return participate_entries;
    }

    public int getWinner_entries() {
        return winner_entries;
    }

    public int getTotal_question_num() {
        return total_question_num;
    }
}
