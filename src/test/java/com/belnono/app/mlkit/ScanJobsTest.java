/*
 * Drives the courier checkout's two camera flows under Robolectric: the barcode control starts
 * LiveBarcodeScanningActivity, and the scan icon starts LivePreviewActivity. Each test logs in
 * through BackendTest and reaches CheckoutFragment3 through openCourierCheckout. It then builds
 * the started activity from the captured intent and uses returnResult to hand that activity's
 * finished result back to MainActivity. The test then checks the checkout's et_scan_data field.
 * The measuring flow also leaves entries in the static AppUtils.measuresList, which clearMeasures
 * empties after every test.
 */
package com.belnono.app.mlkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.BackendTest;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.aksaru.R;
import com.belnono.app.fragments.CheckoutFragment3;
import com.belnono.app.fragments.basket.SelectMerchantFragment;
import com.belnono.app.mlkitnew.LiveBarcodeScanningActivity;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The courier checkout's scanners, fed by the camera's stand-in (a Code 128 barcode on white). */
public class ScanJobsTest extends BackendTest {

    /** Logs in and opens the courier checkout from the home screen's list, as a customer does. */
    private static CheckoutFragment3 openCourierCheckout(MainActivity main) {
        // A one-element array lets the waitUntil lambdas keep the fragment they found, since a
        // lambda cannot assign a local variable.
        Fragment[] shown = new Fragment[1];
        waitUntil(() -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.container)) instanceof SelectMerchantFragment);
        RecyclerView types = shown[0].getView().findViewById(R.id.recycler_merchants);
        // More than two rows are required because the click below targets adapter position 2.
        waitUntil(() -> types.getAdapter() != null && types.getAdapter().getItemCount() > 2);
        // Without measure and layout no view holders are bound, so
        // findViewHolderForAdapterPosition would return null.
        layOut(types);
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitUntil(() -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.container)) instanceof CheckoutFragment3);
        return (CheckoutFragment3) shown[0];
    }

    private static void layOut(RecyclerView list) {
        // A zero spec is UNSPECIFIED with size 0, and the fixed 1000 x 5000 layout that follows
        // gives the list room to bind its first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
    }

    /** Hands the result the scanner screen finished with back to the caller that started it. */
    private static void returnResult(MainActivity main, Intent started, Activity scanner) {
        assertTrue(scanner.isFinishing());
        // Robolectric does not deliver a finished activity's result by itself, so the result code
        // and data recorded by the shadow are replayed into MainActivity against the request that
        // started the intent.
        shadowOf(main).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Idling runs whatever the result handler posted, so the checkout's fields are filled
        // before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearMeasures() {
        // measuresList is static, so without this the entries added by the measuring test would
        // remain for later tests.
        AppUtils.measuresList.clear();
    }

    @Test
    public void barcodeScannedFromTheCameraReachesTheCheckout() {
        // Robolectric reports permissions as denied until they are granted, so both are granted
        // before the scanner is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = logIn();
        CheckoutFragment3 courier = openCourierCheckout(main);

        courier.getView().findViewById(R.id.ll_barcode_scan).performClick();
        // The click only records the intent, and the same intent is used to build the scanner and
        // to match its result.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveBarcodeScanningActivity.class.getName(), started.getComponent().getClassName());
        LiveBarcodeScanningActivity scanner = Robolectric.buildActivity(LiveBarcodeScanningActivity.class, started).setup().get();
        // The scanner is expected to finish on its own once it reads the frame, so the test waits
        // for that rather than driving it.
        waitUntil(scanner::isFinishing);
        returnResult(main, started, scanner);

        assertEquals("PARCEL-00042", ((EditText) courier.getView().findViewById(R.id.et_scan_data)).getText().toString());
    }

    @Test
    public void objectMeasuredFromTheCameraReachesTheCheckoutsSizes() {
        MainActivity main = logIn();
        CheckoutFragment3 courier = openCourierCheckout(main);

        courier.getView().findViewById(R.id.scan_icon).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePreviewActivity.class.getName(), started.getComponent().getClassName());
        LivePreviewActivity preview = Robolectric.buildActivity(LivePreviewActivity.class, started).setup().get();
        preview.findViewById(R.id.captue).performClick();
        RecyclerView objects = preview.findViewById(R.id.rv_item_list);
        layOut(objects);
        assertEquals(1, objects.getAdapter().getItemCount());
        // Choosing the row ends the preview with a result, which returnResult requires.
        objects.findViewHolderForAdapterPosition(0).itemView.performClick();
        returnResult(main, started, preview);

        // The barcode's bars span 312 x 90 px of the frame: 8.255 x 2.381 cm at 96 px an inch.
        ObjectMeasures measures = AppUtils.measuresList.get(0);
        assertEquals(8.255, measures.getDb_width(), 0.001);
        assertEquals(2.381, measures.getDb_height(), 0.001);
        String scanned = ((EditText) courier.getView().findViewById(R.id.et_scan_data)).getText().toString();
        // The message argument prints the whole field if the check fails; the field shows each
        // size with two decimals after an "Object" line.
        assertTrue(scanned, scanned.startsWith("Object\n") && scanned.endsWith("8.25 cm | 2.38 cm "));
    }
}
