/*
 * Checks that the manifest's launcher intent names LoginActivity, and that the screen built from
 * that intent shows both the user name and the password fields.
 */
package com.belnono.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.belnono.app.BackendTest;
import com.belnono.app.aksaru.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher entry on the log-in screen. */
public class LoginActivityTest extends BackendTest {
    @Test
    public void launcherShowsTheLogInScreenWithItsFields() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

        // The screen is started with the very intent a launch from the launcher would hand it.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();

        EditText userName = activity.findViewById(R.id.email);
        EditText password = activity.findViewById(R.id.password);
        // isShown needs the field and all its ancestors to be visible and attached to a window, so
        // a field hidden through its parent fails here.
        assertTrue(userName.isShown());
        assertTrue(password.isShown());
    }
}
