/*
 * Reads, writes and removes single string, boolean and long values in named SharedPreferences
 * files opened in private mode. Every getter and setter goes through the one private helper, which
 * opens the file by name on each call, so the caller picks the file each time and nothing is
 * cached here.
 */
package classcool_enterprise.zhixing.com.classcool_enterprise.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences helper: every value lives in the preference file [fileName] under [key].
 */
class SPUtils {
    companion object {
        private fun sp(context: Context, fileName: String): SharedPreferences =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

        /**
         * getString can hand back null for a stored null, so the Elvis falls back to defValue and
         * the result is never null.
         */
        fun getStringPreference(context: Context, fileName: String, key: String, defValue: String): String =
            sp(context, fileName).getString(key, defValue) ?: defValue

        fun setStringPreferences(context: Context, fileName: String, key: String, value: String) {
            // apply updates memory at once and writes to disk in the background, so a read right
            // after sees the new value.
            sp(context, fileName).edit().putString(key, value).apply()
        }

        fun getBooleanPreference(context: Context, fileName: String, key: String, defValue: Boolean): Boolean =
            sp(context, fileName).getBoolean(key, defValue)

        fun setBooleanPreferences(context: Context, fileName: String, key: String, value: Boolean) {
            sp(context, fileName).edit().putBoolean(key, value).apply()
        }

        fun getLongPreference(context: Context, fileName: String, key: String, defValue: Long): Long =
            sp(context, fileName).getLong(key, defValue)

        fun setLongPreference(context: Context, fileName: String, key: String, value: Long) {
            sp(context, fileName).edit().putLong(key, value).apply()
        }

        /**
         * Removing a key that is absent changes nothing; afterwards the getters return their
         * defValue for it.
         */
        fun deletePrefereceKey(context: Context, fileName: String, key: String) {
            sp(context, fileName).edit().remove(key).apply()
        }
    }
}
