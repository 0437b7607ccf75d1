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
     * A given context builds a new HUD for its screen. A fragment that is not attached yet passes
     * null, and the HUD of the last show is shown again. Nothing happens while loadWindow is
     * showing.
     */
    public void showLoadingWindow(Context context) {
        if (loadWindow != null && !loadWindow.isShowing() && context == null) {
            loadWindow.show();
        } else if (context != null && (loadWindow == null || !loadWindow.isShowing())) {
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
     * Only dismisses. The HUD is kept for a show without a context.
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
