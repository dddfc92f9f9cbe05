/*
 * Callback interface; onCouponDelete passes implementers a CouponBook and its position.
 */
package com.belnono.app.listeners;

import com.belnono.app.models.CouponBook;

public interface CartListener {
    void onCouponDelete(CouponBook couponBook, int position);
}
