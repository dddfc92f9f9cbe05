// Stands in for belka.us:androidtoggleswitch (not served): a row of buttons of which one is checked;
// the change listener hears the tapped position. A plain stand-in.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public abstract class BaseToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    private OnToggleSwitchChangeListener listener;
    private int checkedPosition = -1;

    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLabels(ArrayList<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            Button button = new Button(getContext());
            button.setText(labels.get(i));
            button.setSelected(i == checkedPosition);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(position);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void check(int position) {
        if (position == checkedPosition) {
            return;
        }
        int previous = checkedPosition;
        checkedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            if (previous >= 0) {
                listener.onToggleSwitchChangeListener(previous, false);
            }
            listener.onToggleSwitchChangeListener(position, true);
        }
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }
}
