/*
 * A receiver registered on the application context gets each connectivity broadcast, reads the
 * active network and compares it with the previous connected and Wi-Fi state. Each listener is
 * told what changed, and then the stored state is updated. startWatch seeds that state and
 * registers once, and stopWatch unregisters. is4GConnected is a standalone check that needs no
 * watching.
 */
package com.miritix.ppsq.base.utils.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the connectivity broadcasts and tells its listeners when the network moves between
 * Wi-Fi and mobile data, drops, or comes back.
 */
public class NetWatchdog {

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    private final Context context;
    private NetChangeListener netChangeListener;
    private NetConnectedListener netConnectedListener;
    /**
     * Previous state, seeded by startWatch and overwritten after each broadcast.
     */
    private boolean wasWifi;
    private boolean wasConnected;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            NetworkInfo info = activeNetwork(c);
            boolean connected = info != null && info.isConnected();
            // Because wifi is false while disconnected, coming back on Wi-Fi after a drop reports
            // on4GToWifi, and coming back on mobile data reports no change.
            boolean wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
            if (netChangeListener != null) {
                if (!connected) {
                    netChangeListener.onNetDisconnected();
                } else if (wasWifi && !wifi) {
                    netChangeListener.onWifiTo4G();
                } else if (!wasWifi && wifi) {
                    netChangeListener.on4GToWifi();
                }
            }
            if (netConnectedListener != null) {
                if (connected) {
                    // isReconnect is true only on the first connected broadcast after a
                    // disconnected state; later ones while still connected pass false.
                    netConnectedListener.onReNetConnected(!wasConnected);
                } else {
                    netConnectedListener.onNetUnConnected();
                }
            }
            // Updated only after both listeners ran, since both compare against the previous
            // state.
            wasWifi = wifi;
            wasConnected = connected;
        }
    };

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.netChangeListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.netConnectedListener = listener;
    }

    /**
     * Seeding before registering makes the first broadcast compare with the network at start;
     * calling again reseeds without registering twice.
     */
    public void startWatch() {
        NetworkInfo info = activeNetwork(context);
        wasConnected = info != null && info.isConnected();
        wasWifi = wasConnected && info.getType() == ConnectivityManager.TYPE_WIFI;
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void stopWatch() {
        // Does nothing unless registered, so it can be called more than once.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public static boolean is4GConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
