// Stands in for com.nightonke:boommenu (not served): the kind of buttons a BoomMenuButton shows.
// A plain stand-in.
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextOutsideCircle
}
