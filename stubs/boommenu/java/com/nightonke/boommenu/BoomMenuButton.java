// Stands in for com.nightonke:boommenu (not served): the menu button that opens its buttons when
// tapped. This plain stand-in lists the builders' texts in a dialog; choosing one calls the
// listener's onClicked with its index, closing the dialog otherwise counts as a background click.
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;

public class BoomMenuButton extends FrameLayout {
    private final ArrayList<BoomButtonBuilder> builders = new ArrayList<>();
    /**
     * The button enum, both place enums and the highlighted, unable and shadow colours are only
     * stored here; the library's button draws its dots, shadow and placed buttons from them.
     */
    private ButtonEnum buttonEnum;
    private PiecePlaceEnum piecePlaceEnum;
    private ButtonPlaceEnum buttonPlaceEnum;
    private OnBoomListener onBoomListener;
    private int highlightedColor;
    private int normalColor;
    private int unableColor;
    private int shadowColor;
    private AlertDialog menuDialog;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boom();
            }
        });
    }

    public void addBuilder(BoomButtonBuilder builder) {
        builders.add(builder);
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    public void setHighlightedColor(int highlightedColor) {
        this.highlightedColor = highlightedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setBackgroundColor(normalColor);
    }

    public void setUnableColor(int unableColor) {
        this.unableColor = unableColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     * Opens the menu: one row per builder, in the order they were added.
     */
    public void boom() {
        if (builders.isEmpty() || (menuDialog != null && menuDialog.isShowing())) {
            return;
        }
        String[] texts = new String[builders.size()];
        for (int i = 0; i < builders.size(); i++) {
            BoomButtonBuilder builder = builders.get(i);
            // Any builder other than TextOutsideCircleButton.Builder gets an empty row, where the
            // library draws that builder's own kind of button.
            texts[i] = builder instanceof TextOutsideCircleButton.Builder
                    ? ((TextOutsideCircleButton.Builder) builder).getNormalText() : "";
        }
        if (onBoomListener != null) {
            onBoomListener.onBoomWillShow();
        }
        menuDialog = new AlertDialog.Builder(getContext())
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        menuDialog = null;
                        if (onBoomListener != null) {
                            onBoomListener.onBoomWillHide();
                            // A new BoomButton is passed, not the button the user touched as in
                            // the library.
                            onBoomListener.onClicked(which, new BoomButton(getContext()));
                            onBoomListener.onBoomDidHide();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        menuDialog = null;
                        if (onBoomListener != null) {
                            onBoomListener.onBackgroundClick();
                            onBoomListener.onBoomWillHide();
                            onBoomListener.onBoomDidHide();
                        }
                    }
                })
                .show();
        if (onBoomListener != null) {
            onBoomListener.onBoomDidShow();
        }
    }

    /**
     * Closes the menu at once, without telling the listener a button was chosen.
     */
    public void reboomImmediately() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        menuDialog = null;
    }
}
