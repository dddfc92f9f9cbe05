/*
 * Stands in for fr.ganfra.materialspinner.MaterialSpinner (the material-spinner library, not served
 * by any registry): a plain spinner that can be inflated from XML.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class MaterialSpinner extends AppCompatSpinner {

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
