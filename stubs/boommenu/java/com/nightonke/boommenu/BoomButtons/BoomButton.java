// Stands in for com.nightonke:boommenu (not served): one button of an open menu. A plain
// stand-in.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.FrameLayout;

public class BoomButton extends FrameLayout {

    public BoomButton(Context context) {
        super(context);
    }
}
