package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * One sync attempt of a module (type is a SyncModuleType name). moduleObjectId is the synced
 * item's id, or its local id (mid) when idLocal is set; 0 when no item is linked.
 */
public class SyncLogger extends RealmObject implements Serializable {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("moduleObjectId")
    private long moduleObjectId;
    @Expose
    @SerializedName("idLocal")
    private boolean idLocal;
    @Expose
    @SerializedName("synced")
    private boolean synced;
    @Expose
    @SerializedName("syncedAt")
    private String syncedAt;
    @Expose
    @SerializedName("syncMessage")
    private String syncMessage;

    public String getType() {
        return type;
    }

    public long getModuleObjectId() {
        return moduleObjectId;
    }

    public boolean isIdLocal() {
        return idLocal;
    }

    public boolean isSynced() {
        return synced;
    }

    public String getSyncedAt() {
        return syncedAt;
    }

    public String getSyncMessage() {
        return syncMessage;
    }
}
