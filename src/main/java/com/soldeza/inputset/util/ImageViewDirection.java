/*
 * Classifies an image file's orientation without decoding its pixels. It reads only the bounds,
 * then swaps width and height when the EXIF tag says the image is shown turned a quarter turn.
 */
package com.soldeza.inputset.util;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Tells whether an image is landscape or portrait, the same values the "direction" preference and
 * DeviceDirection use: 0 landscape, 1 portrait.
 */
public class ImageViewDirection {

    /**
     * Compares the image's width and height after the EXIF rotation is applied. An image that
     * cannot be read counts as landscape.
     */
    public static int getDirection(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is parsed: outWidth and outHeight are filled and no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // decodeFile leaves the sizes at -1 for a missing or undecodable file.
        if (width <= 0 || height <= 0) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // These four orientations show the stored image turned by 90 or 270 degrees. A
            // 4000x3000 photo tagged ROTATE_90 is compared as 3000x4000 and returns 1.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270
                    || orientation == ExifInterface.ORIENTATION_TRANSPOSE
                    || orientation == ExifInterface.ORIENTATION_TRANSVERSE) {
                int temp = width;
                width = height;
                height = temp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A square image counts as landscape.
        return width >= height ? 0 : 1;
    }
}
