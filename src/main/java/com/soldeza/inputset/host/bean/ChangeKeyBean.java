/*
 * Holds four int values that the only constructor sets together: img1 and img2, each paired with a
 * new_ counterpart. Every field also has its own getter and setter, and none of them checks a
 * value or links one field to another.
 */
package com.soldeza.inputset.host.bean;

public class ChangeKeyBean {

    private int img1;

    public int getImg1() {
        return img1;
    }

    public void setImg1(int img1) {
        this.img1 = img1;
    }

    /**
     * No no-argument constructor exists, so callers must supply all four values up front.
     */
    public ChangeKeyBean(int img1, int new_img1, int img2, int new_img2) {
        this.img1 = img1;
        this.new_img1 = new_img1;
        this.img2 = img2;
        this.new_img2 = new_img2;
    }

    private int new_img1;
    private int img2;
    private int new_img2;

    public int getNew_img1() {
        return new_img1;
    }

    public void setNew_img1(int new_img1) {
        this.new_img1 = new_img1;
    }

    public int getImg2() {
        return img2;
    }

    public void setImg2(int img2) {
        this.img2 = img2;
    }

    public int getNew_img2() {
        return new_img2;
    }

    public void setNew_img2(int new_img2) {
        this.new_img2 = new_img2;
    }
}
