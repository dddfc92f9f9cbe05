/*
 * Sorts orders by their delivery date text, parsed to epoch milliseconds with one formatter per
 * comparator. Missing and unparsable dates all map to the smallest long, so they tie with each
 * other.
 */
package com.belnono.app.util;

import com.belnono.app.models.Order;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders by delivery date (dd-MM-yyyy), earliest first. A date that does not parse sorts first.
 */
public class OrderDateComparator implements Comparator<Order> {
    private final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    @Override
    public int compare(Order first, Order second) {
        // Long.compare avoids the overflow a subtraction would hit with Long.MIN_VALUE.
        return Long.compare(toMillis(first.getDelivery_date()), toMillis(second.getDelivery_date()));
    }

    private long toMillis(String date) {
        if (date == null) {
            return Long.MIN_VALUE;
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing.
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }
}
