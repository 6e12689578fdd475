/*
 * Builds the Retrofit clients the SDK talks through. The no-argument constructor sets up only the
 * analytics client, which has no cookie handling. The context constructor sets up only the main
 * client. That client's two interceptors keep a single cookie string in private shared
 * preferences: it is attached to every request and replaced from each response that sets cookies.
 * Each getter therefore returns null on an instance built by the other constructor.
 */
package app.fennetia.sdk.control;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient
{
    private static String PREFS_NAME = "FenneTia_RetrofitSharedPreference";
    private static String COOKIE_KEY = "Cookie";
    /**
     * Used as both the connect and the read timeout of both clients.
     */
    private static int TIMEOUT_SECONDS = 25;
    /** A setting: where the analytics client sends; tests and runs point it at this machine. */
    public static String analyticsBaseUrl = "https://www.google-analytics.com/mp/";
    private OkHttpClient httpClient;
    private Context context;
    private Retrofit retrofit;
    private Retrofit analyticsRetrofit;

    public ApiClient()
    {
        // analyticsBaseUrl is read only here. Changing it later affects only ApiClient instances
        // created afterwards.
        this.analyticsRetrofit = new Retrofit.Builder()
                .client(new OkHttpClient.Builder()
                        .connectTimeout(this.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(this.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(analyticsBaseUrl)
                .build();
    }

    private String getStoredCookie()
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns the empty string until a cookie has been stored, so the first requests carry an
        // empty Cookie header.
        return sharedPreferences.getString(COOKIE_KEY, "");
    }

    private void storeCookie(String cookie)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COOKIE_KEY, cookie);
        // commit writes synchronously, so the new cookie is saved before the response moves on and
        // before any later request reads it.
        editor.commit();
    }


    public Retrofit getRetrofit()
    {
        // Null when this instance came from the no-argument constructor.
        return this.retrofit;
    }

    public Retrofit getAnalyticsRetrofit()
    {
        // Null when this instance came from the context and base URL constructor.
        return this.analyticsRetrofit;
    }

    public ApiClient(Context context, String baseUrl)
    {
        this.context = context;
        // Application interceptors run in the order added. SendCookieInterceptor adds the header
        // first, and SetCookieInterceptor then sees each response before SendCookieInterceptor
        // returns it.
        this.httpClient = new OkHttpClient.Builder().addInterceptor(new SendCookieInterceptor())
                .addInterceptor(new SetCookieInterceptor())
                .connectTimeout(this.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(this.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        this.retrofit = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .baseUrl(baseUrl)
            .build();
    }


    // Keeps the first token of each Set-Cookie header of a response, joined by spaces, as the
    // stored cookie in the shared preferences.
    private class SetCookieInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (!response.headers("Set-Cookie").isEmpty())
            {
                StringBuilder cookies = new StringBuilder();
                for (String cookie : response.headers("Set-Cookie"))
                {
                    // Only the text before the first space is kept, including its semicolon. For
                    // example, the headers "a=1; Path=/" and "b=2; HttpOnly" become "a=1; b=2;".
                    cookies.append(cookies.length() > 0 ? " " : "").append(cookie.split(" ")[0]);
                }
                // Replaces the whole stored value. Responses without Set-Cookie leave the previous
                // cookie in place.
                storeCookie(cookies.toString());
            }

            return response;
        }
    }

    /**
     * Attaches the stored cookie string to every outgoing request of the main client.
     */
    private class SendCookieInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder();

            // addHeader appends, so any Cookie header the request already carries is kept
            // alongside this one.
            requestBuilder.addHeader(COOKIE_KEY, getStoredCookie());

            return chain.proceed(requestBuilder.build());
        }
    }
}
