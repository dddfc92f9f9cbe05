/*
 * Callback fired when a serial number's check state changes at a list position.
 */
package com.belnono.app.callbacks;

import com.belnono.app.models.AssetsSerialNo;

public interface SerialSelectionListener {
    void onSerialChecked(AssetsSerialNo serial, int position, boolean checked);
}
