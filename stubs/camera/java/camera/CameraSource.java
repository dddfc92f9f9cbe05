// Stands in for the device's camera, which this host does not have: it hands the scanner screens
// frames read from an image file, the one the system property camera.frame names, else
// camera/frame.png on the class path (stubs/camera/resources: a Code 128 barcode of
// "PARCEL-00042" on white, 392 x 210 px, drawn with ZXing's encoder).
package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraSource {

    public static final String FRAME_PROPERTY = "camera.frame";

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    /** The frame the camera sees now. */
    public static Bitmap takeFrame() {
        String file = System.getProperty(FRAME_PROPERTY);
        try (InputStream in = file != null ? new FileInputStream(file)
                : CameraSource.class.getResourceAsStream("/camera/frame.png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalStateException("No camera frame: " + e.getMessage(), e);
        }
    }

    /** Hands the next frame to the listener on the main thread. */
    public static void start(final FrameListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFrame(takeFrame());
            }
        });
    }
}
