// Stands in for com.nightonke:boommenu (not served): how the dots on a closed menu button are
// placed (DOT_7_3: seven dots in three rows). A plain stand-in.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_4_2, DOT_5_2, DOT_5_3, DOT_6_3, DOT_7_3, DOT_8_3
}
