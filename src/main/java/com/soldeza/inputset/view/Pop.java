/*
 * A popup window that ignores dismiss() unless setDissmiss(true) was called, so outside touches
 * and other dismiss requests leave it open; close() always closes it and resets ToolBean's fold
 * window show type to 0.
 */
package com.soldeza.inputset.view;

import android.view.View;
import android.widget.PopupWindow;

import com.soldeza.inputset.host.util.ToolBean;

public class Pop extends PopupWindow {
    private  boolean isDissmiss;
    public Pop() {
        super();
    }
    public Pop(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void dismiss() {   //      在这里判断是否dismiss
        if(isDissmiss){
            super.dismiss();
        }

    }

    public void close(){
        super.dismiss();
        ToolBean.getInstance().set_fold_windowShowType(0);
    }

    public void setDissmiss(boolean b){
        this.isDissmiss=b;
    }
}
