package com.belnono.app.util;

import com.belnono.app.BaseApplication;

public class AppHelper {
    private static AppHelper instance;

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    public static int getPrimaryColor() {
        return BaseApplication.primaryColor;
    }
}
