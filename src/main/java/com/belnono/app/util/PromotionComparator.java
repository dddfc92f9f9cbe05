/*
 * Compares promotions by the millisecond time each one reports.
 */
package com.belnono.app.util;

import com.belnono.app.models.Promotions;

import java.util.Comparator;

/**
 * Promotions by their time, earliest first.
 */
public class PromotionComparator implements Comparator<Promotions> {
    @Override
    public int compare(Promotions first, Promotions second) {
        // Long.compare gives the sign without the overflow a subtraction of two longs could cause.
        return Long.compare(first.getTimeInMilliSeconds(), second.getTimeInMilliSeconds());
    }
}
