// Stands in for belka.us:androidtoggleswitch (not served): the two-or-more-position toggle.
// A plain stand-in.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class ToggleSwitch extends BaseToggleSwitch {

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
