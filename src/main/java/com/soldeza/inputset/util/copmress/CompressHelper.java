/*
 * Keeps one lazily created instance bound to the application's cache folder. compressToFile does a
 * bounds-only decode to choose a sample size, decodes again at that size, then writes a JPEG at
 * QUALITY. Outputs are named after the source's base name, so two sources with the same base name
 * write to the same cache file.
 */
package com.soldeza.inputset.util.copmress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks image files into JPEG copies in the app's cache folder, for uploads.
 */
public class CompressHelper {
    /**
     * volatile, together with the double-checked lock in getDefault, lets other threads see the
     * instance only once it is fully built.
     */
    private static volatile CompressHelper instance = null;

    /**
     * Longest side of the compressed image, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality given to compress, on its 0 to 100 scale.
     */
    private static final int QUALITY = 80;

    private final File cacheDir;

    public static CompressHelper getDefault(Context context) {
        if (instance == null) {
            synchronized (CompressHelper.class) {
                if (instance == null) {
                    instance = new CompressHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private CompressHelper(Context context) {
        cacheDir = context.getCacheDir();
    }

    /**
     * Decodes file at a power-of-two sample size that brings its longest side to MAX_SIDE or less
     * and writes it as JPEG to the cache folder under the same base name. Returns the source file
     * when it cannot be decoded.
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int inSampleSize = 1;
        // Doubles until the longest side fits. For a 4000x3000 image the sides go 4000, 2000,
        // 1000, so inSampleSize is 4 and the decode is about 1000x750. An unreadable file leaves
        // the sizes at -1, and the loop stops at 1.
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot, such as ".png", whole.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File result = new File(cacheDir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(result);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is recycled once written, because only the file is returned.
        bitmap.recycle();
        return result;
    }
}
