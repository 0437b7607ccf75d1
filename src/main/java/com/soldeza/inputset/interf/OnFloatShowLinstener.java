/*
 * One callback that asks the implementer to show the floating view.
 */
package com.soldeza.inputset.interf;

public interface OnFloatShowLinstener {
    //显示浮窗
    void showViewFolat();
}
