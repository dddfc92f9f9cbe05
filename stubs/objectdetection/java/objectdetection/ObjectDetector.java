// Stands in for the on-device object detector (ML Kit's, not served). It finds one object in a
// frame: the bounding box of the pixels that differ from the background (the colour of the
// top-left corner), labelled "Object", with the share of the box those pixels fill as confidence.
package objectdetection;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class ObjectDetector {

    public static class DetectedObject {
        private final Rect boundingBox;
        private final String label;
        private final float confidence;

        DetectedObject(Rect boundingBox, String label, float confidence) {
            this.boundingBox = boundingBox;
            this.label = label;
            this.confidence = confidence;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }

        public String getLabel() {
            return label;
        }

        public float getConfidence() {
            return confidence;
        }
    }

    /** The objects found in the frame: none on a plain background, else one. */
    public static List<DetectedObject> process(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = pixels[0];
        int left = width, top = height, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (differs(pixels[y * width + x], background)) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                    count++;
                }
            }
        }
        List<DetectedObject> objects = new ArrayList<>();
        if (count > 0) {
            Rect box = new Rect(left, top, right + 1, bottom + 1);
            objects.add(new DetectedObject(box, "Object", (float) count / (box.width() * box.height())));
        }
        return objects;
    }

    private static boolean differs(int pixel, int background) {
        return Math.abs(Color.red(pixel) - Color.red(background)) > 48
                || Math.abs(Color.green(pixel) - Color.green(background)) > 48
                || Math.abs(Color.blue(pixel) - Color.blue(background)) > 48;
    }
}
