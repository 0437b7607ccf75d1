/*
 * Shows a small draggable logo in a system overlay window while a Bluetooth device is connected.
 * It snaps the logo to a screen edge after a drag, and a tap toggles another float view through
 * helper singletons. SetFloatView builds the window from the saved ParmsUtil position or a default
 * one, and it can be reached from onStart, showlogofolat, showViewFolat or a click. The touch
 * listener moves the window, stickToSide animates it to the chosen edge, and
 * updateViewLayoutLeftOrRight posts a delayed margin change that tucks the logo half off-screen.
 * All of this runs on the main-thread Handler and shares the static Instance and the ParmsUtil
 * statics, while autoCheckOriRunnable polls each second for rotation changes.
 */
package com.soldeza.inputset.sevice;

import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.event.LogoFloatEvent;
import com.soldeza.inputset.event.LogoFloatShowEvent;
import com.soldeza.inputset.interf.OnFloatShowLinstener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.FloatHelper;
import com.soldeza.inputset.util.HelpHelper;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.floatLogo.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogoFloatService extends Service implements OnFloatShowLinstener {
    /**
     * Set in onCreate and cleared in Hide; ShowFloat reads it so the service is started only when
     * no instance is alive.
     */
    public static LogoFloatService Instance;
    /**
     * Created lazily by showViewFolat or the click listener, whichever runs first, and reused
     * afterwards; both create the same body, which removes the window and rebuilds it.
     */
    Runnable runnable;
    WindowManager manager;
    RelativeLayout mFloatLayout;
    WindowManager.LayoutParams params;
    private int phoneWidth;
    private int phoneHeight;
    ImageView logo;
    Handler handler = new Handler();
    private Point point = new Point();
    private Rect mDeleteRect = new Rect();
    RelativeLayout rl_parent;
    ImageView logo1;
    int mFloatLayout_h = 0;
    /**
     * Holds the one pending margin change; updateViewLayoutLeftOrRight cancels it before posting a
     * new one, so only the latest requested side takes effect.
     */
    Runnable stickRunnable;
    ValueAnimator animator;
    /**
     * Target coordinate of the snap animation; in landscape it is a y value despite the name.
     */
    int finalMoveX;
    /**
     * Reposts itself through autoCheckOri at the end of every run, whichever branch is taken, so
     * once started it polls every second until onDestroy removes it. ParmsUtil.beforeScreen keeps
     * the last orientation seen (0 landscape, 1 portrait), so the logo is moved once per change,
     * not every second. Example with a real size of 1080x2340: the longer side is 2340, so
     * landscape gives x = 1170 + 234*3 = 1872.
     */
    private Runnable autoCheckOriRunnable = new Runnable() {
        @Override
        public void run() {
            // While PApplication.isInApplication is true nothing is moved, but the polling still
            // continues below.
            if (!PApplication.isInApplication) {

                if (isHorizontalScreen()) {
                    if (ParmsUtil.beforeScreen != 0) {
                        ParmsUtil.beforeScreen = 0;
                        int phoneWidthresult = phoneWidth > phoneHeight ? phoneWidth : phoneHeight;
                        params.x = phoneWidthresult / 2 + phoneWidthresult / 10 * 3;
                        params.y = -DisplayUtil.dip2px(mViewWidth) / 2;
                        ParmsUtil.toleftOrRightsideType = 6;
                        // The second call cancels the runnable posted by the first, so the first
                        // call only pushes params to the window, and the margins applied are those
                        // of type 6.
                        updateViewLayoutLeftOrRight(2);
                        updateViewLayoutLeftOrRight(6);
                    }
                } else {
                    if (ParmsUtil.beforeScreen != 1) {
                        ParmsUtil.beforeScreen = 1;
                        params.x = 0;
                        int phoneWidthresult = phoneWidth > phoneHeight ? phoneWidth : phoneHeight;
                        params.y = phoneWidthresult / 2 - DisplayUtil.dip2px(mViewWidth);
                        ParmsUtil.toleftOrRightsideType = 0;
                        updateViewLayoutLeftOrRight(2);
                        updateViewLayoutLeftOrRight(3);
                    }
                }
            }
            autoCheckOri();
        }
    };
    /**
     * System touch slop in pixels; a drag must exceed it on either axis before the press stops
     * counting as a tap.
     */
    final int mTouchSlop = ViewConfiguration.get(PApplication.getIntance()).getScaledTouchSlop();
    /**
     * Size in dp of both the overlay window and the logo inside it; a 20 dp margin therefore hides
     * half the logo.
     */
    private static final int mViewWidth = 40;
    /**
     * ismove is true from ACTION_DOWN and turns false once the finger passes the slop, so it marks
     * "still a tap" and is also the value returned from onTouch.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        int[] temp = {0, 0};
        int startX;
        int startY;
        boolean ismove = false;
        int downX = 0;
        int downY = 0;
        long uptime = 0;
        long downtime = 0;
        long duarinTime = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            final int action = event.getActionMasked();
            // The removal rectangle is built once, on the first touch, from point and the logo's
            // measured size shifted by half the logo, then reused; isRemove tests the logo centre
            // against it, and a hit skips the snap.
            if (mDeleteRect.isEmpty()) {

                mDeleteRect.set(point.x - logo.getMeasuredWidth(), point.y - logo.getMeasuredHeight(), point.x, point.y);
                mDeleteRect.left += logo.getWidth() / 2;
                mDeleteRect.top += logo.getHeight() / 2;
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Cancels a pending tuck so the logo is not pushed off-screen mid-drag; type 2
                    // then resets its margins to zero so it is fully visible.
                    handler.removeCallbacks(stickRunnable);
                    stickRunnable = null;
                    updateViewLayoutLeftOrRight(2);
                    // Offset of the finger inside the logo, subtracted from the raw position
                    // during moves so the window does not jump. Example: a press 30 px inside the
                    // logo, then a move to rawX 500, gives params.x = 470.
                    startX = (int) event.getX();
                    startY = (int) event.getY();
                    ismove = true;
                    downtime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    uptime = System.currentTimeMillis();
                    duarinTime = (uptime - downtime);
                    // Counts as a click when the finger never left the slop or the press lasted
                    // under 100 ms.
                    if (ismove || duarinTime < 100) {
                        logo.performClick();
                    }
                    boolean isRemove = isRemove((params.x + (logo.getMeasuredWidth() >> 1)), (int) (params.y + (logo.getMeasuredHeight() >> 1)));
                    // Screen size is read again because the device may have rotated since the
                    // window was built.
                    Display defaultDisplay = manager.getDefaultDisplay();
                    Point outSize = new Point();
                    defaultDisplay.getRealSize(outSize);
                    phoneWidth = outSize.x;
                    phoneHeight = outSize.y;

                    // In landscape the logo snaps to the top or bottom (types 4 and 5), in
                    // portrait to the left or right (types 0 and 1), chosen by which half holds
                    // its centre. Example: portrait width 1080 with a 120 px logo whose centre is
                    // at 600 snaps right, with finalMoveX = 960.
                    if (isHorizontalScreen()) {
                        if (params.y + (logo.getMeasuredHeight() / 2) >= manager.getDefaultDisplay().getHeight() / 2) {
                            finalMoveX = phoneHeight - logo.getMeasuredHeight();
                            ParmsUtil.toleftOrRightsideType = 5;

                        } else {
                            finalMoveX = 0;
                            ParmsUtil.toleftOrRightsideType = 4;
                        }
                    } else {
                        if (params.x + logo.getMeasuredWidth() / 2 >= manager.getDefaultDisplay().getWidth() / 2) {
                            finalMoveX = phoneWidth - logo.getMeasuredWidth();
                            ParmsUtil.toleftOrRightsideType = 1;
                        } else {
                            finalMoveX = 0;
                            ParmsUtil.toleftOrRightsideType = 0;
                        }
                    }

                    if (!isRemove) {

                        stickToSide();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(startX - event.getX()) >= mTouchSlop
                            || Math.abs(startY - event.getY()) >= mTouchSlop) {
                        ismove = false;
                    }
                    // Window gravity is LEFT|TOP, so these raw coordinates are offsets from the
                    // screen's top-left corner.
                    params.x = (int) event.getRawX() - startX;
                    params.y = (int) event.getRawY() - startY;
                    manager.updateViewLayout(mFloatLayout, params);
                    break;
            }
            return ismove;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
        // Registers as the float-show listener, so ZXBTHelper can call showViewFolat; EventBus
        // registration is needed for both @Subscribe handlers and is undone in onDestroy.
        ZXBTHelper.getInstance().setonFloatShowLinstener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d("cccc", "启动了了");
        //蓝牙连接的时候才显示出来
        if (BlueToothHelper.getInstance().isConnection()) {
            if (Settings.canDrawOverlays(PApplication.getIntance())) {

                if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
                    if (!"".equals(BlueToothHelper.getInstance().getDevice().getVid()) && BlueToothHelper.getInstance().getDevice().getVid() != null) {
                        if (manager != null && mFloatLayout != null) {
                            manager.removeView(mFloatLayout);
                        }
                        if (mFloatLayout != null) {
                            mFloatLayout.removeAllViews();
                            mFloatLayout = null;
                        }
                        SetFloatView();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /****
         * 取消注册方法
         */
        EventBus.getDefault().unregister(this);
        // Removes the window, clears Instance and calls stopSelf; the callbacks removed next would
        // otherwise keep firing, and the orientation poll would repost itself forever.
        Hide();

        Log.d("cccc", "销毁了");
        if (null != handler) {
            if (null != runnable) {
                handler.removeCallbacks(runnable);
            }
        }
        if (null != handler) {
            if (null != autoCheckOriRunnable) {
                handler.removeCallbacks(autoCheckOriRunnable);
            }
        }
        if (null != handler) {
            if (null != stickRunnable) {
                handler.removeCallbacks(stickRunnable);
            }
        }
    }

    /****
     * 订阅者复写方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hidelogofloat(LogoFloatEvent event) {
        // Runs on the main thread; it removes the window but leaves the service running and
        // Instance set, and it hides logo so that showlogofolat will rebuild it.
        Log.d("ccccc", "隐藏了111");
        if (manager != null && mFloatLayout != null) {
            manager.removeView(mFloatLayout);
        }

        if (mFloatLayout != null) {
            mFloatLayout.removeAllViews();
            mFloatLayout = null;
        }

        if (logo != null) {
            logo.setVisibility(View.GONE);
        }
    }

    //显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showlogofolat(LogoFloatShowEvent event) {

        // SetFloatView never removes an existing window, so it is called only when no logo was
        // made yet or the logo was hidden, which avoids adding a duplicate.
        if (BlueToothHelper.getInstance().isConnection()) {
            if (logo==null||logo.getVisibility()!=View.VISIBLE){
        SetFloatView();}

        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void showViewFolat() {

        // Called from ZXBTHelper; after 500 ms the current window is removed and rebuilt at the
        // saved position.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {

                    if (manager != null && mFloatLayout != null) {
                        manager.removeView(mFloatLayout);
                    }
                    SetFloatView();


                }
            };
        }
        handler.postDelayed(runnable, 500);
    }

    public static void ShowFloat(Context context) {
        // Does nothing when an instance exists, so the current window and its position stay as
        // they are.
        if (null == Instance) {
            // 启Service
            Intent service = new Intent(context, LogoFloatService.class);
            context.startService(service);
        }
    }

    public static void HideFloat() {
        if (null != Instance) {
            Instance.Hide();
        }
    }

    /**
     * -----------------------------------浮窗功能代码-----------------------------------------
     */

    public void Hide() {
        // Instance is cleared first, so a later ShowFloat starts a fresh service.
        Instance = null;
        if (manager != null && mFloatLayout != null) {
            manager.removeView(mFloatLayout);
        }

        if (mFloatLayout != null) {
            mFloatLayout.removeAllViews();
            mFloatLayout = null;
        }
        stopSelf();
    }

    public void SetFloatView() {
        // Without overlay permission it returns before touching any state, and the old window
        // fields stay as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                return;
            }
        }
       LayoutInflater inflater = LayoutInflater.from(getApplication());
        mFloatLayout = (RelativeLayout) inflater.inflate(R.layout.float_layout, null);
        logo = (ImageView) mFloatLayout.findViewById(R.id.logo);
        // An UNSPECIFIED measure gives the logo its natural size before it is attached, so the
        // measured values are usable straight away.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        mFloatLayout_h = logo.getMeasuredWidth();
        logo.setOnTouchListener(touchListener);
        logo.setOnClickListener(clickListener);
        params = getParamsSys();
        manager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        Point outSize = new Point();
        defaultDisplay.getRealSize(outSize);
        phoneWidth = outSize.x;
        phoneHeight = outSize.y;
        // A saved position of exactly (0, 0) counts as none. Default in portrait, with s =
        // dip2px(40) on a 1080x2340 screen: x = 0, y = 1170 - s, left edge at mid-height.
        if (ParmsUtil.floatX == 0 && ParmsUtil.floatY == 0) {
            if (isHorizontalScreen()) {
                this.params.x = this.phoneWidth / 2 + this.phoneWidth / 10 * 3;
                this.params.y = -DisplayUtil.dip2px(mViewWidth) / 2;
            } else {
                this.params.x = 0;
                this.params.y = this.phoneHeight / 2 - DisplayUtil.dip2px(mViewWidth);
            }
        }else {
            this.params.x = ParmsUtil.floatX;
            this.params.y = ParmsUtil.floatY;
        }
        manager.addView(mFloatLayout, params);
        // 设置隐藏虚拟键盘，全屏
        mFloatLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        // Both branches do the same thing: reset the margins, then replace that with the saved
        // side type, which also republishes the position to ParmsUtil.
        if (isHorizontalScreen()) {
            updateViewLayoutLeftOrRight(2);
            updateViewLayoutLeftOrRight(ParmsUtil.toleftOrRightsideType);

        } else {
            updateViewLayoutLeftOrRight(2);
            updateViewLayoutLeftOrRight(ParmsUtil.toleftOrRightsideType);
        }


        if (!PApplication.isInApplication) {

            // Starts the one-second orientation poll, which keeps reposting itself from then on.
            autoCheckOri();
        }


    }

    public void autoCheckOri() {
        // Posts a single run; the repetition comes from the runnable calling this method again.
        handler.postDelayed(autoCheckOriRunnable, 1000);
    }

    /**
     * 判断是否是横竖屏
     *
     * @return true->横屏，false->竖屏
     */
    private boolean isHorizontalScreen() {
        // Landscape means a display rotation of 90 or 270 degrees from the natural orientation.
        WindowManager windowManager = (WindowManager) PApplication.getIntance().getSystemService(WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isRemove(int centerX, int centrY) {

        return mDeleteRect.contains(centerX, centrY);
    }

    private void stickToSide() {
        if (isHorizontalScreen()) {
            // The duration equals the pixel distance in ms, so a 300 px trip lasts 300 ms and no
            // distance gives an instant finish; BounceInterpolator makes the logo bounce as it
            // reaches the edge.
            animator = ValueAnimator.ofInt(params.y, finalMoveX).setDuration(Math.abs(params.y - finalMoveX));
        } else {
            animator = ValueAnimator.ofInt(params.x, finalMoveX).setDuration(Math.abs(params.x - finalMoveX));
        }
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                if (isHorizontalScreen()) {
                    params.y = (int) value.getAnimatedValue();
                } else {
                    params.x = (int) value.getAnimatedValue();
                }
                ParmsUtil.setFloatXY(params.x, params.y);
                // Each frame pushes the window and restarts the one-second delayed tuck, so the
                // half-hide happens one second after the last frame.
                updateViewLayoutLeftOrRight(ParmsUtil.toleftOrRightsideType);
            }
        });

        animator.start();
    }

    /**
     * Pushes params to the window now, then posts a margin change: immediately for types 2, 3 and
     * 6, after one second otherwise. Negative 20 dp margins push the 40 dp logo half outside its
     * 40 dp window. Types 0 and 3 tuck it left, 1 right, 4, 6 and 7 top, 5 bottom, and 2 or any
     * unknown value shows it fully.
     */
    private void updateViewLayoutLeftOrRight(final int type) {

        if (mFloatLayout != null && params != null) {
            manager.updateViewLayout(mFloatLayout, params);
        }

        int duration = 1000;
        if (type == 2 || type == 3 || type == 6) {
            duration = 0;
        }
        // Cancelling first keeps a single pending change; the null check that follows always
        // passes afterwards.
        if (stickRunnable != null) {
            handler.removeCallbacks(stickRunnable);
            stickRunnable = null;
        }
        if (stickRunnable == null) {
            stickRunnable = new Runnable() {
                @Override
                public void run() {

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(mViewWidth), DisplayUtil.dip2px(mViewWidth));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    switch (type) {
                        case 0:
                            layoutParams.setMargins(-DisplayUtil.dip2px(20), 0, 0, 0);
                            break;
                        case 1:
                            layoutParams.setMargins(DisplayUtil.dip2px(20), 0, -DisplayUtil.dip2px(20), 0);
                            // Pins the window to the right edge: x = phoneWidth - s, e.g. 1080 -
                            // s.
                            params.x = phoneWidth - DisplayUtil.dip2px(mViewWidth);
                            break;
                        case 2:
                            layoutParams.setMargins(0, 0, 0, 0);
                            break;
                        case 3:
                            layoutParams.setMargins(-DisplayUtil.dip2px(20), 0, 0, 0);
                            break;
                        case 4:
                            layoutParams.setMargins(0, -DisplayUtil.dip2px(20), 0, 0);
                            break;
                        case 5:
                            layoutParams.setMargins(0, DisplayUtil.dip2px(20), 0, -DisplayUtil.dip2px(20));
                            break;
                        case 6:
                            layoutParams.setMargins(0, -DisplayUtil.dip2px(20), 0, 0);
                            break;
                        case 7:
                            layoutParams.setMargins(0, -DisplayUtil.dip2px(20), 0, 0);
                            break;
                        default:
                            layoutParams.setMargins(0, 0, 0, 0);
                            break;

                    }
                    logo.setLayoutParams(layoutParams);
                    // Saves the position, so the next SetFloatView restores it instead of using
                    // the default.
                    ParmsUtil.setFloatXY(params.x, params.y);
                    if (mFloatLayout != null && params != null) {
                        manager.updateViewLayout(mFloatLayout, params);
                    }

                }
            };
        }
        handler.postDelayed(stickRunnable, duration);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Taps are ignored while no device is connected.
            if (!BlueToothHelper.getInstance().isConnection())
                return;
            if (HelpHelper.getInstance().isShow()) {
                HelpHelper.getInstance().dismiss(PApplication.getIntance().getApplicationContext());
            }


            // If the other float view is showing, pending writes are cleared, set mode is left,
            // the normal-mode command is queued and the view is dismissed. Otherwise the view is
            // shown and the logo window is rebuilt 500 ms later, the same way showViewFolat does
            // it.
            if (FloatHelper.getInstance().isShow()) {
                ZXBTHelper.getInstance().clearWrite();
                ZXBTHelper.getInstance().outSetMode();
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
                FloatHelper.getInstance().dismiss(PApplication.getIntance().getApplicationContext());
            } else {
                ZXBTHelper.getInstance().showFloatView();
                if (runnable == null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {

                            if (manager != null && mFloatLayout != null) {
                                manager.removeView(mFloatLayout);
                            }
                            SetFloatView();


                        }
                    };
                }
                handler.postDelayed(runnable, 500);
            }
        }
    };

    public void startActivity() {
        // Opens ConnectionActivity as a launcher entry; NEW_TASK is needed because the start comes
        // from a service context, and a cancelled PendingIntent is only logged.
        Intent activityIntent = new Intent("android.intent.action.MAIN");
        activityIntent.addCategory("android.intent.category.LAUNCHER");
        activityIntent.setClass(getApplicationContext(), ConnectionActivity.class);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pending.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private WindowManager.LayoutParams getParamsSys() {
        WindowManager.LayoutParams paramsSys = new WindowManager.LayoutParams();

        // API level picks the overlay type, with TYPE_APPLICATION_OVERLAY from O onward.
        // FLAG_NOT_FOCUSABLE leaves key input to the window below. LEFT|TOP gravity makes x and y
        // plain offsets, which the drag and snap math relies on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android O及以上
            paramsSys.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            paramsSys.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        paramsSys.format = PixelFormat.RGBA_8888;
        paramsSys.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        paramsSys.gravity = Gravity.LEFT | Gravity.TOP;

        // 设置悬浮窗口长宽数据
        paramsSys.width = DisplayUtil.dip2px(mViewWidth);
        paramsSys.height = DisplayUtil.dip2px(mViewWidth);
        return paramsSys;
    }
}
