package app.fennetia.sdk.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * STAND-IN for the game's backend server, which is not part of this module and cannot be had here.
 * A loopback HTTP server (okhttp's MockWebServer) that serves the form-encoded POST routes the
 * module's controls call, answering JSON built from the posted fields and a small in-memory state.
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
        public String avatar = "https://img.example/avatar.png";
        public int continuousLoginDays = 3;
        public boolean continuousLoginCompleted;
        public final Map<String, String> strings = new HashMap<>();
        public final Map<String, Integer> configs = new HashMap<>();

        public User(int uid, String twitterToken, String nickname) {
            this.uid = uid;
            this.twitterToken = twitterToken;
            this.nickname = nickname;
        }
    }

    public Backend() {
        User demo = new User(1, DEMO_TWITTER_TOKEN, "Demo Player");
        demo.strings.put("game_privacy_policy", "https://docs.example/privacy.html?app=#APP_NAME");
        demo.configs.put("enable_continuous_login_bonus", 1);
        users.put(DEMO_TWITTER_ID, demo);
        server.setDispatcher(this);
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
        if (drops.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        }
        MockResponse response = new MockResponse().addHeader("Set-Cookie", "session=" + sessions.incrementAndGet() + "; Path=/");
        if (errors.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            return response.setResponseCode(500);
        }
        Map<String, String> form = form(request.getBody().clone().readUtf8());
        JsonObject body;
        synchronized (this) {
            body = route(request.getPath(), form);
        }
        if (body == null) {
            return response.setResponseCode(404);
        }
        return response.addHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    private JsonObject route(String path, Map<String, String> form) {
        switch (path) {
            case "/user/twitter_login_v4":
                return twitterLogin(form);
            default:
                return null;
        }
    }

    private JsonObject twitterLogin(Map<String, String> form) {
        User user = users.get(form.get("twitter_id"));
        if (user == null || !user.twitterToken.equals(form.get("twitter_token"))) {
            return status("USER_NOT_FOUND");
        }
        JsonObject body = status("SUCCESS");
        body.addProperty("uid", user.uid);
        body.addProperty("nickname", user.nickname);
        body.addProperty("avatar_picture", user.avatar);
        body.add("strings", pairs(user.strings));
        body.add("configs", pairs(user.configs));
        body.add("drawables", new JsonArray());
        body.add("forms", new JsonArray());
        body.add("in_app_docs_urls", new JsonArray());
        body.add("stinky_tanner_configs", new JsonArray());
        body.addProperty("refill_period", 120);
        body.addProperty("remain_refill_time", 60);
        body.addProperty("continuous_login_days", user.continuousLoginDays);
        body.addProperty("continuous_login_completed", user.continuousLoginCompleted);
        JsonArray pictures = new JsonArray();
        for (int day = 1; day <= 4; day++) {
            pictures.add("https://img.example/day" + day + ".png");
        }
        body.add("continuous_login_days_pic", pictures);
        body.add("group", new JsonObject());
        body.add("quiz", quiz(user));
        return body;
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
        return quiz;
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
