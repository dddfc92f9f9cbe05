// Stands in for belka.us:androidtoggleswitch (not served): a row of buttons of which one is checked;
// the change listener hears the tapped position; the layout's textToggleLeft/Right give the labels.
// A plain stand-in.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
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
        // The labels given in the layout with the library's textToggleLeft and textToggleRight.
        ArrayList<String> labels = new ArrayList<>();
        for (String name : new String[]{"textToggleLeft", "textToggleRight"}) {
            int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            TypedArray values = context.obtainStyledAttributes(attrs, new int[]{attr});
            if (values.getString(0) != null) {
                labels.add(values.getString(0));
            }
            values.recycle();
        }
        if (!labels.isEmpty()) {
            setLabels(labels);
        }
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
