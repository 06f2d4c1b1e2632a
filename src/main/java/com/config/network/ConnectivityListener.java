/*
 * Receives the connection state as the two flags isConnected and isInetAccess.
 */
package com.config.network;

public interface ConnectivityListener {
    void onNetworkStateChanged(boolean isConnected, boolean isInetAccess);
}
