/*
 * Two constants, Orders then Customer, that name a sync module; their ordinals follow this order.
 */
package com.belnono.app.models.enums;

public enum SyncModuleType {
    Orders,
    Customer
}
