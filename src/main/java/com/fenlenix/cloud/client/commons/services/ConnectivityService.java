/*
 * Answers connectivity questions through one process-wide instance. initialize must run once with
 * a Context before getInstance, which otherwise throws IllegalStateException. The Context is held
 * weakly, so every network query first re-reads it and reports no connection once it has been
 * collected. isDataNetworkAvailable derives from currentDataConnectionType, which maps the active
 * network's type to a DataConnectionType. Proxy and VPN checks go to the ProxyDetector and
 * VpnDetector created together with the instance.
 */
package com.fenlenix.cloud.client.commons.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.fenlenix.cloud.client.commons.services.internal.ProxyDetector;
import com.fenlenix.cloud.client.commons.services.internal.VpnDetector;

import java.lang.ref.WeakReference;
import java.net.URI;

public class ConnectivityService {

    /** only single instance is possible */
    private static ConnectivityService connectivityService;

    /**
     * Weak, so the service does not keep the Context alive; getContext returns null after it is
     * collected, and each query checks for that first.
     */
    private final WeakReference<Context> contextRef;
    private final ProxyDetector proxyDetector;
    private final VpnDetector vpnDetector;

    private ConnectivityService(final Context context) {
        contextRef = new WeakReference<>(context);
        proxyDetector = new ProxyDetector();
        vpnDetector = new VpnDetector();
    }

    /**
     * Initialize the connectivity service instance.
     */
    public static void initialize(final Context context){
        // check already initialized
        if(connectivityService != null){
            // Later calls are ignored, so the Context passed on the first call is the one kept for
            // the life of the process.
            return;
        }
        connectivityService = new ConnectivityService(context);
    }

    public static ConnectivityService getInstance(){
        if(connectivityService != null){
            return connectivityService;
        } else {
            throw new IllegalStateException("The connectivity service must be initialized first.");
        }
    }


    /**
     * Check if the data network connection is available.
     *
     * @return true if is available
     */
    public boolean isDataNetworkAvailable() {
        // Gives true for Wi-Fi, mobile and any other network type; only a missing active network
        // or a collected Context gives false.
        return this.currentDataConnectionType() != DataConnectionType.NoConnection;
    }

    /**
     * Checks if data connectivity is present on the active android network and its status is connected or connecting.
     */
    boolean isNetworkConnected() {
        Context context = getContext();
        if(context == null) {
            Log.e("ConnectivityService", "getContext from weakRef return null: return automatically false");
            return false;
        }

        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connMgr == null) {
            return false;
        }

        final NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        if(activeNetworkInfo == null) {
            return false;
        }

        // Unlike currentDataConnectionType, this also checks the network state: CONNECTING counts
        // as connected, and every other state counts as not connected.
        final NetworkInfo.State networkState = activeNetworkInfo.getState();
        boolean isConnected = false;
        if ((networkState == NetworkInfo.State.CONNECTED) || (networkState == NetworkInfo.State.CONNECTING)) {
            isConnected = true;
        }
        return isConnected;
    }

    public boolean isProxySet(String url) {
        return proxyDetector.isProxySet(url);
    }

    public boolean isProxySet(URI url) {
        return proxyDetector.isProxySet(url);
    }

    public boolean isVpnSet() {
        return vpnDetector.isVPNPresent();
    }

    /**
     * Get the DataConnectionType class object that corresponds with the connection currently used.
     *
     * @return A DataConnectionType value.
     */
    public DataConnectionType currentDataConnectionType() {
        Context context = getContext();
        if(context == null) {
            Log.e("ConnectivityService", "getContext from weakRef return null: return automatically DataConnectionType.NoConnection");
            return DataConnectionType.NoConnection;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means no default network is active, which is reported as NoConnection
        // below.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null) {
            return DataConnectionType.NoConnection;
        }

        // Only TYPE_WIFI and TYPE_MOBILE get their own value; ethernet, Bluetooth and any other
        // type all become OtherConnection.
        switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return DataConnectionType.WifiDataConnection;
            case ConnectivityManager.TYPE_MOBILE:
                return DataConnectionType.CellularDataConnection;
            default:
                // Since there are other connection types, we just raise a notification of a different connection being available here.
                return DataConnectionType.OtherConnection;
        }
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Result of currentDataConnectionType; NoConnection covers both the lack of an active network
     * and a collected Context.
     */
    public enum DataConnectionType {
        WifiDataConnection,
        CellularDataConnection,
        OtherConnection,
        NoConnection
    }
}
