/*
 * Fixed once built: the three values come only through the constructor and have no setters, so a
 * tab with a different label or icons needs a new MenuBean.
 */
package com.soldeza.inputset.bean;

/**
 * One tab of the key-editing menus: its label and its normal and selected icons.
 */
public class MenuBean {

    private String menuName;
    private int imageId;
    private int clickImageId;

    public MenuBean(String menuName, int imageId, int clickImageId) {
        this.menuName = menuName;
        this.imageId = imageId;
        this.clickImageId = clickImageId;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getImageId() {
        return imageId;
    }

    public int getClickImageId() {
        return clickImageId;
    }
}
