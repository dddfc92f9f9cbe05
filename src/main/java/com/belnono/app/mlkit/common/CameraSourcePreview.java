package com.belnono.app.mlkit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the camera preview of the live preview screen and lays out its children (the overlay).
 */
public class CameraSourcePreview extends FrameLayout {

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
