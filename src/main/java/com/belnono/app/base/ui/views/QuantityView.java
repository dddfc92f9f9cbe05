/*
 * A horizontal quantity stepper: it inflates a layout with an up button, a down button and a
 * number field, and tints them with the app's primary color. Button clicks and typing both reparse
 * the field into the cached `quantity` and report it to an optional QuantityChangeListener. The
 * down button stays hidden while the quantity is 0. Saving and restoring instance state keeps the
 * field text and its focus in a Bundle that wraps the parent's state.
 */
package com.belnono.app.base.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;

import com.belnono.app.aksaru.R;
import com.belnono.app.util.AppHelper;

public class QuantityView extends LinearLayout implements View.OnClickListener, TextWatcher {
    public EditText quantityInput;
    QuantityChangeListener changeListener;
    ImageView increaseButton, decreaseButton;
    /**
     * `quantity` caches the last value parsed from the field; `primaryColor` is read once at
     * construction.
     */
    int quantity = 0,primaryColor;
    /**
     * Typing only reaches the listener when the parsed value is at most this, so at the default 0
     * only an empty, zero, negative or unreadable field (all read as 0 or less) is reported from
     * onTextChanged; button clicks report regardless.
     */
    double maxQuantity = 0;
    private Typeface typeface;
    private AppHelper theme;

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this view makes the buttons and field our children, which the lookups below
        // rely on.
        inflater.inflate(R.layout.qty_layout_one, this, true);
        typeface = Typeface.createFromAsset(getResources().getAssets(), "FredokaOne-Regular.ttf");

        increaseButton = findViewById(R.id.qty_up);
        decreaseButton = findViewById(R.id.qty_down);
        // The field is found by tag rather than id, so the layout must give it the tag
        // "quantity_view".
        quantityInput = findViewWithTag("quantity_view");
        quantityInput.setTypeface(typeface);
        theme = AppHelper.getInstance();
        primaryColor = AppHelper.getPrimaryColor();
        ImageViewCompat.setImageTintList(increaseButton, ColorStateList.valueOf(primaryColor));
        ImageViewCompat.setImageTintList(decreaseButton, ColorStateList.valueOf(primaryColor));

        quantityInput.setTextColor(primaryColor);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        // Hidden at start because the quantity starts at 0.
        decreaseButton.setVisibility(View.GONE);
        // From here on every text change, including the setText calls in this class, runs
        // onTextChanged.
        quantityInput.addTextChangedListener(this);
    }

    /**
     * Changes the buttons and text only; the cached primaryColor keeps its value.
     */
    public void tintButtons(int color) {
        ImageViewCompat.setImageTintList(increaseButton, ColorStateList.valueOf(color));
        ImageViewCompat.setImageTintList(decreaseButton, ColorStateList.valueOf(color));
        quantityInput.setTextColor(color);
    }

    public void disableInputs() {
        quantityInput.setEnabled(false);
        quantityInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        increaseButton.setEnabled(false);
        decreaseButton.setEnabled(false);
    }

    public double getMaxQuantit() {
        return maxQuantity;
    }

    public void setMaxQuantit(double maxQuantit) {
        this.maxQuantity = maxQuantit;
    }

    public QuantityChangeListener getOnChangeListener() {
        return changeListener;
    }

    public void setOnChangeListener(QuantityChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Reads the field, not the cached value, and refreshes the cache. Empty or non-numeric text
     * gives 0.
     */
    public double getQuantity() {
        int value;
        try {
            value = quantityInput.getText().toString().length() > 0 ? Integer.valueOf(quantityInput.getText().toString()) : 0;
        } catch (NumberFormatException e) {
            value = 0;
        }
        quantity = value;
        return value;
    }

    /**
     * setText fires onTextChanged, which reparses the field and may also notify the listener,
     * subject to maxQuantity. The down button shows for 1 or more.
     */
    public void setQuantity(int value) {
        quantity = value;
        quantityInput.setText(String.valueOf(value));
        if (value >= 1) {
            decreaseButton.setVisibility(View.VISIBLE);
        } else {
            decreaseButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.qty_up:
                // With an empty field the text is not rewritten, and the listener gets the cached
                // quantity unchanged.
                String value = quantityInput.getText().toString();
                if (value.length() > 0) {
                    try {
                        // Example: field "4" gives 5; the setText below fires onTextChanged first
                        // (notifying if 5 <= maxQuantity), then the listener is called again with
                        // 5.
                        quantity = Integer.valueOf(value) + 1;
                    } catch (NumberFormatException e) {
                        // Text that is not an int, such as one too large for int, restarts the
                        // count at 1.
                        quantity = 1;
                    }
                    quantityInput.setText(String.valueOf(quantity));
                }
                if (quantity >= 1) {
                    decreaseButton.setVisibility(View.VISIBLE);
                }
                if (changeListener != null)
                    changeListener.onQuantityChanged(quantity);
                break;

            case R.id.qty_down:
                value = quantityInput.getText().toString();
                int qty;
                try {
                    // Empty or unreadable text counts as 0, and the result never goes below 0: "3"
                    // gives 2, while "0" and "" both give 0.
                    qty = value.length() > 0 ? Integer.valueOf(value) : 0;
                } catch (NumberFormatException e) {
                    qty = 0;
                }
                if (qty > 0)
                    quantity = qty - 1;
                else
                    quantity = 0;
                // Always rewrites the field, so an empty field becomes "0".
                quantityInput.setText(String.valueOf(quantity));
                // This branch only hides the button; showing it again is left to the up button and
                // setQuantity.
                if (quantity == 0) {
                    decreaseButton.setVisibility(View.GONE);
                }
                if (changeListener != null)
                    changeListener.onQuantityChanged(quantity);
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Reparses the whole field rather than using `s`, so the cache always matches the full
            // current text.
            quantity = quantityInput.getText().toString().length() > 0 ? Integer.valueOf(quantityInput.getText().toString()) : 0;
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity <= maxQuantity) {
            if (changeListener != null) {
                changeListener.onQuantityChanged(quantity);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle built by onSaveInstanceState is unpacked; any other state goes straight to
        // the parent.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Setting the text here runs onTextChanged, so the cache and the listener see the
            // restored value.
            quantityInput.setText(bundle.getString("currentEdit"));
            if (bundle.getBoolean("isFocused"))
                quantityInput.requestFocus();
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The keys written here must match the ones read in onRestoreInstanceState. The framework
        // only saves state for a view that has an id.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putString("currentEdit", quantityInput.getText().toString());
        bundle.putBoolean("isFocused", quantityInput.hasFocus());
        return bundle;
    }

    public interface QuantityChangeListener {

        /**
         * Values are always whole numbers, even though they arrive as a double.
         */
        void onQuantityChanged(double value);
    }
}
