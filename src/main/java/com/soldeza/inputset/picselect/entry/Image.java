/*
 * A value holder filled once by the constructor and never changed; uri, path and time have
 * getters, while name and mimeType are stored but not read anywhere in this class.
 */
package com.soldeza.inputset.picselect.entry;

import android.net.Uri;

/**
 * One picture or video found in MediaStore: its content uri, file path, date added, display name
 * and mime type.
 */
public class Image {
    private Uri uri;
    private String path;
    /**
     * MediaStore DATE_ADDED, in seconds.
     */
    private long time;
    private String name;
    private String mimeType;

    public Image(Uri uri, String path, long time, String name, String mimeType) {
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.name = name;
        this.mimeType = mimeType;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }
}
