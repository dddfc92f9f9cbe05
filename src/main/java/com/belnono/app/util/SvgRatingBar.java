/*
 * A rating bar that adds no behaviour of its own, with constructors for creation in code and from
 * layouts.
 */
package com.belnono.app.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * The merchants' star rating, declared in the layouts.
 */
public class SvgRatingBar extends AppCompatRatingBar {
    public SvgRatingBar(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor, so it is needed for use in XML.
     */
    public SvgRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
