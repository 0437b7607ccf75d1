/*
 * Resizes a bitmap with a scale matrix. The ratios are float divisions, so scaling 100 to 150
 * gives 1.5 and not 1.
 */
package com.soldeza.inputset.util.copmress;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Scales bitmaps to a given size.
 */
public class BitmapUtil {

    /**
     * Returns a copy of bitmap stretched to newWidth x newHeight.
     */
    public static Bitmap setImgSize(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        // The final true turns on filtering for smoother scaling; the result is a new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
