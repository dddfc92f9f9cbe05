package com.belnono.app.data.api;

/**
 * Result of a server call: the parsed body (null on failure), whether the call succeeded, and the
 * server or network message.
 */
public interface ApiCallback<T> {
    void onResult(T data, boolean success, String message);
}
