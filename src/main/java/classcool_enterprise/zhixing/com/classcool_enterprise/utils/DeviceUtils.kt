package classcool_enterprise.zhixing.com.classcool_enterprise.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

class DeviceUtils {
    companion object {
        /** Screen size in px (x = width, y = height). */
        @JvmStatic
        fun getScreenSize(context: Context): Point {
            val point = Point()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
            return point
        }

        /** versionName from the manifest, "" if the package cannot be read. */
        @JvmStatic
        fun getVersionName(context: Context): String = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
