/*
 * Receives a network call's outcome: a list on success, else the exception.
 */
package com.landelio.listeners;

import java.util.ArrayList;

public interface MCQNetworkListListener<T> {
    void onSuccess(ArrayList<T> list);

    void onFailure(Exception e);
}
