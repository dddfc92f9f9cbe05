/*
 * Runs the app's launch once inside Robolectric, against a BackendServer bound to port 0 and made
 * known through ApiClient.HOST_PROPERTY. It then reports what came up: the application and
 * launcher class names, every shown text or hint in view-tree order, and a PNG of the decor view.
 * The server and the property are set before any activity is built and are torn down in finally,
 * so they never outlive the run, even when a step throws.
 */
package com.belnono.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnono.app.database.realm.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start (README): starts the server's stand-in on a free loopback port, points the app at it,
 * launches the app's launcher activity as Android would (the manifest's application first), prints
 * the texts the screen shows and writes a picture of it to target/start-screen.png. Not a test of
 * the normal run: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(0);
        // This is set before the activity exists, so the screen's first requests already go to
        // this server's URL.
        System.setProperty(ApiClient.HOST_PROPERTY, backend.getBaseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // As Android answers the manifest's icon (see BackendTest).
            shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(),
                    context.getDrawable(context.getApplicationInfo().icon));
            System.out.println("Backend stand-in: " + backend.getBaseUrl());
            System.out.println("Application: " + context.getClass().getName());
            // Resolved from the manifest's launcher entry. A package without one gives null, and
            // the next line then throws NullPointerException.
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            System.out.println("Launcher: " + launcher.getComponent().getClassName());

            // asSubclass throws ClassCastException if the launcher class is not an Activity.
            Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            // Lets the screen's first calls to the stand-in come back.
            long end = System.currentTimeMillis() + 2000;
            // The loop always runs the full two seconds, idling the main looper roughly every 50
            // ms, rather than stopping when some condition is met.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            View root = activity.getWindow().getDecorView();
            System.out.println("Screen texts:");
            printTexts(root);

            // At xhdpi one dp is two pixels, so a full-screen decor on the configured 360x640 dp
            // screen gives a 720 by 1280 bitmap.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File file = new File("target/start-screen.png");
            // mkdirs creates target, relative to the working directory, when it is missing; the
            // stream below could not open the file otherwise.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file.getAbsolutePath());
        } finally {
            System.clearProperty(ApiClient.HOST_PROPERTY);
            backend.stop();
        }
    }

    /**
     * Walks the tree depth first in child order. isShown is false when the view or any ancestor is
     * not visible, so the whole subtree of a hidden group is skipped.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Non-empty text prints as is, and an empty field prints its hint in brackets. An
            // empty field with no hint prints nothing.
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
