package com.belnono.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.belnono.app.aksaru.R;
import com.belnono.app.database.realm.ApiClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The app starts from its launcher entry on the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty(ApiClient.HOST_PROPERTY, backend.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(ApiClient.HOST_PROPERTY);
        backend.stop();
    }

    @Test
    public void launcherShowsTheLogInScreenWithItsFields() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();

        EditText userName = activity.findViewById(R.id.email);
        EditText password = activity.findViewById(R.id.password);
        assertTrue(userName.isShown());
        assertTrue(password.isShown());
    }
}
