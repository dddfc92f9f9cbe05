// Stands in for in.championswimmer:libsocialbuttons (not served): the social sign-in button,
// here a plain button. A plain stand-in.
package in.championswimmer.libsocialbuttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class BtnSocial extends AppCompatButton {

    public BtnSocial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
