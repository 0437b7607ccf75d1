package com.soldeza.inputset.host.view;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Process-wide holder for two loading HUDs, one for requests and one for connecting.
 */
public class SimplifyLoadDataDialog {
    public KProgressHUD loadWindow; // 等待请求
    public KProgressHUD connectLoadWindow; // 连接等待

    private volatile static SimplifyLoadDataDialog instance;

    /**
     * Double-checked locking. volatile keeps other threads from seeing a half-built instance.
     */
    public static SimplifyLoadDataDialog getInstance() {
        if (instance == null) {
            synchronized (SimplifyLoadDataDialog.class) {
                if (instance == null) {
                    instance = new SimplifyLoadDataDialog();
                }
            }
        }
        return instance;
    }

    private SimplifyLoadDataDialog() {

    }

    /**
     * The HUD is built once with the first context and then reused. Later context arguments are
     * ignored while loadWindow exists.
     */
    public void showLoadingWindow(Context context) {
        if (loadWindow != null && !loadWindow.isShowing()) {
            loadWindow.show();
        } else if (loadWindow == null) {
            loadWindow = LoadWindow.show(context, "");
        }
    }


    public void showConnectLoadingWindow(Context context) {
        if (connectLoadWindow != null && !connectLoadWindow.isShowing()) {
            connectLoadWindow.show();
        }else if(connectLoadWindow == null){
            connectLoadWindow = LoadWindow.show(context);
        }
    }

    /**
     * Only dismisses. The HUD is kept for the next show.
     */
    public void disLoadingWindow(){
        if (loadWindow != null && loadWindow.isShowing()) {
            loadWindow.dismiss();
        }
    }

    public void disConnectLoadingWindow(){
        if (connectLoadWindow != null && connectLoadWindow.isShowing()) {
            connectLoadWindow.dismiss();
        }
    }

    public boolean isLoadingWindowShowing(){
        return loadWindow != null && loadWindow.isShowing();
    }

    public boolean isConnectLoadingWindowShowing(){
        return connectLoadWindow != null && connectLoadWindow.isShowing();
    }


}
