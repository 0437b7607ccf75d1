/*
 * Has the same reply fields as AddCloudBean without the download link, but with setters. The app
 * can therefore build or edit entries itself as well as receive them from Gson, which maps each
 * JSON key to the field of the same name and leaves missing ones null.
 */
package com.soldeza.inputset.bean;

/**
 * One entry of the share list: the reply to an upload, or a share added by code. The list is kept
 * as Gson JSON in SharedPreferences by ListShareDataSave.
 */
public class UpZipSuccessBean {

    /**
     * "" marks the trailing "add" tile of the share grid.
     */
    private String share_code;
    private String file_real_name;
    private String file_name;
    /**
     * "V" for a portrait layout, anything else for landscape.
     */
    private String phone_vh;

    public String getShare_code() {
        return share_code;
    }

    public void setShare_code(String share_code) {
        this.share_code = share_code;
    }

    public String getFile_real_name() {
        return file_real_name;
    }

    public void setFile_real_name(String file_real_name) {
        this.file_real_name = file_real_name;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getPhone_vh() {
        return phone_vh;
    }

    public void setPhone_vh(String phone_vh) {
        this.phone_vh = phone_vh;
    }
}
