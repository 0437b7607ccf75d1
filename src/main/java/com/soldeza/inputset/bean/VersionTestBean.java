/*
 * Read-only once parsed: getters only, with Gson matching keys to field names. Missing numbers
 * read as 0, so a reply without is_force lets the user skip. version_code arrives as text, not as
 * a number.
 */
package com.soldeza.inputset.bean;

/**
 * App version reply of the app_version endpoint, filled by Gson through Retrofit. A null
 * download_url means the app is up to date.
 */
public class VersionTestBean {

    private String version_code;
    private String version_name;
    private String description;
    private String download_url;
    private long file_size;
    /**
     * 0 lets the user skip the update; any other value forces it.
     */
    private int is_force;

    public String getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDescription() {
        return description;
    }

    public String getDownload_url() {
        return download_url;
    }

    public long getFile_size() {
        return file_size;
    }

    public int getIs_force() {
        return is_force;
    }
}
