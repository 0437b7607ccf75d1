/*
 * Notifies a listener through one method, with no arguments, when adding all buttons ends.
 */
package com.soldeza.inputset.interf;

public interface SaveAllButtonFinishedListener {
    //完成全部按键的添加
    void saveAllButtonFinished();
}
