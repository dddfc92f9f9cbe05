package com.belnono.app.fcm_new;

/**
 * The notif_type values the server sends with a push message.
 */
public enum NotificationType {
    DELIVERED("delivered"),
    CHAT("chat"),
    EDIT_ORDER("edit_order"),
    BID("bid"),
    CUSTOMER_UPDATE("customer_update");

    private final String value;

    NotificationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
