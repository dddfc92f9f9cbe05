/*
 * Checks QuantityView's buttons and typed input against a listener that records every reported
 * quantity. A maximum of 10 is set before each test.
 */
package com.belnono.app.base.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.belnono.app.aksaru.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuantityViewTest {
    private QuantityView view;
    private final List<Double> reported = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new QuantityView(activity, null);
        view.setMaxQuantit(10);
        view.setOnChangeListener(reported::add);
    }

    @Test
    public void plusAndMinusReachTheListener() {
        view.setQuantity(2);
        // Cleared after setQuantity(2), so only reports caused by the clicks are checked.
        reported.clear();
        view.findViewById(R.id.qty_up).performClick();
        assertEquals(3.0, reported.get(reported.size() - 1), 0);
        // From 3, three minus clicks reach 0, and the fourth reports nothing below it. At 0 the
        // minus button is hidden.
        view.findViewById(R.id.qty_down).performClick();
        view.findViewById(R.id.qty_down).performClick();
        view.findViewById(R.id.qty_down).performClick();
        view.findViewById(R.id.qty_down).performClick();
        assertEquals(0.0, reported.get(reported.size() - 1), 0);
        assertEquals(View.GONE, view.findViewById(R.id.qty_down).getVisibility());
    }

    @Test
    public void typedValueIsReportedOnlyUpToTheMaximum() {
        view.quantityInput.setText("7");
        assertEquals(7.0, reported.get(reported.size() - 1), 0);
        reported.clear();
        // 12 is over the maximum of 10, so nothing is reported, yet getQuantity() still returns
        // the typed 12.
        view.quantityInput.setText("12");
        assertEquals(0, reported.size());
        assertEquals(12.0, view.getQuantity(), 0);
    }
}
