/*
 * Reports the device's network state and pushes changes to registered listeners. One shared
 * instance keeps the listener list. It registers a single system network callback the first time
 * any listener is added, for networks with internet capability. Each available or lost event is
 * posted to the main thread, where the current state is read again and passed to every listener.
 * removeListener only drops a listener; the system callback stays registered.
 */
package com.belnono.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import com.belnono.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the device has a network connection and tells the listeners, on the main thread,
 * when that changes.
 */
public class ConnectivityHelper {
    /**
     * Created lazily on the first getInstance call.
     */
    private static ConnectivityHelper instance;

    private final List<ConnectivityListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once the callback is registered, so later addListener calls do not register it again.
     */
    private boolean registered = false;

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }

    public static ConnectivityHelper getInstance() {
        if (instance == null) {
            instance = new ConnectivityHelper();
        }
        return instance;
    }

    private ConnectivityManager getManager() {
        return (ConnectivityManager) BaseApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        // getActiveNetworkInfo is null when there is no default network, which counts as
        // disconnected.
        NetworkInfo info = getManager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void addListener(ConnectivityListener listener) {
        // Adding the same listener twice is ignored, so each listener hears each change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!registered) {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            getManager().registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Events come per network, so the handler re-checks the overall state instead
                    // of passing true or false for this network.
                    notifyListeners();
                }

                @Override
                public void onLost(Network network) {
                    // Losing one network can leave another active, which is why connected is read
                    // fresh rather than assumed false.
                    notifyListeners();
                }
            });
            registered = true;
        }
    }

    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean connected = isConnected();
                // Iterates a copy, so a listener may remove itself during the call without a
                // ConcurrentModificationException.
                for (ConnectivityListener listener : new ArrayList<>(listeners)) {
                    listener.onConnectivityChanged(connected);
                }
            }
        });
    }
}
