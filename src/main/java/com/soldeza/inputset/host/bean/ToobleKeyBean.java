/*
 * Pairs a key number and two support flags with a tag and two image-and-tag pairs; the
 * four-argument constructor fills only the image-and-tag pairs.
 */
package com.soldeza.inputset.host.bean;

public class ToobleKeyBean {
    private int key_No;
    private boolean support_handle;
    private boolean support_auto;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * tag starts as "none" rather than null, so getTag returns a non-null string unless setTag was
     * given null.
     */
    private String tag="none";
    private int img1;
    private String tag1;
    private int img2;
    private String tag2;

    /**
     * The no-argument constructor leaves img1 and img2 at 0 and tag1 and tag2 null.
     */
    public ToobleKeyBean(){}
    /**
     * key_No stays 0 and both support flags stay false after this constructor, so they must be set
     * separately.
     */
    public ToobleKeyBean(int img1,String tag1,int img2,String tag2){
        this.img1=img1;
        this.tag1=tag1;
        this.img2=img2;
        this.tag2=tag2;
    }
    public int getKey_No() {
        return key_No;
    }

    public void setKey_No(int key_No) {
        this.key_No = key_No;
    }

    public int getImg1() {
        return img1;
    }

    public boolean isSupport_handle() {
        return support_handle;
    }

    public void setSupport_handle(boolean support_handle) {
        this.support_handle = support_handle;
    }

    public boolean isSupport_auto() {
        return support_auto;
    }

    public void setSupport_auto(boolean support_auto) {
        this.support_auto = support_auto;
    }

    public void setImg1(int img1) {
        this.img1 = img1;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public int getImg2() {
        return img2;
    }

    public void setImg2(int img2) {
        this.img2 = img2;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }
}
