package com.belnono.app.util;

import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

/**
 * Builds the entries of the boom menu: a circle in the normal colour that turns to the
 * highlighted colour when pressed, with its text under it.
 */
public class MenuItemFactory {

    public static TextOutsideCircleButton.Builder createSimpleItem(String text, int normalColor, int highlightedColor) {
        return new TextOutsideCircleButton.Builder()
                .normalText(text)
                .normalColor(normalColor)
                .highlightedColor(highlightedColor);
    }

    public static TextOutsideCircleButton.Builder createSimpleItem(String text, int normalColor, int highlightedColor, int textColor) {
        return createSimpleItem(text, normalColor, highlightedColor)
                .normalTextColor(textColor);
    }

    public static TextOutsideCircleButton.Builder createIconItem(String text, int imageRes, int normalColor, int highlightedColor, int textColor) {
        return createSimpleItem(text, normalColor, highlightedColor, textColor)
                .normalImageRes(imageRes);
    }
}
