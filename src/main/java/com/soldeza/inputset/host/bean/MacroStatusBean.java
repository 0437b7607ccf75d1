/*
 * Holds the state of one macro entry: a key number, a step time, a header flag, a direction value
 * and two flags for showing a left or right view, all set and read through plain accessors.
 */
package com.soldeza.inputset.host.bean;

public class MacroStatusBean {
    private int keyNo;
    private int stepTime;
    private boolean isHeader;
    /**
     * direction is a plain int with no range check; any value that is set is returned unchanged.
     */
    private int direction;
    private boolean isNeedShowLeftView;
    private boolean isNeedShowRightView;

    public int getStepTime() {
        return stepTime;
    }

    public boolean isNeedShowRightView() {
        return isNeedShowRightView;
    }

    public void setNeedShowRightView(boolean needShowRightView) {
        isNeedShowRightView = needShowRightView;
    }

    public boolean isNeedShowLeftView() {
        return isNeedShowLeftView;
    }

    public void setNeedShowLeftView(boolean needShowLeftView) {
        isNeedShowLeftView = needShowLeftView;
    }

    /**
     * Leaves out isNeedShowLeftView and isNeedShowRightView, so two objects that differ only in
     * those flags print the same.
     */
    @Override
    public String toString() {
        return "MacroStatusBean{" +
                "keyNo=" + keyNo +
                ", stepTime=" + stepTime +
                ", isHeader=" + isHeader +
                ", direction=" + direction +
                '}';
    }

    public void setStepTime(int stepTime) {
        this.stepTime = stepTime;
    }

    public int getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(int keyNo) {
        this.keyNo = keyNo;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
