/*
 * Runs as a started, unbound service that turns connectivity broadcasts into EventBus events and
 * manages a floating overlay holding two logo images. onCreate registers the receiver and stores
 * the running instance in a static field, which the static ShowFloat and HideFloat use to start
 * the service or remove the overlay. Tapping the logo while the Bluetooth helper reports a
 * connection dismisses any help view and asks ZXBTHelper to show its float view. If FloatHelper is
 * not showing, it also schedules a runnable three seconds later that swaps the visible logo and
 * rebuilds the overlay only if FloatHelper is showing by then. onDestroy unregisters the receiver
 * and cancels that pending runnable.
 */
package com.soldeza.inputset.sevice;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.event.HasNetEvent;
import com.soldeza.inputset.event.NetEvent;
import com.soldeza.inputset.interf.OnFloatShowLinstener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.FloatHelper;
import com.soldeza.inputset.util.HelpHelper;
import com.soldeza.inputset.util.ZXBTHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself with ZXBTHelper as the float-show listener in onCreate; its showViewFolat
 * callback does nothing.
 */
public class NetService extends Service implements OnFloatShowLinstener{



    // -- 悬浮框
    WindowManager manager;
    WindowManager.LayoutParams params;

    RelativeLayout mFloatLayout;
    ImageView logo, logo1;
    /**
     * Holds the logo's measured width once SetFloatView has measured the layout, and zero before
     * that.
     */
    int mFloatLayout_h = 0;
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    /**
     * Set in onCreate and cleared by Hide, not by onDestroy; ShowFloat starts the service only
     * while this is null.
     */
    private static NetService Instance;

    // -- 监听网络
    private MyReceiver mReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is reached only through
        // startService and the static helpers.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();



