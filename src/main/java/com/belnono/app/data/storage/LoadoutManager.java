package com.belnono.app.data.storage;

import android.content.Context;

import com.belnono.app.data.api.ApiCallback;
import com.belnono.app.models.Loadout;
import com.google.gson.Gson;

/**
 * The loadout kept in the session settings as JSON under "loadout". loadLoadout hands it to the
 * callback (null and not successful when none is kept) and tells the listener whether there is
 * one.
 */
public class LoadoutManager {
    private final SettingsHelper settings;

    public interface LoadoutStateListener {
        void onLoadoutState(boolean isEnabled);
    }

    public LoadoutManager(Context context) {
        settings = new SettingsHelper(context);
    }

    public void loadLoadout(ApiCallback<Loadout> callback, LoadoutStateListener stateListener) {
        String json = settings.getValue("loadout");
        Loadout loadout = json != null && !json.isEmpty() ? new Gson().fromJson(json, Loadout.class) : null;
        boolean enabled = loadout != null;
        callback.onResult(loadout, enabled, enabled ? "" : "No loadout kept.");
        stateListener.onLoadoutState(enabled);
    }
}
