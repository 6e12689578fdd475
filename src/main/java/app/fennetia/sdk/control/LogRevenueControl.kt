/*
 * Builds one ad_revenue event as JSON and posts it, with the app instance id, to the collect
 * endpoint. The app id and API secret are read from string resources and sent as query parameters.
 * The response body is ignored. preAction runs just before the enqueue, and postAction runs once
 * on either outcome, so callers can pair the two.
 */
package app.fennetia.sdk.control

import android.content.Context
import android.util.Log
import app.fennetia.sdk.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Reports ad revenue for an app instance to the analytics Measurement Protocol.
 */
class LogRevenueControl {

    private interface Service {
        @POST("collect")
        fun logRevenue(
            @Query("firebase_app_id") firebaseAppId: String,
            @Query("api_secret") apiSecret: String,
            @Body body: JsonObject
        ): Call<Void>
    }

    companion object {
        fun logRevenue(context: Context, appInstanceId: String, revenue: Float, preAction: Action?, postAction: Action?) {
            // The revenue goes in as a JSON number next to a fixed USD currency, wrapped as the
            // params of the single event in the events array.
            val params = JsonObject()
            params.addProperty("value", revenue)
            params.addProperty("currency", "USD")
            val event = JsonObject()
            event.addProperty("name", "ad_revenue")
            event.add("params", params)
            val events = JsonArray()
            events.add(event)
            val body = JsonObject()
            body.addProperty("app_instance_id", appInstanceId)
            body.add("events", events)

            preAction?.run()
            // A new ApiClient is made for each call. Any HTTP status, including an error status,
            // reaches onResponse and is not checked.
            ApiClient().analyticsRetrofit.create(Service::class.java).logRevenue(
                context.getString(R.string.google_app_id),
                context.getString(R.string.google_analytics_api_secret),
                body
            ).enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    postAction?.run()
                }

                // Network failures are only logged and are not retried here.
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    Log.w("LogRevenueControl", "log revenue failed", t)
                    postAction?.run()
                }
            })
        }
    }
}
