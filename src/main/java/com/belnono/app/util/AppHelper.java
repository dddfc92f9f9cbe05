package com.belnono.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belnono.app.BaseApplication;
import com.belnono.app.database.realm.AppRealmStore;
import com.belnono.app.models.Company;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppHelper {
    private static AppHelper instance;
    private static String logoUrl = "";
    private static WeakReference<Activity> keyboardActivity;

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    public static int getPrimaryColor() {
        return BaseApplication.primaryColor;
    }

    /**
     * Reads the logo of the stored company; with no company or no logo the logo URL is empty.
     */
    public static void init(Context context) {
        logoUrl = "";
        List<Company> companies = new AppRealmStore().getCompanies();
        if (companies != null && companies.size() > 0 && companies.get(0).getCompanyLogo() != null) {
            logoUrl = companies.get(0).getCompanyLogo();
        }
    }

    public static String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Closes the soft keyboard of the activity's focused view. The activity is remembered for
     * clearFocus.
     */
    public static void hideKeyboard(Activity activity) {
        keyboardActivity = new WeakReference<>(activity);
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Takes the focus from the focused view of the activity last given to hideKeyboard.
     */
    public static void clearFocus() {
        Activity activity = keyboardActivity != null ? keyboardActivity.get() : null;
        if (activity != null && activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
    }
}
