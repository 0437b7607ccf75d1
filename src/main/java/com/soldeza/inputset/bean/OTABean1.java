/*
 * Serializable record of one firmware update check result: the version and its remark, the vid,
 * pid and mdf strings, the product name, the download location, two file names, an is_debug int
 * and two image URLs. It is a plain bean with a public no-argument constructor and a getter and
 * setter for each field. The property names follow the snake_case field names, so setDownload_url
 * maps to download_url. toString prints every field and is useful for logging a reply.
 */
package com.soldeza.inputset.bean;

import java.io.Serializable;

/**
 * OTA检测接口实体类
 *
 */
public class OTABean1 implements Serializable {

    private String version; //固件的版本号
    private String version_remark;//版本的描述
    private String vid;
    private String pid;
    private String mdf;
    private String product_name;//产品的名称
    private String download_url;//下载地址的网络路径
    private String file_name;//下载后的文件名
    private String file_display_name;//展示给客户的文件名
    /**
     * Stored as an int, not a boolean; nothing in this class gives its values any meaning.
     */
    private int is_debug;
    /**
     * logo_url and photo_url are kept as plain strings, and no format is checked here.
     */
    private String logo_url;
    private String photo_url;

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion_remark() {
        return version_remark;
    }

    public void setVersion_remark(String version_remark) {
        this.version_remark = version_remark;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMdf() {
        return mdf;
    }

    public void setMdf(String mdf) {
        this.mdf = mdf;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_display_name() {
        return file_display_name;
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order. String fields are quoted and is_debug is
        // not. A null field prints as the text null inside the quotes, for example version='null'.
        return "OTABean1{" +
                "version='" + version + '\'' +
                ", version_remark='" + version_remark + '\'' +
                ", vid='" + vid + '\'' +
                ", pid='" + pid + '\'' +
                ", mdf='" + mdf + '\'' +
                ", product_name='" + product_name + '\'' +
                ", download_url='" + download_url + '\'' +
                ", file_name='" + file_name + '\'' +
                ", file_display_name='" + file_display_name + '\'' +
                ", is_debug=" + is_debug +
                ", logo_url='" + logo_url + '\'' +
                ", photo_url='" + photo_url + '\'' +
                '}';
    }

    public void setFile_display_name(String file_display_name) {
        this.file_display_name = file_display_name;
    }

    /**
     * Leaves every string field null and is_debug at 0 until the setters run.
     */
    public OTABean1() {
    }

    public int getIs_debug() {
        return is_debug;
    }

    public void setIs_debug(int is_debug) {
        this.is_debug = is_debug;
    }
}
