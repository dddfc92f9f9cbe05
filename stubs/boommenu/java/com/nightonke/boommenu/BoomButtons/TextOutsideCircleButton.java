// Stands in for com.nightonke:boommenu (not served): the circle button with its text under it.
// The builder only keeps what is set on it. A plain stand-in.
package com.nightonke.boommenu.BoomButtons;

public class TextOutsideCircleButton {

    public static class Builder extends BoomButtonBuilder {
        private int normalImageRes;
        private String normalText;
        private int normalColor;
        private int highlightedColor;
        private int normalTextColor;

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public Builder normalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public String getNormalText() {
            return normalText;
        }

        public Builder normalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public Builder highlightedColor(int highlightedColor) {
            this.highlightedColor = highlightedColor;
            return this;
        }

        public Builder normalTextColor(int normalTextColor) {
            this.normalTextColor = normalTextColor;
            return this;
        }
    }
}
