/*
 * Mutable holder for one entry's display and step state: an image id, a key number, step counters,
 * a time value, a tag string, several boolean view flags and an optional list of nested DataBean
 * items. Values are stored exactly as passed, with no checks and no links between fields, so any
 * consistency between the step counters or between the flags is up to the caller.
 */
package com.soldeza.inputset.host.bean;

import java.util.List;

public class HostMacroBean {

    /**
     * time and directionTag start at 0 and tag starts at "nolongclick" because these field
     * initializers run in the implicit no-argument constructor; every other field starts at 0,
     * false or null.
     */
    private int time=0;
    private int directionTag=0;

    public int getDirectionTag() {
        return directionTag;
    }

    public void setDirectionTag(int directionTag) {
        this.directionTag = directionTag;
    }

    private String tag="nolongclick";

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStepNum() {
        return stepNum;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    private int imgId;
    private boolean isHeader;
    private int keyNo;
    /**
     * Null until setData is called; the getter returns this same list reference, so edits made
     * through it change the bean.
     */
    private List<DataBean> data;
    private int totalStep;

    public boolean isNeedShowLeftView() {
        return isNeedShowLeftView;
    }

    public void setNeedShowLeftView(boolean needShowLeftView) {
        isNeedShowLeftView = needShowLeftView;
    }

    public boolean isNeedShowRightView() {
        return isNeedShowRightView;
    }

    public void setNeedShowRightView(boolean needShowRightView) {
        isNeedShowRightView = needShowRightView;
    }

    private boolean isNeedShowLeftView;
    private boolean isNeedShowRightView;

    public boolean isPressButton() {
        return isPressButton;
    }

    public void setPressButton(boolean pressButton) {
        isPressButton = pressButton;
    }

    private boolean isPressButton;
    private int stepNum;

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }


    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public int getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(int keyNo) {
        this.keyNo = keyNo;
    }

    /**
     * Declares no fields or methods, so each DataBean instance carries no data of its own.
     */
    public static class DataBean {
    }
}
