/*
 * Answers media-store image queries with rows built from a static list of files that tests fill
 * with add() and empty with clear(). Only the external images URI gets rows; any other URI gets an
 * empty cursor with the same six columns, and insert, update, delete and getType do nothing.
 * Because the list is static, it outlives provider instances and tests, so callers clear it before
 * adding.
 */
package com.soldeza.inputset.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the phone's media store (authority "media") as far as the app's image picker
 * reads it: one row per picture the test put in the phone's storage, with the columns
 * picselect.model.ImageModel asks for. Register it with
 * Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY).
 */
public class PhoneMedia extends ContentProvider {
    /**
     * Shared by every instance Robolectric creates, and only changed through add() and clear().
     */
    private static final List<File> pictures = new ArrayList<>();

    /** Adds a picture file (already written) to the store. */
    static void add(File picture) {
        pictures.add(picture);
    }

    static void clear() {
        pictures.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The column order must match the order of the values in each row below.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            return cursor;
        }
        for (int i = 0; i < pictures.size(); i++) {
            File picture = pictures.get(i);
            // _ID is the 1-based position, so ids follow the order of add(); DATE_ADDED is
            // lastModified in seconds, e.g. 1500 ms gives 1; every row says image/png; the bucket
            // is the parent folder's name, e.g. "Screenshots".
            cursor.addRow(new Object[]{i + 1, picture.getPath(), picture.getName(), picture.lastModified() / 1000, "image/png",
                    picture.getParentFile().getName()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
