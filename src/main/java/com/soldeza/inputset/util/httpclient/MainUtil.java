/*
 * Shared values for the HTTP layer: the success code BaseObserver checks, progress labels, and a
 * debug logger gated by a private flag.
 */
package com.soldeza.inputset.util.httpclient;

import android.util.Log;

public class MainUtil {
    /**
     * Not final, so reassigning it at runtime changes which codes BaseObserver treats as success.
     */
    public static int SUCCESS_CODE=200;
    //打印日志的标签
    public static String logger="RetrofitLog";
    public static String upZip="文件上传中...";
    public static String upMap="文件下载中...";
    private static boolean isPrintLog=true;
    /**
     * 日志打印
     * @param msg
     */
    public static void printLogger(String msg){
        if(isPrintLog==true){
            Log.d(logger, msg);
        }
    }
}
