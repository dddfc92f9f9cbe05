/*
 * A CardView whose background is set once, at construction, to AppHelper's primary color; onDraw
 * only passes drawing on to CardView.
 */
package com.belnono.app.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.belnono.app.util.AppHelper;

public class CardViewPrimaryColor extends CardView {
    public CardViewPrimaryColor(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setCardBackgroundColor(AppHelper.getPrimaryColor());
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
