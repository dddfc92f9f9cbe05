// Stands in for it.moondroid.coverflow (not served): the endless cover flow, here a plain horizontal
// Gallery. Positions past the end wrap round as in the endless flow; the scroll-position listener
// hears where the flow settles. A plain stand-in.
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

public class FeatureCoverFlow extends Gallery {

    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    private OnScrollPositionListener scrollPositionListener;

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (scrollPositionListener != null) {
                    scrollPositionListener.onScrolledToPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        this.scrollPositionListener = listener;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scrollPositionListener != null) {
            scrollPositionListener.onScrolling();
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public void scrollToPosition(int position) {
        select(position, true);
    }

    public void setSeletedItemPosition(int position) {
        select(position, false);
    }

    private void select(int position, boolean animate) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 0 && position >= 0) {
            setSelection(position % count, animate);
        }
    }
}
