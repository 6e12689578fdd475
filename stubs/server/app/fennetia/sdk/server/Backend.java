package app.fennetia.sdk.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * STAND-IN for the game's backend server, which is not part of this module and cannot be had here.
 * A loopback HTTP server (okhttp's MockWebServer) that serves the form-encoded POST routes the
 * module's controls call, answering JSON built from the posted fields and a small in-memory state,
 * and the pictures it hands out, each a small PNG of one solid colour.
 * It can be told to answer 500, or drop the connection, for the next N calls.
 */
public class Backend extends Dispatcher {
    public static final String DEMO_TWITTER_ID = "1001";
    public static final String DEMO_TWITTER_TOKEN = "demo-token";

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final AtomicInteger sessions = new AtomicInteger();
    private final AtomicInteger errors = new AtomicInteger();
    private final AtomicInteger drops = new AtomicInteger();
    /** Users by Twitter id. */
    public final Map<String, User> users = new LinkedHashMap<>();

    /** One user of the game, as the backend keeps it. */
    public static class User {
        public int uid;
        public String twitterToken;
        public String nickname;
        /** The picture's path on this server, which serves it. */
        public String avatar = "/avatar.png";
        public int continuousLoginDays = 3;
        public boolean continuousLoginCompleted;
        public final Map<String, String> strings = new HashMap<>();
        public final Map<String, Integer> configs = new HashMap<>();
        public String combatCode;
        public int birthYear;
        public int birthMonth;
        public int coin = 100;
        public int gem = 10;
        public float dollar;
        public int entries;
        /** The answers this user gives in each combat: correct ones out of QUESTIONS, and seconds taken. */
        public int correct = 7;
        public double seconds = 42.5;
        public final List<User> friends = new ArrayList<>();
        /** Unread mails, each a JsonObject as the login sends it. */
        public final List<JsonObject> mails = new ArrayList<>();
        /** A promotion code on offer, and whether it has been redeemed. */
        public String promotionCode;
        public int promotionCodeId;
        public int promotionGems;
        public float promotionDollars;
        public boolean promotionRedeemed;
        /** A friend who invites this user to a combat, offered at login for an hour from invitedAt. */
        public User invitedBy;
        public long invitedAt;
        /** This user's combats, by id: the friend, and whether the friend has answered yet. */
        public final Map<Integer, Combat> combats = new LinkedHashMap<>();

        public User(int uid, String twitterToken, String nickname) {
            this.uid = uid;
            this.twitterToken = twitterToken;
            this.nickname = nickname;
        }
    }

    /** A combat of a user with a friend. */
    public static class Combat {
        public final int id;
        public final User friend;
        public boolean friendFinished;
        public boolean rewarded;

        Combat(int id, User friend, boolean friendFinished) {
            this.id = id;
            this.friend = friend;
            this.friendFinished = friendFinished;
        }
    }

    public static final int QUESTIONS = 10;
    public static final int PARTICIPATE_ENTRIES = 1;
    public static final int WINNER_ENTRIES = 3;
    /** Twitter accounts by the token their sign-in returns, with their Twitter ids. */
    public final Map<String, String> twitterAccounts = new HashMap<>(Map.of("connect-token", "2001"));
    public static final List<String> THEMES = List.of("Ocean", "Sunset", "Forest");
    /** The pictures this server hands out, by path, with their colours: the avatar, and the four days. */
    private static final Map<String, Integer> PICTURES = Map.of("/avatar.png", 0x8E24AA, "/day1.png", 0xE53935,
            "/day2.png", 0xFB8C00, "/day3.png", 0x43A047, "/day4.png", 0x1E88E5);
    private static final List<String> ROUTES = List.of("/combat/get_friend_list", "/combat/start", "/combat/get_result",
            "/mail/read", "/promotion_code/enter", "/theme/available", "/user/get_basic_information_v2",
            "/user/set_basic_information", "/user/twitter_connect_v4");
    private final Map<String, User> sessionUsers = new HashMap<>();
    private int nextCombatId = 1;

    public Backend() {
        User demo = new User(1, DEMO_TWITTER_TOKEN, "Demo Player");
        demo.combatCode = "Q0001";
        demo.strings.put("game_privacy_policy", "https://docs.example/privacy.html?app=#APP_NAME");
        demo.configs.put("enable_continuous_login_bonus", 1);
        users.put(DEMO_TWITTER_ID, demo);
        User quick = new User(2, "quick-token", "Quick Fox");
        quick.combatCode = "Q0002";
        quick.correct = 9;
        quick.seconds = 30;
        quick.entries = 6;
        users.put("1002", quick);
        User slow = new User(3, "slow-token", "Slow Turtle");
        slow.combatCode = "Q0003";
        slow.correct = 4;
        slow.seconds = 80;
        users.put("1003", slow);
        demo.friends.add(quick);
        demo.friends.add(slow);
        demo.invitedBy = slow;
        demo.invitedAt = System.currentTimeMillis();
        demo.mails.add(mail(1, 0, "Welcome", "A gift to start with.", 50, 5, 0f));
        demo.mails.add(mail(2, 1, "Contest prize", "You placed in this week's contest.", 0, 20, 0.5f));
        demo.promotionCode = "WELCOME10";
        demo.promotionCodeId = 7;
        demo.promotionGems = 10;
        demo.promotionDollars = 1.5f;
        addCombat(demo, quick, true);
        server.setDispatcher(this);
    }

    public static JsonObject mail(int id, int mode, String title, String content, int coin, int gem, float dollar) {
        JsonObject mail = new JsonObject();
        mail.addProperty("id", id);
        mail.addProperty("mode", mode);
        mail.addProperty("title", title);
        mail.addProperty("content", content);
        mail.addProperty("coin", coin);
        mail.addProperty("gem", gem);
        mail.addProperty("dollar", dollar);
        return mail;
    }

    /** Adds a combat of the user with the friend, who has answered or not yet. */
    public Combat addCombat(User user, User friend, boolean friendFinished) {
        Combat combat = new Combat(nextCombatId++, friend, friendFinished);
        user.combats.put(combat.id, combat);
        return combat;
    }

    /** Starts on loopback and returns the base URL the module's Retrofit uses. */
    public String start() throws IOException {
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public MockWebServer getServer() {
        return server;
    }

    /** The next n calls are answered with HTTP 500. */
    public void answer500(int n) {
        errors.set(n);
    }

    /** The next n calls have their connection dropped without an answer. */
    public void dropConnection(int n) {
        drops.set(n);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("GET".equals(request.getMethod()) && PICTURES.containsKey(request.getPath())) {
            return new MockResponse().addHeader("Content-Type", "image/png").setBody(png(PICTURES.get(request.getPath())));
        }
        if (drops.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        }
        String cookie = request.getHeader("Cookie");
        String session = cookie != null && cookie.startsWith("session=") ? cookie.substring(8).replace(";", "")
                : String.valueOf(sessions.incrementAndGet());
        MockResponse response = new MockResponse().addHeader("Set-Cookie", "session=" + session + "; Path=/");
        if (errors.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            return response.setResponseCode(500);
        }
        Map<String, String> form = form(request.getBody().clone().readUtf8());
        JsonObject body;
        synchronized (this) {
            if ("/user/twitter_login_v4".equals(request.getPath())) {
                body = twitterLogin(form, session);
            } else if ("/user/twitter_connect_v4".equals(request.getPath()) && !sessionUsers.containsKey(session)) {
                // a device with no account yet: the connect makes one for it
                User guest = new User(100 + sessionUsers.size(), "", "Guest");
                guest.combatCode = "Q0" + guest.uid;
                sessionUsers.put(session, guest);
                body = twitterConnect(guest, form.get("twitter_token"));
            } else if (!sessionUsers.containsKey(session)) {
                body = ROUTES.contains(request.getPath()) ? status("NOT_LOGGED_IN") : null;
            } else {
                body = route(request.getPath(), form, sessionUsers.get(session));
            }
        }
        if (body == null) {
            return response.setResponseCode(404);
        }
        return response.addHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    private JsonObject route(String path, Map<String, String> form, User user) {
        switch (path) {
            case "/combat/get_friend_list":
                return friendList(user);
            case "/combat/start":
                return startCombat(user, form);
            case "/combat/get_result":
                return combatResult(user, Integer.parseInt(form.get("combat_id")));
            case "/theme/available":
                return themes();
            case "/user/get_basic_information_v2":
                return basicInformation(user);
            case "/user/set_basic_information":
                return setBasicInformation(user, form);
            case "/user/twitter_connect_v4":
                return twitterConnect(user, form.get("twitter_token"));
            case "/mail/read":
                return readMail(user, Integer.parseInt(form.get("mail_id")));
            case "/promotion_code/enter":
                return enterPromotionCode(user, form.get("promotion_code"), Integer.parseInt(form.get("code_id")));
            default:
                return null;
        }
    }

    private JsonObject twitterLogin(Map<String, String> form, String session) {
        User user = users.get(form.get("twitter_id"));
        if (user == null || !user.twitterToken.equals(form.get("twitter_token"))) {
            return status("USER_NOT_FOUND");
        }
        sessionUsers.put(session, user);
        JsonObject body = status("SUCCESS");
        body.addProperty("uid", user.uid);
        body.addProperty("nickname", user.nickname);
        body.addProperty("avatar_picture", server.url(user.avatar).toString());
        body.add("strings", pairs(user.strings));
        body.add("configs", pairs(user.configs));
        body.add("drawables", new JsonArray());
        body.add("forms", new JsonArray());
        body.add("in_app_docs_urls", new JsonArray());
        body.add("stinky_tanner_configs", new JsonArray());
        body.addProperty("continuous_login_days", user.continuousLoginDays);
        body.addProperty("continuous_login_completed", user.continuousLoginCompleted);
        body.add("continuous_login_days_pic", dayPictures());
        body.add("group", new JsonObject());
        body.add("quiz", quiz(user));
        if (user.promotionCode != null && !user.promotionRedeemed) {
            JsonObject code = new JsonObject();
            code.addProperty("available", true);
            code.addProperty("promotion_code", user.promotionCode);
            code.addProperty("available_code_id", user.promotionCodeId);
            JsonObject earnings = new JsonObject();
            earnings.addProperty("gem", user.promotionGems);
            earnings.addProperty("dollar", user.promotionDollars);
            code.add("earnings", earnings);
            body.add("promotion_code", code);
        }
        return body;
    }

    private JsonObject friendList(User user) {
        JsonObject body = status("SUCCESS");
        body.addProperty("user_code", user.combatCode);
        JsonArray combats = new JsonArray();
        List<User> inCombat = new ArrayList<>();
        for (Combat combat : user.combats.values()) {
            combats.add(combatData(combat.id, combat.friend));
            inCombat.add(combat.friend);
        }
        JsonArray others = new JsonArray();
        for (User friend : user.friends) {
            if (!inCombat.contains(friend)) {
                others.add(combatData(0, friend));
            }
        }
        body.add("combat_list", combats);
        body.add("other_friend_list", others);
        body.addProperty("participate_entries", PARTICIPATE_ENTRIES);
        body.addProperty("winner_entries", WINNER_ENTRIES);
        body.addProperty("total_question_num", QUESTIONS);
        return body;
    }

    private static JsonObject combatData(int combatId, User friend) {
        JsonObject data = new JsonObject();
        data.addProperty("combat_id", combatId);
        data.addProperty("friend_id", friend.uid);
        data.addProperty("friend_nickname", friend.nickname);
        // a new combat costs a chance; answering a friend's combat is free
        data.addProperty("consume_chances", combatId == 0);
        return data;
    }

    /** Starts a new combat with a friend, or answers an open one. */
    private JsonObject startCombat(User user, Map<String, String> form) {
        int combatId = Integer.parseInt(form.get("combat_id"));
        Combat combat = user.combats.get(combatId);
        if (combat == null) {
            int friendId = Integer.parseInt(form.get("friend_id"));
            User friend = user.friends.stream().filter(f -> f.uid == friendId).findFirst().orElse(null);
            if (friend == null) {
                return null;
            }
            combat = addCombat(user, friend, false);
        }
        return combatData(combat.id, combat.friend);
    }

    private JsonObject combatResult(User user, int combatId) {
        Combat combat = user.combats.get(combatId);
        if (combat == null) {
            return status("COMBAT_NOT_FOUND");
        }
        JsonObject body = status("SUCCESS");
        body.addProperty("friend_nickname", combat.friend.nickname);
        if (combat.friendFinished) {
            boolean won = user.correct > combat.friend.correct
                    || (user.correct == combat.friend.correct && user.seconds < combat.friend.seconds);
            int earned = PARTICIPATE_ENTRIES + (won ? WINNER_ENTRIES : 0);
            int rankBefore = rank(user);
            if (!combat.rewarded) {
                combat.rewarded = true;
                user.entries += earned;
                user.gem += won ? 5 : 1;
                combat.friend.entries += PARTICIPATE_ENTRIES + (won ? 0 : WINNER_ENTRIES);
            }
            JsonObject result = new JsonObject();
            result.addProperty("is_winner", won);
            result.addProperty("user_correct_num", user.correct);
            result.addProperty("user_using_time", user.seconds);
            result.addProperty("user_entries", earned);
            result.addProperty("friend_nickname", combat.friend.nickname);
            result.addProperty("friend_correct_num", combat.friend.correct);
            result.addProperty("friend_using_time", combat.friend.seconds);
            result.addProperty("friend_entries", PARTICIPATE_ENTRIES + (won ? 0 : WINNER_ENTRIES));
            JsonObject leaderboard = new JsonObject();
            leaderboard.addProperty("date", java.time.LocalDate.now().toString());
            leaderboard.addProperty("score_current", user.entries);
            leaderboard.addProperty("score_diff", earned);
            leaderboard.addProperty("rank_current", rank(user));
            leaderboard.addProperty("rank_diff", rankBefore - rank(user));
            result.add("combat_leaderboard", leaderboard);
            body.add("final_result", result);
        }
        JsonObject items = new JsonObject();
        items.addProperty("coin", user.coin);
        items.addProperty("gem", user.gem);
        items.addProperty("dollar", user.dollar);
        body.add("quiz", items);
        return body;
    }

    private static JsonObject themes() {
        JsonObject body = status("SUCCESS");
        JsonArray themes = new JsonArray();
        for (int id = 0; id < THEMES.size(); id++) {
            JsonObject theme = new JsonObject();
            theme.addProperty("id", id);
            theme.addProperty("name", THEMES.get(id));
            themes.add(theme);
        }
        body.add("themes", themes);
        return body;
    }

    private static JsonObject basicInformation(User user) {
        JsonObject body = status("SUCCESS");
        body.addProperty("nickname", user.nickname);
        body.addProperty("birth_year", user.birthYear);
        body.addProperty("birth_month", user.birthMonth);
        return body;
    }

    /** A nickname must not be empty, and a birth month is 1 to 12. */
    private JsonObject setBasicInformation(User user, Map<String, String> form) {
        String nickname = form.get("nickname");
        int month = Integer.parseInt(form.get("birth_month"));
        if (nickname == null || nickname.trim().isEmpty() || month < 1 || month > 12) {
            return status("INVALID_INFORMATION");
        }
        user.nickname = nickname.trim();
        user.birthYear = Integer.parseInt(form.get("birth_year"));
        user.birthMonth = month;
        JsonObject body = status("SUCCESS");
        body.addProperty("nickname", user.nickname);
        body.addProperty("avatar_picture", server.url(user.avatar).toString());
        return body;
    }

    /** Connects the Twitter account that signed in with the token to the user. */
    private JsonObject twitterConnect(User user, String token) {
        String twitterId = twitterAccounts.get(token);
        if (twitterId == null || (users.containsKey(twitterId) && users.get(twitterId) != user)) {
            return status("TWITTER_CONNECT_FAILED");
        }
        users.values().remove(user);
        user.twitterToken = token;
        users.put(twitterId, user);
        JsonObject body = status("SUCCESS");
        body.addProperty("uid", user.uid);
        body.addProperty("nickname", user.nickname);
        body.addProperty("twitter_id", twitterId);
        body.addProperty("twitter_token", token);
        body.addProperty("avatar", server.url(user.avatar).toString());
        body.addProperty("continuous_login_days", user.continuousLoginDays);
        body.add("continuous_login_days_pic", dayPictures());
        body.add("quiz", quiz(user));
        body.add("group", new JsonObject());
        return body;
    }

    /** Credits the mail's rewards to the user's items and removes the mail. */
    private JsonObject readMail(User user, int mailId) {
        JsonObject mail = user.mails.stream().filter(m -> m.get("id").getAsInt() == mailId).findFirst().orElse(null);
        if (mail == null) {
            return status("MAIL_NOT_FOUND");
        }
        user.mails.remove(mail);
        user.coin += mail.get("coin").getAsInt();
        user.gem += mail.get("gem").getAsInt();
        user.dollar += mail.get("dollar").getAsFloat();
        JsonObject body = status("SUCCESS");
        body.addProperty("coin", user.coin);
        body.addProperty("gem", user.gem);
        body.addProperty("dollar", user.dollar);
        return body;
    }

    /** A code is redeemed once: its earnings are credited to the user's items. */
    private JsonObject enterPromotionCode(User user, String code, int codeId) {
        if (user.promotionRedeemed || !code.equals(user.promotionCode) || codeId != user.promotionCodeId) {
            return status("CODE_NOT_AVAILABLE");
        }
        user.promotionRedeemed = true;
        user.gem += user.promotionGems;
        user.dollar += user.promotionDollars;
        JsonObject body = status("SUCCESS");
        JsonObject items = new JsonObject();
        items.addProperty("gem", user.gem);
        items.addProperty("dollar", user.dollar);
        body.add("user_items", items);
        return body;
    }

    /** The user's place among the user and friends, by entries. */
    private static int rank(User user) {
        int rank = 1;
        for (User friend : user.friends) {
            if (friend.entries > user.entries) {
                rank++;
            }
        }
        return rank;
    }

    /** The user's quiz data: the levels, one with an event. */
    private JsonObject quiz(User user) {
        JsonObject quiz = new JsonObject();
        JsonArray levels = new JsonArray();
        for (int id = 1; id <= 3; id++) {
            JsonObject level = new JsonObject();
            level.addProperty("id", id);
            if (id == 1) {
                JsonObject event = new JsonObject();
                event.addProperty("total", 10);
                level.add("event", event);
            }
            levels.add(level);
        }
        quiz.add("levels", levels);
        JsonArray mails = new JsonArray();
        user.mails.forEach(mails::add);
        quiz.add("mails", mails);
        long remainSeconds = 3600 - (System.currentTimeMillis() - user.invitedAt) / 1000;
        if (user.invitedBy != null && remainSeconds > 0) {
            JsonObject invitation = new JsonObject();
            invitation.addProperty("friend_nickname", user.invitedBy.nickname);
            invitation.addProperty("currentRemainTime", remainSeconds);
            invitation.addProperty("winnerTotalEntries", WINNER_ENTRIES + PARTICIPATE_ENTRIES);
            invitation.addProperty("participate_entries", PARTICIPATE_ENTRIES);
            quiz.add("combat_invitation", invitation);
        }
        return quiz;
    }

    /** The pictures of the four continuous-login days, on this server. */
    private JsonArray dayPictures() {
        JsonArray pictures = new JsonArray();
        for (int day = 1; day <= 4; day++) {
            pictures.add(server.url("/day" + day + ".png").toString());
        }
        return pictures;
    }

    /** A 48 by 48 PNG of the one colour. */
    private static Buffer png(int rgb) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        Buffer png = new Buffer();
        try {
            ImageIO.write(image, "png", png.outputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png;
    }

    private static JsonObject status(String status) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        return body;
    }

    private static JsonArray pairs(Map<String, ?> values) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            JsonObject pair = new JsonObject();
            pair.addProperty("name", entry.getKey());
            if (entry.getValue() instanceof Number) {
                pair.addProperty("value", (Number) entry.getValue());
            } else {
                pair.addProperty("value", String.valueOf(entry.getValue()));
            }
            list.add(pair);
        }
        return list;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