        // The null check keeps one receiver registration per service object, which matches the
        // single unregister in onDestroy.
        if (mReceiver == null){
            mReceiver = new MyReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, mFilter);
        }


        Instance = this;
        ZXBTHelper.getInstance().setonFloatShowLinstener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the pending runnable keeps it from touching the overlay views after the service
        // is gone.
        unregisterReceiver(mReceiver);

        if(handler!=null&&runnable!=null)
        handler.removeCallbacks(runnable);
    }

    /**
     * When an instance already exists this does nothing, so a running service is not asked to
     * re-add its overlay.
     */
    public static void ShowFloat(Context context){
        if(Instance == null){
            context.startService(new Intent(context, NetService.class));
        }
    }

    /**
     * Removes the overlay of the current instance but leaves the service running; with no instance
     * it is a no-op.
     */
    public static void HideFloat(){
        if(Instance != null){
            Instance.Hide();
        }
    }

    /*隐藏*/
    public void hidefolat(){

        // Hides whichever logo is showing: logo if it is visible, otherwise logo1.
        if(logo.getVisibility() == View.VISIBLE){
            logo.setVisibility(View.GONE);
        }else {
            logo1.setVisibility(View.GONE);
        }

    }
    /*隐藏悬浮框*/
    public void Hide(){
        // Instance is cleared before the null check, so a later ShowFloat starts the service again
        // even when no overlay was ever added.
        Instance = null;
        if (manager == null || mFloatLayout == null) {
            return;
        }
        manager.removeView(mFloatLayout);
        mFloatLayout.removeAllViews();
    }

    /*设置悬浮框*/
    private void SetFloatView(){

        mFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_layout, null);
        logo = (ImageView) mFloatLayout.findViewById(R.id.logo);
        logo1 = (ImageView) mFloatLayout.findViewById(R.id.logo1);


        // The logo starts hidden while the app is in the foreground or the controller is not
        // connected.
        if (PApplication.isInApplication || !BlueToothHelper.getInstance().isConnection()){//app应用前台或者手柄未连接时隐藏悬浮框
            logo.setVisibility(View.GONE);
        }


        // Measuring with UNSPECIFIED gives the logo a measured size before the layout is attached,
        // which the width below and the drag offsets rely on.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mFloatLayout_h = logo.getMeasuredWidth();

        // 点击事件
        logo.setOnClickListener(clickListener);

        // 位置及参数
        params = getParamsSys();

        // 加入
        manager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        // Adding an overlay window of these types requires the overlay (system alert window)
        // permission.
        manager.addView(mFloatLayout, params);
    }

    /*拖动事件设置*/
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        // These fields keep their values between the events of one gesture and are reset on each
        // ACTION_DOWN.
        boolean ismove = false;
        int downX = 0,downY = 0;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int i = (int) event.getRawX();
            int i2 = (int) event.getRawY();

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    temp[0] = (int) event.getX();
                    temp[1] = i2 - v.getTop();
                    //默认不移动
                    ismove = false;
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Centres the logo horizontally under the finger with its bottom at the
                    // finger: raw (300, 500) with an 80×80 logo gives x = 260, y = 420.
                    params.x = (int) event.getRawX() - logo.getMeasuredWidth() / 2;
                    params.y = (int) event.getRawY() - logo.getMeasuredHeight();
                    manager.updateViewLayout(mFloatLayout, params);
                    // The threshold is 10 px on either axis from the down point, so a finger
                    // moving from x 100 to 112 counts as a drag; once set, ismove stays true until
                    // the next ACTION_DOWN.
                    if (Math.abs(downX - i) > 10 || Math.abs(downY - i2) > 10) {
                        //滑动距离超过阈值，认为是拖动而不是点击
                        ismove = true;
                        break;
                    }

                    break;
                case (MotionEvent.ACTION_UP):
                    //抬起时不是移动拖放，就认为是点击
                    if (!ismove) {
                        //响应点击事件,这里是直接跳转页面
                        startActivity();
                    }
                    break;
            }
            return false;
        }

        int[] temp = {0, 0};
    };
    Handler handler = new Handler();
    Runnable runnable;

    /*单击事件*/
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Taps are ignored entirely while no controller is connected.
            if(!BlueToothHelper.getInstance().isConnection()){
                return;
            }

            if(HelpHelper.getInstance().isShow()){
                HelpHelper.getInstance().dismiss(PApplication.getIntance().getApplicationContext());
            }
            ZXBTHelper.getInstance().showFloatView();

            if (!FloatHelper.getInstance().isShow()) {

                // The runnable is built once and reused, and each qualifying tap posts it again,
                // so several runs can be pending at the same time.
                if(runnable == null){
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Swaps visibility so exactly one of the two logos shows after each
                            // run.
                            if(logo.getVisibility()  == View.VISIBLE){
                                logo1.setVisibility(View.VISIBLE);
                                logo.setVisibility(View.GONE);
                            }else {
                                logo1.setVisibility(View.GONE);
                                logo.setVisibility(View.VISIBLE);
                            }
                            // Clears the old layout's children before SetFloatView inflates a new
                            // layout and adds it as a new overlay window.
                            mFloatLayout.removeAllViews();
                            if (FloatHelper.getInstance().isShow()) {
                                Log.d("ccccc", "正在显示");
                                SetFloatView();
                            } else {
                                Log.d("ccccc", "不在显示");
                            }

                        }
                    };
                }
                // Runs 3000 ms after the tap on the thread whose looper the handler was created
                // with.
                handler.postDelayed(runnable, 3000);
            }

        }
    };

    /*点击图标打开app*/
    public void startActivity() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(getApplicationContext(), ConnectionActivity.class);

        // 设置FLAG_ACTIVITY_NEW_TASK为了确保目标Activity启动在一个新的Task中
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its
        // extras; send throws CanceledException if it was cancelled, which is only printed.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){

                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();

                //判断网络状态
                if(info != null&&info.isAvailable()){
                    EventBus.getDefault().post(new HasNetEvent());
                }else {
                    EventBus.getDefault().post(new NetEvent());
                }

            }
        }
    }

    /*参数设置*/
    private WindowManager.LayoutParams getParamsSys() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // API 26 and later need TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 26) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        wmParams.format = PixelFormat.RGBA_8888;    // 背景
        // FLAG_NOT_FOCUSABLE keeps key input and focus with the windows behind the overlay.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    /**
     * Intentionally empty; the callback from ZXBTHelper changes nothing here.
     */
    @Override
    public void showViewFolat() {

    }
}
