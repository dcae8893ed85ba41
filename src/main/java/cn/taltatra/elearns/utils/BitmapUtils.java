/*
 * Decodes an image file at reduced size in two passes: a bounds-only pass reads the dimensions,
 * then a second pass decodes with the largest power-of-two sample size that keeps both sides at or
 * above the requested ones.
 */
package cn.taltatra.elearns.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes the file scaled down by a power of two while it stays at least reqWidth by
     * reqHeight; null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000x3000 file requested at 1000x700 goes to 2 (2000x1500), then 4
        // (1000x750), and stops before 8 because 500 < 1000, so the sample size stays 4.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
