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
import java.util.HashSet;
import java.util.Set;

public class CameraSource {

    public static final String FRAME_PROPERTY = "camera.frame";

    private static final Set<FrameListener> started = new HashSet<>();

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

    /** Hands the next frame to the listener on the main thread, unless stop comes first. */
    public static void start(final FrameListener listener) {
        started.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started.remove(listener)) {
                    listener.onFrame(takeFrame());
                }
            }
        });
    }

    /** Hands the listener no more frames. */
    public static void stop(FrameListener listener) {
        started.remove(listener);
    }
}
