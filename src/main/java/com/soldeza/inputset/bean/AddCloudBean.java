/*
 * Holds the fields of a share lookup's reply, with getters only, so nothing in the app changes
 * them after parsing. Gson matches each JSON key to the field of the same name, and a key missing
 * from the reply leaves that field null.
 */
package com.soldeza.inputset.bean;

/**
 * Reply to a share-code lookup (get_share_cloud / get_share_kbs), filled by Gson through
 * Retrofit: where to download the shared zip and how its files are named.
 */
public class AddCloudBean {

    private String share_code;
    private String download_url;
    /**
     * Name of the downloaded zip; its folder is this name without ".zip".
     */
    private String file_real_name;
    private String file_name;
    /**
     * "V" for a portrait layout, anything else for landscape.
     */
    private String phone_vh;

    public String getShare_code() {
        return share_code;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getFile_real_name() {
        return file_real_name;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getPhone_vh() {
        return phone_vh;
    }
}
