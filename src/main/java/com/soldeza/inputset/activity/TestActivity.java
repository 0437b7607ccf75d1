/*
 * Runs a full-screen touch test. On each touch event a fresh bitmap is drawn with one disc per
 * finger in the event and shown on img_touch, on top of a background image read from a fixed file
 * path. init reads the saved orientation, locks the screen, swaps width and height to match, and
 * only then sizes the bitmaps. The visible back button pulses and closes the screen after a short
 * delay. EventBus registration in init and unregistration in onDestroy bracket the subscriber that
 * finishes the activity when an ActivityFinishedEvent arrives.
 */
package com.soldeza.inputset.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldeza.inputset.R;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.ActivityFinishedEvent;
import com.soldeza.inputset.util.PermissionUtil;
import com.soldeza.inputset.util.Prefs;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends BaseActivity implements View.OnTouchListener {
    @BindView(R.id.img_background)
    ImageView img_background;
    @BindView(R.id.img_touch)
    ImageView img_touch;
    @BindView(R.id.txt_back)
    ImageView txt_back;
    @BindView(R.id.txt_back_vertical)
    ImageView txt_back_vertical;
    private TranslateAnimation shakeAnimation;
    // 1 = portrait, otherwise landscape
    private int direction;
    private AlphaAnimation alphaAnimation;

    private Point outPoint;
    private Window window;
    /**
     * These hold the real display size, including the areas covered by system bars.
     * setHorizontalScreen or setVerticalScreen reorders them before any bitmap is sized from them.
     */
    private int width, height;
    /**
     * bitmap stays blank and is shown while drawBitmap is swapped. drawBitmap holds the current
     * frame of touch points and is replaced on every touch event.
     */
    private Bitmap bitmap, drawBitmap;
    private Canvas canvas;
    private Paint touchPaint;

    @Override
    public int setLayout() {
        window = getWindow();
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        return R.layout.activity_test;
    }

    @Override
    public void init() {
        super.init();
        EventBus.getDefault().register(this);
        // The background is set only when the path is an existing, readable regular file;
        // otherwise img_background is left unchanged.
        File file = new File(Config.FILE_PNG_PATH);
        if (file.exists() && file.isFile() && file.canRead()) {
            img_background.setImageURI(Uri.fromFile(file));
        }
        WindowManager windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        outPoint = new Point();
        // getRealSize includes the system bar areas, which matches the full-screen mode applied in
        // onResume.
        windowManager.getDefaultDisplay().getRealSize(outPoint);
        height = outPoint.y;
        width = outPoint.x;

        if (file.exists() && file.isFile() && file.canRead()) {
            setGlideim(this, img_background, file.getPath());
        }
        // A missing key reads as 0, so landscape is the default. Only the back button for the
        // chosen orientation stays visible.
        direction = Prefs.getInstance().getInt("direction", 0);
        if (direction == 1) {
            setVerticalScreen();
            txt_back.setVisibility(View.GONE);
        } else {
            setHorizontalScreen();
            txt_back_vertical.setVisibility(View.GONE);
        }
        // The bitmaps are allocated after the swap so they cover the screen in the locked
        // orientation. For example, a real size of 1080x2340 in landscape gives 2340x1080 bitmaps.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(drawBitmap);
        touchPaint = new Paint();
        touchPaint.setColor(getResources().getColor(R.color.light_purple));
        touchPaint.setStrokeJoin(Paint.Join.ROUND);
        touchPaint.setStrokeCap(Paint.Cap.ROUND);
        // With round caps, drawPoint draws a disc about 100 px across for each finger.
        touchPaint.setStrokeWidth(100);
        canvas.drawBitmap(drawBitmap, new Matrix(), touchPaint);
        setAlphaAnimation();
        // Send the user to the app settings if the required permissions are missing
        if (!PermissionUtil.getLocationhPermission1(TestActivity.this, 200) || !PermissionUtil.getFilePermission(TestActivity.this, 1)) {
            // Opens the app-details settings page for this package, built as a package URI from
            // getPackageName, with request code 1.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, 1);
        }
    }

    private void shakeupAndDown() {
        // Moves the button 20 px down and back, 300 ms each way. A repeat count of -1 is
        // Animation.INFINITE, so it never stops.
        shakeAnimation = new TranslateAnimation(
                0f, 0f, 0f,
                20f);
        shakeAnimation.setDuration(300);
        shakeAnimation.setRepeatCount(-1);
        shakeAnimation.setRepeatMode(Animation.REVERSE);

        // direction 0 animates txt_back; any other value animates txt_back_vertical.
        if (direction == 0) {
            txt_back.startAnimation(shakeAnimation);
        } else {
            txt_back_vertical.startAnimation(shakeAnimation);
        }
    }

    private void setAlphaAnimation() {
        // Fades between 10% and full opacity, 500 ms each way, forever. The back button keeps
        // pulsing until back or backVertical cancels it.
        alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        if (direction == 0) {
            txt_back.startAnimation(alphaAnimation);
        } else {
            txt_back_vertical.startAnimation(alphaAnimation);
        }
    }

    /**
     * Locks the screen to landscape and makes width the longer side.
     */
    private void setHorizontalScreen() {
        int temp;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // getRealSize follows the current rotation. A portrait reading of 1080x2340 is swapped
        // here to 2340x1080 so that width is the long side.
        if (width < height) {
            temp = width;
            width = height;
            height = temp;
        }
    }

    /**
     * Locks the screen to portrait and makes height the longer side.
     */
    private void setVerticalScreen() {
        int temp;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Does the mirror of the landscape case: a landscape reading of 2340x1080 becomes
        // 1080x2340.
        if (width > height) {
            temp = width;
            width = height;
            height = temp;
        }
    }

    @Override
    public void setEvent() {
        super.setEvent();
        // The activity itself listens on the overlay image, so onTouch below receives every event
        // on it.
        img_touch.setOnTouchListener(this);
    }

    private void fullScreen() {
        View decorView = this.getWindow().getDecorView();
        // Hides the status and navigation bars. IMMERSIVE_STICKY lets a swipe show them briefly
        // without leaving full screen.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(option);
        // Display cutout modes exist from API 28. SHORT_EDGES lets the window draw into a cutout
        // on the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so full screen is reapplied after returning from another screen,
        // such as the settings page opened in init.
        fullScreen();
    }

    /**
     * The event is delivered on the main thread, so finish runs there. Any ActivityFinishedEvent
     * posted while this activity is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(ActivityFinishedEvent activityFinishedEvent) {
        this.finish();
    }

    @OnClick(R.id.txt_back)
    void back() {
        // Stops the pulsing, then finishes 100 ms later through a Handler on the clicking thread's
        // looper.
        alphaAnimation.cancel();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 100);
    }

    @OnClick(R.id.txt_back_vertical)
    void backVertical() {
        alphaAnimation.cancel();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        // The overlay is hidden before its bitmaps are recycled. EventBus unregistration after
        // super.onDestroy pairs with the registration in init.
        img_touch.setVisibility(View.GONE);
        bitmap.recycle();
        drawBitmap.recycle();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setGlideim(Context context, final View view, String url) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Logs the action and the horizontal offset between the screen-relative and view-relative
        // x of the first pointer. temp is used only for this log.
        Log.i("paladin", "========>" + event.getActionMasked());
        float temp = event.getRawX() - event.getX(0);
        Log.i("paladin", "========> temp = " + temp);
        // On a cancel, the drawing is cleared by showing a fresh empty bitmap.
        if (MotionEvent.ACTION_CANCEL == event.getActionMasked()) {
            drawBitmap.recycle();
            drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            img_touch.setImageBitmap(drawBitmap);
        }
        // A pointer was lifted: redraw every pointer except the one going up
        else if (MotionEvent.ACTION_UP == event.getActionMasked() || MotionEvent.ACTION_POINTER_UP == event.getActionMasked()) {
            // The lifting pointer is still counted in this event, so its index is skipped. With
            // three fingers and index 1 lifting, points are drawn for indexes 0 and 2; on
            // ACTION_UP the only pointer is the lifting one, so nothing is drawn.
            int endIndex = event.getActionIndex();
            // The blank bitmap is shown first, so img_touch is never left displaying drawBitmap
            // after it is recycled.
            img_touch.setImageBitmap(bitmap);
            drawBitmap.recycle();
            // Each event gets a new bitmap, so earlier points are not kept and the image shows
            // only the fingers in this event.
            drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(drawBitmap);
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (endIndex != i)
                    canvas.drawPoint(event.getX(i), event.getY(i), touchPaint);
            }
            img_touch.setImageBitmap(drawBitmap);
        }
        // Otherwise redraw a point for every active pointer
        else {
            img_touch.setImageBitmap(bitmap);
            drawBitmap.recycle();
            drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(drawBitmap);
            for (int i = 0; i < event.getPointerCount(); i++) {
                canvas.drawPoint(event.getX(i), event.getY(i), touchPaint);
            }
            img_touch.setImageBitmap(drawBitmap);
        }
        // Returning true consumes every event, so the view keeps receiving the rest of each
        // gesture.
        return true;
    }
}
