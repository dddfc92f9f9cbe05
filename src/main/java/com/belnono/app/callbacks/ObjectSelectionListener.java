/*
 * Callback for a selected object: text, confidence, label, measures and a type code.
 */
package com.belnono.app.callbacks;

import com.belnono.app.models.ObjectMeasures;

public interface ObjectSelectionListener {
    void onObjectSelected(String text, String confidence, String label, ObjectMeasures measures, int type);
}
