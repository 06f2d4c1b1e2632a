/*
 * The three states an API call can be in: not started, running or completed.
 */
package com.landelio.util;

public enum APIStatus {
    NOT_STARTED, RUNNING, COMPLETED
}
