/*
 * Callback interface with one argument-free method, onRefresh, for implementers.
 */
package com.belnono.app.listeners;

public interface AssetActionListener {
    void onRefresh();
}
