package app.fennetia.sdk.util

import android.content.Context
import android.content.res.Configuration
import app.fennetia.sdk.MainPageV4Activity
import app.fennetia.sdk.SdkPrefs
import app.fennetia.sdk.control.LoginCallback
import java.util.UUID
import kotlinx.coroutines.delay

/**
 * Facts about the device this app runs on.
 */
class DeviceUtil {

    /**
     * Only the size bits of screenLayout are compared, so both large and xlarge screens count as
     * tablets.
     */
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    companion object {
        /**
         * Lets Java code read DeviceUtil.instance as a plain static field.
         */
        @JvmField
        val instance = DeviceUtil()

        /** A random id made on the first call and kept, that tells this installation apart. */
        @JvmStatic
        fun getDeviceId(context: Context): String {
            // The id lives in the SDK settings file under DeviceId, so clearing app data yields a
            // new one.
            val prefs = context.getSharedPreferences(SdkPrefs.sdkSettingsPrefs, Context.MODE_PRIVATE)
            return prefs.getString("DeviceId", null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString("DeviceId", it).apply()
            }
        }

        /** Returns once the login's open callbacks have finished. */
        suspend fun awaitLoginSync(activity: MainPageV4Activity) {
            // Polls every 100 ms. Because delay is cancellable, the wait also ends if the
            // coroutine is cancelled.
            while (activity.callbacks.any { it is LoginCallback }) {
                delay(100)
            }
        }
    }
}
