package com.belnono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belnono.app.activities.AppInitializer;
import com.belnono.app.activities.LoginActivity;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.database.realm.ApiClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the app in Robolectric against the server's stand-in, started on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static BackendServer backend;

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

    /**
     * Each test runs in a new application, but AppInitializer's client is static: without this it
     * would keep the first test's context and store the session token where later tests don't look.
     */
    @Before
    public void newClientForThisApplication() {
        AppInitializer.reinitialize();
    }

    /**
     * Robolectric's package manager answers getApplicationIcon only for icons a test registered
     * (NameNotFoundException otherwise); Android answers the manifest's android:icon.
     */
    @Before
    public void registerTheAppIcon() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                app.getDrawable(app.getApplicationInfo().icon));
    }

    /** Lets replies still on their way reach this test's screens rather than the next test's start. */
    @After
    public void settle() {
        waitUntil(() -> backend.quietFor() > 150);
    }

    /** Runs the main looper until the condition holds, while the network answers; fails after 20 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that activity started, once it has started one. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen R.id.container shows, once it is of that type. */
    protected static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        Fragment[] f = new Fragment[1];
        waitUntil(() -> type.isInstance(f[0] = main.getSupportFragmentManager().findFragmentById(R.id.container)));
        return type.cast(f[0]);
    }

    /** Chooses the entry with that text in the main screen's menu. */
    protected static void chooseMenu(MainActivity main, String entry) {
        main.findViewById(R.id.right_bmb_menu).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(menu.getListView().getAdapter().getItem(i)))) {
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** Logs in on the log-in screen as the given user and returns the main screen it opens. */
    protected static MainActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.cvLogin).performClick();
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    protected static MainActivity logIn() {
        return logIn("sara", "secret123");
    }
}
