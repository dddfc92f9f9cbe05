package com.belnono.app;

import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.belnono.app.aksaru.R;

public class BaseApplication extends Application {
    public static BaseApplication instance;
    public static Context context;
    public static int primaryColor;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
