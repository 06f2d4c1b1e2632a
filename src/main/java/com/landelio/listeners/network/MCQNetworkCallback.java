/*
 * Receives a network call's outcome: one value on success, else the exception.
 */
package com.landelio.listeners.network;

public interface MCQNetworkCallback<T> {
    void onSuccess(T t);

    void onFailure(Exception e);
}
