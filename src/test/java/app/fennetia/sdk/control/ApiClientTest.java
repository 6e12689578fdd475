/*
 * Checks ApiClient's cookie handling against a MockWebServer. The first reply sets two cookies.
 * The next request through a Retrofit built from that client must send the first token of each
 * Set-Cookie header, with Path and HttpOnly dropped, each followed by a semicolon and joined by a
 * space.
 */
package app.fennetia.sdk.control;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    interface Ping {
        @GET("ping")
        Call<Void> ping();
    }

    @Test
    public void keepsTheFirstTokenOfEachSetCookieAndSendsThemNext() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "session=abc; Path=/; HttpOnly")
                .addHeader("Set-Cookie", "lb=7; Path=/"));
        server.enqueue(new MockResponse());
        server.start();
        try {
            Ping ping = new ApiClient(RuntimeEnvironment.getApplication(), server.url("/").toString())
                    .getRetrofit().create(Ping.class);
            ping.ping().execute();
            // Before any reply has set a cookie, the request still sends a Cookie header, but an
            // empty one, which is why the assertion expects "" and not null.
            assertEquals("", server.takeRequest().getHeader("Cookie"));
            ping.ping().execute();
            assertEquals("session=abc; lb=7;", server.takeRequest().getHeader("Cookie"));
        } finally {
            server.shutdown();
        }
    }
}
