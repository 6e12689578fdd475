package app.fennetia.sdk.result;

/**
 * One combat with a friend, or a friend with no combat yet (combat id 0).
 */
public class CombatData {
    /**
     * Keep 0 meaning no combat: a combat and a friend without one share this type, and only this
     * id tells them apart.
     */
    private int combat_id;
    private int friend_id;
    private String friend_nickname;
    private boolean consume_chances;

    public int getCombat_id() {
        return combat_id;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public String getFriend_nickname() {
        return friend_nickname;
    }

    public boolean getConsume_chances() {
        return consume_chances;
    }
}
