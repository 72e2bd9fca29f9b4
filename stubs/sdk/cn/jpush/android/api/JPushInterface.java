// Stand-in for the JPush Android SDK. There is no push service here: calls are recorded,
// no registration id exists, and alias requests fail through the callback.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final int ERROR_NO_SERVICE = 6002;
    public static boolean debugMode, initialized, stopped;
    /** Alias last asked for (null after deleteAlias) and the sequence of the last deleteAlias. */
    public static String lastAlias;
    public static int lastDeleteSequence = -1;

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static void init(Context context) { initialized = true; }

    public static boolean isPushStopped(Context context) { return stopped; }

    public static void resumePush(Context context) { stopped = false; }

    public static String getRegistrationID(Context context) { return ""; }

    public static String getUdid(Context context) { return ""; }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        lastAlias = alias;
        if (callback != null) callback.gotResult(ERROR_NO_SERVICE, alias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        lastAlias = null;
        lastDeleteSequence = sequence;
    }
}
