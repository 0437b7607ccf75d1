/*
 * Base screen for the app. onCreate inflates the subclass's layout, binds views with ButterKnife,
 * calls the init and setEvent hooks, then registers one broadcast receiver whose intents go to
 * receiveBroadcast, which subclasses override. Lifecycle methods also keep app-wide state: the
 * activity is added to PApplication on create and removed on destroy, and isInApplication is set
 * on resume and cleared on pause. LogoFloatService is stopped on resume and started on pause if
 * not already running. Further helpers cover wait dialogs, fullscreen and title-bar layout, the
 * current language code and network availability.
 */
package com.soldeza.inputset.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.soldeza.inputset.R;
import com.soldeza.inputset.event.BluetoothSwitchCloseEvent;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.sevice.LogoFloatService;
import com.soldeza.inputset.util.DialogAssistUtil;
import com.soldeza.inputset.util.FloatHelper;
import com.soldeza.inputset.util.HelpHelper;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.view.floatLogo.DisplayUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * The default setLayout returns this, so onCreate skips setContentView; subclasses that
     * inflate a layout return its resource id instead.
     */
    public static final int LAYOUT_NONE = -1;
    /**
     * Created in registerBroadcastReceiver during onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    /**
     * Holds the most recently built wait dialog. Each showWaitDialog call replaces this reference,
     * so dismissDialog acts only on the latest one.
     */
    public Dialog waitDialog;

    /**
     * Hook run by onCreate right after init; empty by default.
     */
    public void setEvent() {
    }

    public void showWaitDialog(boolean cancelable) {
        waitDialog = DialogAssistUtil.buildWaitDialog(this, cancelable);
        waitDialog.show();
    }

    public void showWaitDialog(boolean cancelable, String message) {
        waitDialog = DialogAssistUtil.buildWaitDialog(this, cancelable, message);
        waitDialog.show();
    }

    /**
     * Does nothing when no dialog has been built yet or the latest one is already hidden.
     */
    public void dismissDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * onKeyDown calls this hook for the back key; the default keeps normal back handling by
     * delegating to AppCompatActivity.onKeyDown.
     */
    public boolean onPhysicalBackKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void init() {

    }

    /**
     * Listens for the app's own connection, config and recovery actions, the system Bluetooth
     * state, ACL and bond actions, and locale changes. Every match is passed to receiveBroadcast
     * together with the intent's action.
     */
    public void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.soldeza.inputset.connectionSuccess");
        intentFilter.addAction("com.soldeza.inputset.connectionDefualt");
        intentFilter.addAction("com.soldeza.inputset.buttonConfig");
        intentFilter.addAction("com.soldeza.inputset.buttonNotification");
        intentFilter.addAction("com.soldeza.inputset.recoverSuccess");
        intentFilter.addAction("com.soldeza.inputset.updateDeviceInfo");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction("com.soldeza.inputset.switch_connectionSuccess");
        intentFilter.addAction("com.soldeza.inputset.switch_connectionDefualt");

        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                receiveBroadcast(action, intent);

            }
        };
        registerReceiver(receiver, intentFilter);
    }

    /**
     * A system locale change makes PApplication exit. Subclasses call this first, so the exit
     * starts before their own handling of the action.
     */
    public void receiveBroadcast(String action, Intent intent) {
        if (intent != null) {
            String changedAction = intent.getAction();
            if (changedAction.equals(Intent.ACTION_LOCALE_CHANGED)){
                PApplication.getIntance().exit();
            }
        }
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                break;
        }

    }

    /**
     * Acts only on Xiaomi or Redmi devices running Android 12 (API 31) or later. It posts a
     * BluetoothSwitchCloseEvent on the default EventBus and closes this screen; on other devices
     * nothing happens.
     */
    public void xiaoMiBLEDisconnect() {
        if ("Xiaomi".equals(Build.BRAND) || "Redmi".equals(Build.BRAND)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                EventBus.getDefault().post(new BluetoothSwitchCloseEvent());
                finish();
            }
        }
    }


    /**
     * Order matters here. The layout must be set before ButterKnife.bind can find views, init
     * needs the bound views, and the receiver is registered after init so broadcasts reach
     * subclasses only once their fields are prepared. setLayout is called twice, so overrides
     * should return the same id each time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //禁止锁屏
        if (LAYOUT_NONE != setLayout()) {
            setContentView(setLayout());
        }
        // Stores the language index in ParmsUtil before init, so subclasses can already use
        // getLanguageString there.
        getCurrentLanguage();
        ButterKnife.bind(this);
        init();
        setEvent();
        registerBroadcastReceiver();
        PApplication.getIntance().addActivity(this);

    }

    /**
     * From API 21 on, lets content draw behind the status and navigation bars. It also colors the
     * navigation bar with the given ARGB value and makes the status bar transparent. On older
     * versions nothing changes.
     */
    public void  setAndroid12_fullscreen_navigationBarColor(int  navigationBar_color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            getWindow().setNavigationBarColor(navigationBar_color); //设置手机底部虚拟按钮的颜色
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置Activit全屏，并可以绘制到刘海屏区域
     */
    public void set_fullScreen() {
        // Hides both bars in sticky immersive mode, so a swipe shows them briefly before they hide
        // again.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//布局位于状态栏下方
                //全屏
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                //隐藏导航栏
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getWindow().getDecorView().setSystemUiVisibility(flag);

        // From Android 9 (API 28), also allows drawing into the short-edge display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
            windowLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(windowLayoutParams);
        }

    }

    /**
     * 给标题栏设置Margin Top
     *
     * @param titlaBarView 标题栏View
     * @param viewLayoutType 布局类型 0 RelativeLayout，其他 ConstraintLayout
     */
    public  void setTitleBarViewRelMarginTop(View titlaBarView, int viewLayoutType) {
        // The margin equals the status bar height from DisplayUtil. The view's existing layout
        // params must match viewLayoutType, otherwise the cast throws ClassCastException.
        int top = DisplayUtil.getStatusBarHeight(this);
        if (viewLayoutType == 0) {
            RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) titlaBarView.getLayoutParams();
            paramsTitle.topMargin = top;
            titlaBarView.setLayoutParams(paramsTitle);
        } else {
            ConstraintLayout.LayoutParams paramsTitle = (ConstraintLayout.LayoutParams) titlaBarView.getLayoutParams();
            paramsTitle.topMargin = top;
            titlaBarView.setLayoutParams(paramsTitle);
        }

    }

    /**
     * Scans running services for the LogoFloatService class name and returns true if any entry
     * matches. onPause uses this to start the service only when it is not found.
     */
    public boolean AliveLogoFloatService(Context context) {
        String serviceName = "com.soldeza.inputset.sevice.LogoFloatService";
        // 创建一个boolean类型
        boolean isServiceRunning1 = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 遍历正在运行的服务
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // 如果存在
            if (serviceName.equals(info.service.getClassName())) {
                // 更改isServiceRunning
                isServiceRunning1 = true;
            }
        }
        return isServiceRunning1;
    }

    /**
     * Each resumed screen marks the app as in front, dismisses the FloatHelper and HelpHelper
     * overlays and stops LogoFloatService; onPause reverses the flag and the service.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PApplication.isInApplication = true;
        FloatHelper.getInstance().dismiss(this);
        HelpHelper.getInstance().dismiss(this);
        Intent service = new Intent(BaseActivity.this, LogoFloatService.class);
        stopService(service);

    }

    /**
     * 获取当前语言
     */
    protected void getCurrentLanguage() {
        // Maps the locale-resolved current_language string to an index in
        // ParmsUtil.phoneCurrentlanguage. The six known values give 0 to 5, and any other value
        // falls back to 4, the same index as the 英语 entry.
        String current_language = getResources().getString(R.string.current_language);
        if (current_language.equals("简体")) {
            ParmsUtil.phoneCurrentlanguage = 0;
        } else if (current_language.equals("繁体")) {
            ParmsUtil.phoneCurrentlanguage = 1;
        } else if (current_language.equals("日语")) {
            ParmsUtil.phoneCurrentlanguage = 2;
        } else if (current_language.equals("韩语")) {
            ParmsUtil.phoneCurrentlanguage = 3;
        } else if (current_language.equals("英语")) {
            ParmsUtil.phoneCurrentlanguage = 4;
        } else if (current_language.equals("德语")) {
            ParmsUtil.phoneCurrentlanguage = 5;
        } else {
            ParmsUtil.phoneCurrentlanguage = 4;
        }
    }

    /**
     * Turns ParmsUtil.phoneCurrentlanguage into a language code. For example, index 2 gives JPN
     * and index 5 gives DE, while an index outside 0 to 5 keeps the initial ENG.
     */
    protected String getLanguageString() {
        String language_str="ENG";
        if (ParmsUtil.phoneCurrentlanguage == 0) {
            language_str = "CHS";
        } else if (ParmsUtil.phoneCurrentlanguage == 1) {
            language_str = "CHT";
        } else if (ParmsUtil.phoneCurrentlanguage == 2) {
            language_str = "JPN";
        } else if (ParmsUtil.phoneCurrentlanguage == 3) {
            language_str = "KOR";
        } else if (ParmsUtil.phoneCurrentlanguage == 4) {
            language_str = "ENG";
        } else if (ParmsUtil.phoneCurrentlanguage == 5) {
            language_str = "DE";
        }
        return language_str;
    }

    /**
     * Clears the foreground flag and starts LogoFloatService when the running-service scan does
     * not find it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PApplication.isInApplication = false;
        if (!AliveLogoFloatService(BaseActivity.this)) {
            Intent service = new Intent(BaseActivity.this, LogoFloatService.class);
            startService(service);

        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, and the activity then leaves
        // PApplication's list.
        unregisterReceiver(receiver);
        super.onDestroy();
        PApplication.getIntance().removeActivity(this);

    }

    public int setLayout() {
        return LAYOUT_NONE;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onPhysicalBackKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise reports
     * whether the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

}
