package app.fennetia.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Loads the pictures the screens show, and tells which other apps are installed.
 */
public class ImageLoader {

    /** True when the package is installed with at least the given version code. */
    public static boolean isPackageInstalled(Context context, String packageName, int minVersionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= minVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
