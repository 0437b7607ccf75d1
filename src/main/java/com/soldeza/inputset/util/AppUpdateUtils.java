/*
 * Checks a server for a newer app version, then shows an update dialog or an "already latest"
 * toast. `getAppVersion` makes the request on the io scheduler and handles the reply on the main
 * thread, caching it in `appVersion`. `updateApp` reuses that cache to skip the request when a
 * download URL is already known. `updateType` (0 automatic, 1 user-initiated) and
 * `updateActivity`, set through `setUpdateActivity`, must be in place before the async reply
 * arrives, because the callbacks read them. The `currentActtivity` values 1 and 4 decide whether
 * anything is shown.
 */
package com.soldeza.inputset.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.ViewGroup;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.VersionTestBean;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.httpclient.BaseEntry;
import com.soldeza.inputset.util.httpclient.BaseObserver;
import com.soldeza.inputset.util.httpclient.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 软件更新
 */
public class AppUpdateUtils {
    /**
     * Volatile so the double-checked locking in `getInstance` never hands out a partly built
     * object.
     */
    private static volatile AppUpdateUtils instance = null;//单例模式

    public static AppUpdateUtils getInstance() {//单例模式
        if (instance == null) {
            synchronized (AppUpdateUtils.class) {
                if (instance == null) {
                    instance = new AppUpdateUtils();
                }
            }
        }
        return instance;
    }
    private AppUpdateUtils(){

    }

    public VersionTestBean appVersion;//App版本信息
    public Dialog appDialog;//app更新对话框
    public Activity updateActivity;//要在哪个页面更新

    /**
     * `setUpdateActivity` resets this to 0, so a manual check must pass 1 again through
     * `getAppVersion`.
     */
    public int updateType;//更新的类型,  0为不动， 1为用户主动点击更新

    /**
     * 获取服务器版本
     */
    public void getAppVersion( int type, Handler handler) {

        //用户协议尚未显示过时不检查更新
        if(Prefs.getInstance().getInt("showUserAgreementCount", 0) == 0){
            // Returns with no request and no callback, and leaves `updateType` unchanged.
            return;
        }

        // Stored on the singleton for the async callbacks; a second call before the reply arrives
        // overwrites it for both requests.
        this.updateType = type;

        // This starting value is always replaced below: language 0 gives chs, and any other value
        // gives en.
        String lang = "&lang=chs";

        if(ParmsUtil.phoneCurrentlanguage == 0){  // 中文
            lang = "&lang=chs";
        }else {
            lang = "&lang=en";
        }

        // The query carries the installed version code and the language; results are observed on
        // the main thread, so the dialog and toast run on the UI thread.
        RetrofitUtil.getInstance().initRetrofit().getVersion("http://update.example/gamepad/public/index.php?s=api/app_version&t=android&version="+ VersionUtil.getInstance().getVersionCode(PApplication.getIntance())+lang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VersionTestBean>() {
                    @Override
                    protected void onSuccess(BaseEntry<VersionTestBean> t) {
                        appVersion = t.getData();
                        //空指针崩溃  appVersion.getDownload_url()
                        if(appVersion != null && (!StringUtil.isEmpty(appVersion.getDownload_url()))){

                            // The dialog opens for page 1 on any check, but for page 4 only on a
                            // manual check.
                            if(PApplication.getIntance().currentActtivity == 1 || (PApplication.getIntance().currentActtivity == 4 && updateType == 1)){

                                showAppUpdateDialog(updateActivity, handler);
                            }

                        }

                        // A null URL counts as "latest" on a manual check; an empty non-null URL
                        // matches neither branch, so nothing is shown.
                        if(appVersion != null && appVersion.getDownload_url() == null && updateType == 1){
                            if(PApplication.getIntance().currentActtivity == 1 || PApplication.getIntance().currentActtivity == 4){
                                appIsLatestVersion(updateActivity);
                            }

                        }

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        //网络错误
                        if(appVersion == null){
                            if(updateType == 1){//上次是手动点击更新的 那么就提醒用户 最新版本
                                if(PApplication.getIntance().currentActtivity == 1 || PApplication.getIntance().currentActtivity == 4){
                                    appIsLatestVersion(updateActivity);
                                }

                            }
                        }
                    }
                });
    }

    /**
     * 显示更新app应用对话框
     *
     * @param activty
     */
    public void showAppUpdateDialog(final Activity activty, Handler handler) {
        // Builds a new dialog only when there is none or the previous one is closed, so repeated
        // calls never stack dialogs; `appVersion` must be non-null.
        if (appDialog == null || !appDialog.isShowing()) {

            //版本名称  版本描述  apk下载地址  app更新的大小  是否立即强制更新  上下文  对话框样式类型
            appDialog = VersionUtil.getInstance().showVersionDialog(activty, appVersion.getVersion_name(), appVersion.getDescription(),
                                            appVersion.getDownload_url(), appVersion.getFile_size(),appVersion.getIs_force() == 0 ? false : true,
                                            activty,1, 2, handler);

        }
    }

    /**
     * 当前app已是最新版本
     *
     * @param activity
     */
    public void appIsLatestVersion(Activity activity) {
        ToastUtil.ToastShow(activity, (ViewGroup) activity.findViewById(R.id.toast_layout_root), activity.getResources().getString(R.string.is_new));
    }

    public void setUpdateActivity(Activity activity){
        updateActivity = activity;
        updateType = 0;
    }

    /**
     * Offline, it only shows a toast; with a cached download URL, it skips the network and shows
     * the dialog; otherwise it fetches with `upType`.
     */
    public void updateApp(Activity activity, Handler handler, int upType){
        if(ToolBean.getInstance().isNetworkConnected(activity)){
            if(appVersion == null || StringUtil.isEmpty(appVersion.getDownload_url())){
                getAppVersion(upType, handler);
            }else {
                showAppUpdateDialog(activity, handler);

            }
        }else {
            ToastUtil.ToastShow(activity, (ViewGroup) activity.findViewById(R.id.toast_layout_root), activity.getResources().getString(R.string.check_internet));
        }
    }
}
