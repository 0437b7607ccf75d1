/*
 * Groups file deletion and PNG writing. deleteDirectory walks the tree depth-first, calling itself
 * for subfolders and deleteFile for files, and deletes each folder only after emptying it. save,
 * saveDefaultIcon and saveIconToPath form a chain: the first fixes the path, the second skips a
 * file that already exists, and the third writes.
 */
package com.soldeza.inputset.util;

import android.graphics.Bitmap;

import com.soldeza.inputset.config.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Deletes files and folders, and writes bitmaps as PNG files.
 */
public class FileUtils {

    /**
     * Deletes the folder and everything in it. Returns false when the path is not a folder or
     * something in it could not be deleted.
     */
    public static boolean deleteDirectory(String filePath) {
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // listFiles returns null on an I/O error. The loop is then skipped and the folder delete
        // is tried directly, which returns false while the folder still has content.
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                boolean deleted;
                if (file.isDirectory()) {
                    deleted = deleteDirectory(file.getAbsolutePath());
                } else {
                    deleted = deleteFile(file.getAbsolutePath());
                }
                // Stops at the first failure and leaves the rest of the tree in place.
                if (!deleted) {
                    return false;
                }
            }
        }
        return dirFile.delete();
    }

    /**
     * Deletes a single file. Returns false when it is not a file or could not be deleted.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // isFile is checked first, so a folder path returns false and nothing is deleted.
        return file.isFile() && file.delete();
    }

    /**
     * Writes the default background to Config.FILE_PNG_PATH unless a background is already there,
     * so a background the user picked is kept.
     */
    public static void save(Bitmap bitmap) {
        saveDefaultIcon(bitmap, Config.FILE_PNG_PATH);
    }

    /**
     * Writes the bitmap to path only when no file is there yet.
     */
    public static void saveDefaultIcon(Bitmap bitmap, String path) {
        if (new File(path).exists()) {
            return;
        }
        saveIconToPath(bitmap, path);
    }

    /**
     * Writes the bitmap to path as PNG, replacing any file there. The folder must already exist.
     */
    public static void saveIconToPath(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
