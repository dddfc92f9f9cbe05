package com.belnono.app.mlkitnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.belnono.app.aksaru.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import camera.CameraSource;

/**
 * Barcode scanner. Each camera frame handed to onFrame is decoded with ZXing; the first barcode
 * found goes back to the caller as "type" "1" and "barcode" (its text), and the screen closes.
 * The close button returns without a result. The camera hands frames only while the screen is
 * resumed.
 */
public class LiveBarcodeScanningActivity extends AppCompatActivity {

    private ImageView closeButton;
    private final CameraSource.FrameListener frameListener = new CameraSource.FrameListener() {
        @Override
        public void onFrame(Bitmap frame) {
            LiveBarcodeScanningActivity.this.onFrame(frame);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_barcode);

        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraSource.start(frameListener);
    }

    @Override
    protected void onPause() {
        CameraSource.stop(frameListener);
        super.onPause();
    }

    /**
     * Frames without a readable barcode are skipped.
     */
    public void onFrame(Bitmap frame) {
        String barcode = decode(frame);
        if (barcode != null) {
            Intent data = new Intent();
            data.putExtra("type", "1");
            data.putExtra("barcode", barcode);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Returns the text of the barcode in the frame, or null when none is found.
     */
    public static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(bitmap).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
