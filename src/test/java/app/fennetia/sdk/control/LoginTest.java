/*
 * Drives UserTwitterLoginV4Control's login against a local Backend, through an activity that
 * Robolectric builds. It checks what the login saves in SdkPrefs, which toasts it shows and how
 * many requests it sends. Each test passes requestLogin a pre action and a post action that record
 * into steps. A request in flight shows up as an entry in the activity's callbacks, so the tests
 * wait until that list is empty.
 */
package app.fennetia.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.fennetia.sdk.MainPageV4Activity;
import app.fennetia.sdk.R;
import app.fennetia.sdk.SdkPrefs;
import app.fennetia.sdk.Sdks;
import app.fennetia.sdk.server.Backend;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Backend backend = new Backend();
    private ActivityController<MainPageV4Activity> controller;
    private MainPageV4Activity activity;
    private final List<String> steps = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Sdks.init(context);
        // The server URL has to be stored before buildActivity, because the activity's Retrofit is
        // what reaches this backend in the tests below.
        SdkPrefs.setServerUrl(context, backend.start());
        controller = Robolectric.buildActivity(MainPageV4Activity.class).setup();
        activity = controller.get();
        // These are the credentials the backend knows. The unknown-user test swaps the token so
        // the backend refuses it.
        SdkPrefs.setTwitterId(activity, Backend.DEMO_TWITTER_ID);
        SdkPrefs.setTwitterToken(activity, Backend.DEMO_TWITTER_TOKEN);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private void login(Retrofit retrofit) {
        UserTwitterLoginV4Control.INSTANCE.requestLogin(activity, retrofit, () -> steps.add("pre"),
                () -> steps.add("post " + SdkPrefs.getNickname(activity)));
    }

    @Test
    public void aLoginSavesTheUserThenRunsPostActionOnceAndLetsGo() throws Exception {
        login(activity.getRetrofit());
        // Right after requestLogin returns, exactly one call is registered, so the request runs
        // asynchronously.
        assertEquals(1, activity.getCallbacks().size());
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());

        RecordedRequest request = backend.getServer().takeRequest();
        assertEquals("/user/twitter_login_v4", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("twitter_id=1001"));
        // The post action reads the nickname when it runs, so "post Demo Player" shows that the
        // user was saved before it.
        assertEquals(List.of("pre", "post Demo Player"), steps);
        assertEquals(1, SdkPrefs.getUserId(activity));
        assertEquals("https://docs.example/privacy.html?app=Fennetia Quiz", SdkPrefs.getPrivacyPolicyUrl(activity));
    }

    @Test
    public void anUnknownUserIsToldSoAndNothingIsSaved() throws Exception {
        SdkPrefs.setTwitterToken(activity, "wrong");
        login(activity.getRetrofit());
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());
        assertEquals(0, SdkPrefs.getUserId(activity));
        assertEquals(activity.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void http500IsRetriedFiveTimesThenTheLimitIsToldAndItFinishes() throws Exception {
        // With six 500 replies queued, the first attempt and five retries all fail. That gives six
        // requests, one toast per failure plus one for the retry limit (seven in all), and a post
        // action that runs with no nickname saved.
        backend.answer500(6);
        login(activity.getRetrofit());
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());

        assertEquals(6, backend.getServer().getRequestCount());
        assertEquals(7, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.retry_limit_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("pre", "post null"), steps);
    }

    @Test
    public void aDroppedConnectionIsRetriedWithTheFirstReplysCookie() throws Exception {
        backend.answer500(1);
        login(activity.getRetrofit());
        // The drop is armed only after the first 500 has arrived, so it hits the retry and not the
        // first request.
        Sdks.idleUntil(() -> backend.getServer().getRequestCount() == 1);
        backend.dropConnection(1);
        Sdks.idleUntil(() -> activity.getCallbacks().isEmpty());

        assertEquals("500, dropped, then the login and the friend list", 4, backend.getServer().getRequestCount());
        // Requests come out in arrival order. The first has an empty Cookie header, and the
        // dropped retry already carries the session cookie set by the 500 reply.
        assertEquals("", backend.getServer().takeRequest().getHeader("Cookie"));
        assertEquals("session=1;", backend.getServer().takeRequest().getHeader("Cookie"));
        assertEquals("Demo Player", SdkPrefs.getNickname(activity));
    }

    @Test
    public void anotherErrorCodeIsNotRetriedButFinishes() throws Exception {
        // The base URL under /missing/ sends the login where the backend answers with a code other
        // than 500. It is sent once, no callback is left, and the post action still runs with no
        // nickname.
        login(new ApiClient(activity, backend.getServer().url("/missing/").toString()).getRetrofit());
        Sdks.idleUntil(() -> false);
        assertEquals(1, backend.getServer().getRequestCount());
        assertEquals(0, activity.getCallbacks().size());
        assertEquals(List.of("pre", "post null"), steps);
    }

    @Test
    public void cancellingStopsAScheduledRetry() throws Exception {
        backend.answer500(1);
        login(activity.getRetrofit());
        Sdks.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        // Destroying the activity after the first failure toast has to cancel the scheduled retry,
        // so no second request is sent and no successful post action runs.
        controller.pause().stop().destroy();
        Sdks.idleUntil(() -> false);
        assertEquals(1, backend.getServer().getRequestCount());
        assertFalse(steps.contains("post Demo Player"));
    }
}
