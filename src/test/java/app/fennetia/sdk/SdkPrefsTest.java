/*
 * Robolectric tests of SdkPrefs: how the server URL and time zone are chosen, how quiz chances
 * refill over time, what saving register, login and Twitter connect results stores, the default
 * privacy policy link, how pending revenue is held and then sent to the analytics endpoint, and
 * draining the stored extras. Each test works on the application context prepared before it.
 */
package app.fennetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.fennetia.sdk.control.ApiClient;
import app.fennetia.sdk.result.UserLoginV4Result;
import app.fennetia.sdk.result.UserRegisterV4Result;
import app.fennetia.sdk.result.UserTwitterConnectV4Result;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkPrefsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Sets up the libraries the SDK uses before any test touches the preferences.
        Sdks.init(context);
    }

    @Test
    public void serverUrlAndTimeZoneFollowStoredUrlTesterAndApp() {
        // Each step keeps the state set by the one before, so the order matters: app id, then
        // tester flag, then an explicit URL, each overriding the earlier choice.
        assertEquals(SdkPrefs.devServerUrl, SdkPrefs.getServerUrl(context));
        assertEquals("GMT-07:00", SdkPrefs.getTimeZone(context).getID());

        SdkPrefs.setCurrentApplicationId(context, "app.quiz.jp");
        assertEquals(SdkPrefs.jpServerUrl, SdkPrefs.getServerUrl(context));
        assertEquals("GMT+09:00", SdkPrefs.getTimeZone(context).getID());

        SdkPrefs.setMarkAsTester(context, true);
        assertEquals(SdkPrefs.testServerUrl, SdkPrefs.getServerUrl(context));

        // A URL stored outright is returned as is, and the time zone then falls back to plain GMT.
        SdkPrefs.setServerUrl(context, "http://127.0.0.1:1/");
        assertEquals("http://127.0.0.1:1/", SdkPrefs.getServerUrl(context));
        assertEquals("GMT", SdkPrefs.getTimeZone(context).getID());
    }

    @Test
    public void quizChancesRefillByElapsedTimeUpToTheLimit() {
        SdkPrefs.setQuizLimitedChances(context, 5);
        SdkPrefs.setQuizAutoCoverTimePeriod(context, 120_000L);
        SdkPrefs.setQuizTotalChances(context, 8);
        SdkPrefs.setQuizUsedChances(context, 1);
        // 8 total minus 1 used leaves 7 although the limit is 5: the limit caps refills, not a
        // balance already above it.
        assertEquals("a balance above the limit is kept", 7, SdkPrefs.getQuizAvailableChances(context));

        SdkPrefs.setQuizUsedChances(context, 6);
        SdkPrefs.setQuizRemainRefillTime1(context, 30_000L);
        SdkPrefs.setLifeLastUpdatedTimeStamp(context, System.currentTimeMillis() - 100_000L);
        // 8 total minus 6 used leaves 2; of the 100000 ms passed, 30000 finish the pending refill
        // and the other 70000 fall short of a 120000 ms period, so one chance is added for 3.
        assertEquals(3, SdkPrefs.getQuizAvailableChances(context));
        long left = SdkPrefs.getLifeRecoveryRemainingTime(context);
        // The next chance is 120000 minus 70000, so 50000 ms away, a little less for the time the
        // test itself takes.
        assertTrue(left > 49_000L && left <= 50_000L);

        SdkPrefs.setLifeLastUpdatedTimeStamp(context, System.currentTimeMillis() - 10 * 120_000L);
        // After 1200000 ms, the first 30000 plus nine periods of 120000 would add ten chances, but
        // the balance stops at the limit of 5.
        assertEquals("never past the limit", 5, SdkPrefs.getQuizAvailableChances(context));
        assertTrue(SdkPrefs.isQuizChancesFull(context));
    }

    @Test
    public void savingRegisterLoginAndConnectResults() {
        Gson gson = new Gson();
        // commit() writes synchronously, so the stale entry is in place before the save that must
        // remove it.
        context.getSharedPreferences(SdkPrefs.remoteStringsPrefs, Context.MODE_PRIVATE).edit().putString("old", "x").commit();
        // Kept without outer braces so the same fields can be wrapped once for registering and
        // again, with a new nickname, for login.
        String payload = "\"uid\":7,\"nickname\":\"Nick\",\"username\":\"u7\",\"password\":\"p7\",\"avatar_picture\":\"a.png\","
                + "\"ad_info\":{\"impressions\":1,\"clicks\":2,\"ctr\":0.5,\"last_500_ctr\":0.25},"
                + "\"strings\":[{\"name\":\"game_privacy_policy\",\"value\":\"https://p.example/#APP_NAME\"}],"
                + "\"drawables\":[],\"forms\":[],\"configs\":[{\"name\":\"show_give_us_five_stars_button\",\"value\":1}],"
                + "\"in_app_docs_urls\":[],\"ccr_configs\":[{\"adunitid\":\"unit\",\"probabilities\":[10,20,70]}],"
                + "\"stinky_tanner_configs\":[{\"no\":3,\"fail_retry\":4,\"dismiss_retry\":5}],\"continuous_login_days\":2";
        SdkPrefs.saveRegisterResult(context, gson.fromJson("{" + payload + "}", UserRegisterV4Result.class));

        assertEquals(7, SdkPrefs.getUserId(context));
        assertEquals("u7", SdkPrefs.getUsername(context));
        assertTrue(SdkPrefs.hasCredentials(context));
        assertNull("old remote strings are replaced", SdkPrefs.getRemoteString(context, "old", null));
        assertEquals(1, SdkPrefs.getRemoteConfig(context, "show_give_us_five_stars_button", 0));
        // The ad unit's probabilities are stored as one space-separated string under the unit id.
        assertEquals("10 20 70", context.getSharedPreferences(SdkPrefs.ccrConfigsPrefs, Context.MODE_PRIVATE).getString("unit", null));
        // Fail and dismiss retry counts go into two separate preference files, both keyed by the
        // number as a string.
        assertEquals(4, context.getSharedPreferences(SdkPrefs.stinkyTannerFailPrefs, Context.MODE_PRIVATE).getInt("3", 0));
        assertEquals(5, context.getSharedPreferences(SdkPrefs.stinkyTannerDismissPrefs, Context.MODE_PRIVATE).getInt("3", 0));
        // The "#APP_NAME" placeholder in the saved link is replaced by the app's name.
        assertEquals("https://p.example/" + ViewUtils.getAppName(context), SdkPrefs.getPrivacyPolicyUrl(context));

        SdkPrefs.saveLoginResult(context, gson.fromJson("{" + payload.replace("Nick", "Login") + "}", UserLoginV4Result.class));
        assertEquals("Login", SdkPrefs.getNickname(context));

        SdkPrefs.saveTwitterConnectResult(context, gson.fromJson("{\"uid\":9,\"nickname\":\"T\",\"twitter_id\":\"tw\","
                + "\"twitter_token\":\"tok\",\"avatar\":\"t.png\",\"continuous_login_days_pic\":[\"1\",\"2\",\"3\",\"4\"]}",
                UserTwitterConnectV4Result.class));
        assertTrue(SdkPrefs.hasTwitterCredentials(context));
        assertEquals("t.png", SdkPrefs.getAvatar(context));
        assertEquals("4", SdkPrefs.getQuizContinueLoginPicture4(context));
    }

    @Test
    public void privacyPolicyDefaultNamesTheApp() {
        // With no privacy policy string saved, the default link carries the app name as a query
        // parameter.
        assertEquals("https://privacy.example/casual.privacy-policy.html?app=Fennetia Quiz",
                SdkPrefs.getPrivacyPolicyUrl(context));
    }

    @Test
    public void pendingRevenueIsSentOnceFromACentWithAnInstanceId() throws Exception {
        MockWebServer server = new MockWebServer();
        // One 204 response is queued for the single request the revenue send should make.
        server.enqueue(new MockResponse().setResponseCode(204));
        server.start();
        ApiClient.analyticsBaseUrl = server.url("/mp/").toString();
        try {
            SdkPrefs.addPendingRevenue(context, 0.004f);
            assertEquals(0.004f, SdkPrefs.getAccumulatePrice(context), 1e-6);
            SdkPrefs.addPendingRevenue(context, 0.01f);
            // 0.004 plus 0.01 is held as 0.014 while no app instance id is set.
            assertEquals("kept without an app instance id", 0.014f, SdkPrefs.getAccumulatePrice(context), 1e-6);

            SdkPrefs.setAppInstanceId(context, "instance-1");
            SdkPrefs.addPendingRevenue(context, 0.001f);
            // With the id set, adding 0.001 brings the total to 0.015, which is sent and the
            // stored amount reset to zero.
            assertEquals(0f, SdkPrefs.getAccumulatePrice(context), 0);
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertTrue(request.getPath().startsWith("/mp/collect?"));
            String body = request.getBody().readUtf8();
            assertTrue(body, body.contains("\"app_instance_id\":\"instance-1\"") && body.contains("\"value\":0.015"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void drainSdkExtrasReturnsAndClears() {
        context.getSharedPreferences(SdkPrefs.sdkExtrasPrefs, Context.MODE_PRIVATE).edit().putString("k", "v").commit();
        Map<String, String> extras = SdkPrefs.drainSdkExtras(context);
        assertEquals("v", extras.get("k"));
        // A second drain finds nothing, because the first one cleared the file.
        assertTrue(SdkPrefs.drainSdkExtras(context).isEmpty());
    }
}
