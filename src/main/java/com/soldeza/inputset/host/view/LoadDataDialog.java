/*
 * Keeps one process-wide pair of progress HUDs, one for before connecting and one for while
 * connecting, so callers anywhere show and hide the same instances. Each show method builds its
 * HUD through LoadWindow on first use and afterwards only re-shows it, and the dismiss methods
 * only hide it. A HUD therefore stays bound to the first Context passed in until setDialogNull
 * clears loadWindow; connectLoadWindow has no such reset.
 */
package com.soldeza.inputset.host.view;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class LoadDataDialog {
    private static volatile LoadDataDialog instance = null;
    public KProgressHUD loadWindow;//连接前加载

    public KProgressHUD connectLoadWindow;//连接中加载

    public static LoadDataDialog getInstance(){
        // Double-checked locking; volatile keeps other threads from seeing a half-built instance.
        if (instance==null){
            synchronized (LoadDataDialog.class){
                if (instance==null){
                    instance = new LoadDataDialog();
                }
            }
        }
        return instance;
    }

    private LoadDataDialog(){}

    public void showLoadingWindow(Context mContext){
        // A HUD already showing is left alone, so repeated calls don't stack windows.
        if (loadWindow!=null&&!loadWindow.isShowing()){
            loadWindow.show();
        }
        else if(loadWindow==null){
            loadWindow =  LoadWindow.show(mContext, "");
        }
    }

    public void showConnectLoadingWindow(Context mContext){
        if (connectLoadWindow!=null&&!connectLoadWindow.isShowing()){
            connectLoadWindow.show();
        }else if(connectLoadWindow==null){
            connectLoadWindow =  LoadWindow.show(mContext);
        }
    }

    public void disLoadingWindow(){
        if (loadWindow!=null&&loadWindow.isShowing()){
            loadWindow.dismiss();
        }
    }
    public void disConnectLoadingWindow(){
        if (connectLoadWindow!=null&&connectLoadWindow.isShowing()){
            connectLoadWindow.dismiss();
        }
    }
    public boolean isLoadingWindowShowing(){
        return loadWindow != null && loadWindow.isShowing();
    }

    public boolean isConnectLoadingWindowShowing(){
        return connectLoadWindow != null && connectLoadWindow.isShowing();
    }

    public void setDialogNull() {
        loadWindow = null;
    }
}
