/*
 * Tracks whether a connection is active and whether it is WiFi, through a receiver for the
 * connectivity action, and forwards changes to listeners. initialize keeps the application
 * context, reads the current state and then registers the receiver. cleanup unregisters the
 * receiver and empties the listener list. Because initialize calls cleanup first, any listener
 * added before initialize is lost.
 */
package com.zenverex.yishoubao.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听网络连接变化：连接或WiFi状态改变时通知各Listener。
 */
public class NetworkStateObserver {

    public interface Listener {
        void onNetworkStateChanged(boolean connected, boolean isWiFi);
    }

    private static final NetworkStateObserver instance = new NetworkStateObserver();

    public static NetworkStateObserver getInstance() {
        return instance;
    }

    /**
     * Copy-on-write, so a listener can add another listener while it is being notified without
     * breaking the loop.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private boolean connected;
    private boolean wifi;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            boolean oldConnected = connected, oldWifi = wifi;
            update();
            // Listeners hear only real changes. A broadcast that leaves both flags as they were,
            // such as the sticky one delivered when the receiver registers, is ignored.
            if (oldConnected != connected || oldWifi != wifi) {
                for (Listener listener : listeners) {
                    listener.onNetworkStateChanged(connected, wifi);
                }
            }
        }
    };

    private NetworkStateObserver() {
    }

    public void initialize(Context ctx) {
        cleanup();
        context = ctx.getApplicationContext();
        // Reading the state before registering means the sticky broadcast finds the same values
        // and triggers no call.
        update();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void update() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        // wifi implies connected; a connected mobile network gives connected true and wifi false.
        wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean isConnected() {
        return connected;
    }

    public void cleanup() {
        // The null check keeps unregisterReceiver, which throws for a receiver that is not
        // registered, from running twice.
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
        listeners.clear();
    }
}
