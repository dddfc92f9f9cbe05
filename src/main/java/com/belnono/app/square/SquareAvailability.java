package com.belnono.app.square;

import android.text.TextUtils;

import com.belnono.app.BaseApplication;
import com.belnono.app.aksaru.R;
import com.belnono.app.database.realm.ApiClient;

import payments.SquareConfig;

/**
 * Whether Square payments can go ahead: a Square application id is set, and there is a server that
 * verifies the card nonce (the app's own backend).
 */
public final class SquareAvailability {

    private SquareAvailability() {
    }

    public static boolean isReady() {
        return !"REPLACE_ME".equals(SquareConfig.getAppId());
    }

    public static boolean isServerConfigured() {
        return !TextUtils.isEmpty(System.getProperty(ApiClient.HOST_PROPERTY,
                BaseApplication.context.getString(R.string.lastmile_host)));
    }
}
