/*
 * Reads this app's own version code from the package manager, returning 0 when the package lookup
 * fails.
 */
package cc.readlater

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

class AppUtils {
    companion object {
        fun getAppVersionCode(context: Context): Long {
            return try {
                val packageInfo: PackageInfo = context.applicationContext.packageManager.getPackageInfo(context.packageName, 0)
                // longVersionCode needs API 28 or later, so older releases widen the int
                // versionCode to Long.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("", e.message); 0
            }
        }
    }
}
