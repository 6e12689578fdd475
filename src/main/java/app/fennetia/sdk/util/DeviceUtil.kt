package app.fennetia.sdk.util

import android.content.Context
import android.content.res.Configuration

/**
 * Facts about the device this app runs on.
 */
class DeviceUtil {

    fun isTablet(context: Context): Boolean =
        context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    companion object {
        @JvmField
        val instance = DeviceUtil()
    }
}
