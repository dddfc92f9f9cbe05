package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

public class OrderStates extends RealmObject implements Serializable {
}
