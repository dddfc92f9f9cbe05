// Stands in for com.nightonke:boommenu (not served): the base of the builders a BoomMenuButton
// takes through addBuilder. A plain stand-in.
package com.nightonke.boommenu.BoomButtons;

public abstract class BoomButtonBuilder {
}
