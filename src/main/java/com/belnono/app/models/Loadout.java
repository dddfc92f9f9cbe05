/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.belnono.app.models;

import java.io.Serializable;

public class Loadout implements Serializable {
}
