/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

public class CustomerRoom extends RealmObject implements Serializable {
}
