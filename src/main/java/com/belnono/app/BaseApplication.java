package com.belnono.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.belnono.app.aksaru.R;
import com.belnono.app.models.Order;
import com.belnono.app.square.SquareClient;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.shawnlin.preferencesmanager.PreferencesManager;

public class BaseApplication extends Application {
    public static BaseApplication instance;
    public static Context context;
    public static int primaryColor;
    public static int themeColor;
    public static int defaultButtonColor;

    /**
     * The order being edited, kept in memory beside its stored copy.
     */
    public static Order pendingOrder;
    public static Order currentOrder;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        themeColor = primaryColor;
        defaultButtonColor = primaryColor;
        new PreferencesManager(this).setName(getPackageName()).init();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FacebookSdk.sdkInitialize(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * A new Google Pay through Square client for a payment screen of the activity.
     */
    public static SquareClient getSquareClient(Activity activity) {
        return new SquareClient();
    }

    /**
     * After a log-in: the orders held in memory belonged to the previous session.
     */
    public void refreshUser() {
        pendingOrder = null;
        currentOrder = null;
    }
}
