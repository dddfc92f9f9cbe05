// Stands in for com.github.chrisbanes:PhotoView (not served): the zoomable image view, here a plain
// image view without zoom. A plain stand-in.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
