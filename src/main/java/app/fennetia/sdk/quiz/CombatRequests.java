/*
 * Wraps the combat start request. create captures a friend id, a combat id and a nickname, and
 * call turns them into a Retrofit call that posts them as form fields.
 */
package app.fennetia.sdk.quiz;

import app.fennetia.sdk.result.CombatData;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The requests that start a combat.
 */
public final class CombatRequests {
    /**
     * Only a holder for the nested request type; nothing creates an instance of it.
     */
    private CombatRequests() {
    }

    /** Starts a combat with a friend; combat id 0 starts a new one. The answer is the combat started. */
    public static final class StartCombatRequest {
        private final int friendId;
        private final int combatId;
        private final String friendNickname;

        private StartCombatRequest(int friendId, int combatId, String friendNickname) {
            this.friendId = friendId;
            this.combatId = combatId;
            this.friendNickname = friendNickname;
        }

        public static StartCombatRequest create(int friendId, int combatId, String friendNickname) {
            return new StartCombatRequest(friendId, combatId, friendNickname);
        }

        /**
         * Each call makes a new service proxy and returns a Call that has not started, so the
         * caller must enqueue or execute it. The same request object can give several calls.
         */
        public Call<CombatData> call(Retrofit retrofit) {
            return retrofit.create(Service.class).start(friendId, combatId, friendNickname);
        }
    }

    private interface Service {
        @FormUrlEncoded
        @POST("combat/start")
        Call<CombatData> start(@Field("friend_id") int friendId, @Field("combat_id") int combatId,
                               @Field("friend_nickname") String friendNickname);
    }
}
