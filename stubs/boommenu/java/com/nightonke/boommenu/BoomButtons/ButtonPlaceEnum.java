// Stands in for com.nightonke:boommenu (not served): where the buttons of an open menu are placed
// (SC_7_3: seven buttons in three rows). A plain stand-in.
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_4_2, SC_5_2, SC_5_3, SC_6_3, SC_7_3, SC_8_3
}
