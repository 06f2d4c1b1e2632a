/*
 * Receives a database task's outcome: its value on success, else the exception.
 */
package com.landelio.listeners.database;

public interface MCQDbCallback<T> {
    void onSuccess(T t);

    void onFailure(Exception e);
}
