/*
 * Sorts merchants by their overall rating from highest to lowest.
 */
package com.belnono.app.util;

import com.belnono.app.models.Merchant;

import java.util.Comparator;

/**
 * Merchants by overall rating, highest first.
 */
public class RatingComparator implements Comparator<Merchant> {
    @Override
    public int compare(Merchant first, Merchant second) {
        // Swapping the arguments reverses the order; Float.compare counts NaN as largest, so NaN
        // ratings sort first.
        return Float.compare(second.getOverall_ratings(), first.getOverall_ratings());
    }
}
