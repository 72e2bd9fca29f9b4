/*
 * One shared receiver listens for connectivity broadcasts and passes each change to the registered
 * observers, as onNetConnected with a NetworkType or as onNetDisconnected. registerReceiver and
 * unRegisterReceiver count their calls, so the receiver is registered on the application context
 * for the first caller and removed only when the count returns to zero. The observer list lives on
 * the single instance, whether or not the receiver is currently registered.
 */
package com.braviro.BraviRoApp.utils.NetWorkState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络变化，并通知已注册的观察者
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    /**
     * Counts outstanding registerReceiver calls: two registers followed by one unregister leave
     * the receiver registered.
     */
    private static int sRegisterCount = 0;
    private final List<NetStateChangeObserver> mObservers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        NetworkType type = getNetworkType(context);
        // Iterates over a copy so an observer may register or unregister during its callback
        // without breaking the loop.
        for (NetStateChangeObserver observer : new ArrayList<>(mObservers)) {
            if (type == NetworkType.NETWORK_NO) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(type);
            }
        }
    }

    private static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing manager, no active network, or a network that is not connected all count as
        // NETWORK_NO.
        if (info == null || !info.isConnected()) return NetworkType.NETWORK_NO;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetworkType.NETWORK_WIFI;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return NetworkType.NETWORK_MOBILE;
        return NetworkType.NETWORK_UNKNOWN;
    }

    /** Registered once on the application context; each register needs a matching unRegister. */
    public static void registerReceiver(Context context) {
        if (sRegisterCount++ == 0) {
            context.getApplicationContext().registerReceiver(INSTANCE, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unRegisterReceiver(Context context) {
        // The check for a count above zero keeps an extra unregister from driving the count
        // negative or unregistering twice.
        if (sRegisterCount > 0 && --sRegisterCount == 0) {
            context.getApplicationContext().unregisterReceiver(INSTANCE);
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        if (observer != null && !INSTANCE.mObservers.contains(observer)) {
            INSTANCE.mObservers.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        if (observer != null) {
            INSTANCE.mObservers.remove(observer);
        }
    }
}
