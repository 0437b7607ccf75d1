/*
 * Runs a fourteen-page guide in which each step hides one page container and shows the next. Taps
 * on page icons drive most steps, flip which skip button is visible and sometimes switch the
 * screen between landscape and portrait. init fills the fourteen guide images from a set picked by
 * the device language and, for Chinese, by region or the pad language setting. Pages 7 and 13
 * advance only when a broadcast reports hardware button 1 pressed alone, tracked in presses. While
 * in front the activity keeps ZXBTHelper in set mode; on pause it leaves set mode and queues the
 * normal-mode command.
 */
package com.soldeza.inputset.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ZXBTHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 引导页
 */
public class GlideActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.glide_parent)
    RelativeLayout glide_parent;
    @BindView(R.id.home_glide_rl)
    RelativeLayout home_glide_rl; // 图片1
    @BindView(R.id.home_glide_r2)
    RelativeLayout home_glide_r2; // 图片2
    @BindView(R.id.home_glide_r3)
    RelativeLayout home_glide_r3; // 图片3
    @BindView(R.id.home_glide_r4)
    RelativeLayout home_glide_r4; // 图片4
    @BindView(R.id.home_glide_r5)
    RelativeLayout home_glide_r5; // 图片5
    @BindView(R.id.home_glide_r6)
    RelativeLayout home_glide_r6; // 图片6
    @BindView(R.id.home_glide_r7)
    RelativeLayout home_glide_r7; // 图片7
    @BindView(R.id.home_glide_r8)
    RelativeLayout home_glide_r8; // 图片8
    @BindView(R.id.home_glide_r9)
    RelativeLayout home_glide_r9; // 图片9
    @BindView(R.id.home_glide_r10)
    RelativeLayout home_glide_r10; // 图片10
    @BindView(R.id.home_glide_r11)
    RelativeLayout home_glide_r11; // 图片11
    @BindView(R.id.home_glide_r12)
    RelativeLayout home_glide_r12; // 图片12
    @BindView(R.id.home_glide_r13)
    RelativeLayout home_glide_r13; // 图片13
    @BindView(R.id.home_glide_r14)
    RelativeLayout home_glide_r14; // 图片14
    @BindView(R.id.glide_click_icon_1)
    TextView glide_click_icon_1;
    @BindView(R.id.glide_click_icon_2)
    TextView glide_click_icon_2;
    @BindView(R.id.glide_click_icon_3)
    TextView glide_click_icon_3;
    @BindView(R.id.glide_click_icon_4)
    TextView glide_click_icon_4;
    @BindView(R.id.glide_click_icon_5)
    TextView glide_click_icon_5;
    @BindView(R.id.glide_click_icon_6)
    TextView glide_click_icon_6;
    @BindView(R.id.glide_click_icon_7)
    TextView glide_click_icon_7;
    @BindView(R.id.glide_click_icon_8)
    TextView glide_click_icon_8;
    @BindView(R.id.glide_click_icon_9)
    TextView glide_click_icon_9;
    @BindView(R.id.glide_click_icon_10)
    TextView glide_click_icon_10;
    @BindView(R.id.glide_click_icon_11)
    TextView glide_click_icon_11;
    @BindView(R.id.glide_click_icon_12)
    TextView glide_click_icon_12;
    @BindView(R.id.glide_click_icon_13)
    TextView glide_click_icon_13;
    @BindView(R.id.glide_click_icon_14)
    TextView glide_click_icon_14;
    @BindView(R.id.glide_click_back_14)
    TextView glide_click_back_14;
    @BindView(R.id.skip_1)
    TextView skip_1;
    @BindView(R.id.skip_2)
    TextView skip_2;

    @BindView(R.id.home_glide_img_1)
    ImageView home_glide_img_1;
    @BindView(R.id.home_glide_img_2)
    ImageView home_glide_img_2;
    @BindView(R.id.home_glide_img_3)
    ImageView home_glide_img_3;
    @BindView(R.id.home_glide_img_4)
    ImageView home_glide_img_4;
    @BindView(R.id.home_glide_img_5)
    ImageView home_glide_img_5;
    @BindView(R.id.home_glide_img_6)
    ImageView home_glide_img_6;
    @BindView(R.id.home_glide_img_7)
    ImageView home_glide_img_7;
    @BindView(R.id.home_glide_img_8)
    ImageView home_glide_img_8;
    @BindView(R.id.home_glide_img_9)
    ImageView home_glide_img_9;
    @BindView(R.id.home_glide_img_10)
    ImageView home_glide_img_10;
    @BindView(R.id.home_glide_img_11)
    ImageView home_glide_img_11;
    @BindView(R.id.home_glide_img_12)
    ImageView home_glide_img_12;
    @BindView(R.id.home_glide_img_13)
    ImageView home_glide_img_13;
    @BindView(R.id.home_glide_img_14)
    ImageView home_glide_img_14;
    /**
     * Ids of the buttons currently held, as reported by the buttonNotification broadcast. A list
     * is used so size() tells how many are held at once.
     */
    private ArrayList<Integer> presses;
    /**
     * Guide image views in page order, filled by setLanguageImg so that index i matches entry i of
     * each image array.
     */
    ArrayList<ImageView> imgViews = new ArrayList<ImageView>();
    /**
     * Each image set has fourteen entries in page order; the HK, JP and KR sets reuse the English
     * images for pages 13 and 14.
     */
    private static final int[] CN_IMGS = new int[] {R.mipmap.glide_img_1, R.mipmap.glide_img_2, R.mipmap.glide_img_3,
            R.mipmap.glide_img_4, R.mipmap.glide_img_5, R.mipmap.glide_img_6, R.mipmap.glide_img_7, R.mipmap.glide_img_8,
            R.mipmap.glide_img_9, R.mipmap.glide_img_10, R.mipmap.glide_img_11, R.mipmap.glide_img_12, R.mipmap.glide_img_13,
            R.mipmap.glide_img_14};
    private static final int[] HK_IMGS = new int[] {R.mipmap.glide_img_1_hk, R.mipmap.glide_img_2_hk, R.mipmap.glide_img_3_hk,
            R.mipmap.glide_img_4_hk, R.mipmap.glide_img_5_hk, R.mipmap.glide_img_6_hk, R.mipmap.glide_img_7_hk,
            R.mipmap.glide_img_8_hk, R.mipmap.glide_img_9_hk, R.mipmap.glide_img_10_hk, R.mipmap.glide_img_11_hk,
            R.mipmap.glide_img_12_hk, R.mipmap.glide_img_13_en, R.mipmap.glide_img_14_en,};
    private static final int[] EN_IMGS = new int[] {R.mipmap.glide_img_1_en, R.mipmap.glide_img_2_en, R.mipmap.glide_img_3_en,
            R.mipmap.glide_img_4_en, R.mipmap.glide_img_5_en, R.mipmap.glide_img_6_en, R.mipmap.glide_img_7_en,
            R.mipmap.glide_img_8_en, R.mipmap.glide_img_9_en, R.mipmap.glide_img_10_en, R.mipmap.glide_img_11_en,
            R.mipmap.glide_img_12_en, R.mipmap.glide_img_13_en, R.mipmap.glide_img_14_en};
    private static final int[] JP_IMGS = new int[] {R.mipmap.glide_img_1_jp, R.mipmap.glide_img_2_jp, R.mipmap.glide_img_3_jp,
            R.mipmap.glide_img_4_jp, R.mipmap.glide_img_5_jp, R.mipmap.glide_img_6_jp, R.mipmap.glide_img_7_jp,
            R.mipmap.glide_img_8_jp, R.mipmap.glide_img_9_jp, R.mipmap.glide_img_10_jp, R.mipmap.glide_img_11_jp,
            R.mipmap.glide_img_12_jp, R.mipmap.glide_img_13_en, R.mipmap.glide_img_14_en};
    private static final int[] KR_IMGS = new int[] {R.mipmap.glide_img_1_kr, R.mipmap.glide_img_2_kr, R.mipmap.glide_img_3_kr,
            R.mipmap.glide_img_4_kr, R.mipmap.glide_img_5_kr, R.mipmap.glide_img_6_kr, R.mipmap.glide_img_7_kr,
            R.mipmap.glide_img_8_kr, R.mipmap.glide_img_9_kr, R.mipmap.glide_img_10_kr, R.mipmap.glide_img_11_kr,
            R.mipmap.glide_img_12_kr, R.mipmap.glide_img_13_en, R.mipmap.glide_img_14_en};

    @Override
    public int setLayout() {
        // Switches the window to full screen and returns the layout resource for this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_glide;
    }

    @Override
    public void init() {
        super.init();
        // presses is created here, so button broadcasts rely on init having run.
        presses = new ArrayList<Integer>();
        // Shows the first page; the rest are revealed one at a time by onClick and
        // receiveBroadcast.
        home_glide_rl.setVisibility(View.VISIBLE);
        initLinstener();
        setLanguageImg();
        setAndroid12_fullscreen_navigationBarColor(0);
    }

    private void setLanguageImg()
    {
        // Cleared first so a repeated call rebuilds the list instead of appending another fourteen
        // views.
        imgViews.clear();
        imgViews.add(home_glide_img_1);
        imgViews.add(home_glide_img_2);
        imgViews.add(home_glide_img_3);
        imgViews.add(home_glide_img_4);
        imgViews.add(home_glide_img_5);
        imgViews.add(home_glide_img_6);
        imgViews.add(home_glide_img_7);
        imgViews.add(home_glide_img_8);
        imgViews.add(home_glide_img_9);
        imgViews.add(home_glide_img_10);
        imgViews.add(home_glide_img_11);
        imgViews.add(home_glide_img_12);
        imgViews.add(home_glide_img_13);
        imgViews.add(home_glide_img_14);

        Configuration configuration = getResources().getConfiguration();
        Locale locale = null;
        // 版本兼容
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the configuration holds a locale list whose first entry is the primary
            // locale; older versions expose a single locale field.
            locale = configuration.getLocales().get(0); // API 24 新增的方法
        } else {
            locale = configuration.locale;
        }

        String lang = locale.getLanguage( );
        // Picks one image set by language code. For example, a phone with locale zh_TW takes the
        // HK set because the country is not CN, ja_JP takes the JP set, and fr_FR falls to the
        // default English set.
        switch (lang)
        {
            case "zh"://中文
                // On a pad the Chinese variant comes from ParmsUtil.padCurrentlanguage instead of
                // the country: 0 selects the CN set and any other value the HK set.
                if (ParmsUtil.isPad(this))
                {
                    if (ParmsUtil.padCurrentlanguage == 0)
                    {
                        // The fixed bound of 14 matches both the image view list and every image
                        // array, so adding a page means extending all of them together.
                        for (int i  = 0; i < 14; i++)
                        {
                            ImageView glide_img = imgViews.get(i);
                            glide_img.setImageResource(CN_IMGS[i]);
                        }
                    }
                    else
                    {
                        for (int i  = 0; i < 14; i++)
                        {
                            ImageView glide_img = imgViews.get(i);
                            glide_img.setImageResource(HK_IMGS[i]);
                        }
                    }
                }
                else
                {
                    //判断是否在中国大陆
                    if ("CN".equals(locale.getCountry()))
                    {
                        for (int i  = 0; i < 14; i++)
                        {
                            ImageView glide_img = imgViews.get(i);
                            glide_img.setImageResource(CN_IMGS[i]);
                        }
                    }
                    else
                    {
                        for (int i  = 0; i < 14; i++)
                        {
                            ImageView glide_img = imgViews.get(i);
                            glide_img.setImageResource(HK_IMGS[i]);
                        }
                    }
                }
                break;
            case "ja":
                for (int i  = 0; i < 14; i++)
                {
                    ImageView glide_img = imgViews.get(i);
                    glide_img.setImageResource(JP_IMGS[i]);
                }
                break;
            case "ko":
                for (int i  = 0; i < 14; i++)
                {
                    ImageView glide_img = imgViews.get(i);
                    glide_img.setImageResource(KR_IMGS[i]);
                }
                break;
            default:
                for (int i  = 0; i < 14; i++)
                {
                    ImageView glide_img = imgViews.get(i);
                    glide_img.setImageResource(EN_IMGS[i]);
                }
        }
    }

    private void setFirstGlideImg(){
        // 设置图片的第一个图标距离左侧
        RelativeLayout.LayoutParams relparams = (RelativeLayout.LayoutParams) glide_click_icon_1.getLayoutParams();
        // Height, width and margins are raw pixel values, not dp, so the icon's on-screen size
        // varies with density. The cast needs the icon's parent to be a RelativeLayout.
        relparams.height = 230;
        relparams.width = 270;
        relparams.setMargins(205, 20, 0, 0);
        glide_click_icon_1.setLayoutParams(relparams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Entering set mode on every resume pairs with leaving it on every pause, so set mode
        // holds only while this guide is in front.
        ZXBTHelper.getInstance().inSetMode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZXBTHelper.getInstance().outSetMode();
        // After leaving set mode, the normal-mode command from CodeHelper is queued for writing
        // over Bluetooth.
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, down and up alike, so the system back action never runs.
        // The guide closes only through the skip buttons, the back button of page 14 or the
        // connection broadcast.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Registers this activity for both skip buttons, page icons 1 to 12 and the back button of
     * page 14. Icons 7, 13 and 14 get no listener here, so pages 7 and 13 move on through
     * receiveBroadcast instead.
     */
    public void initLinstener(){
        skip_1.setOnClickListener(this);
        skip_2.setOnClickListener(this);
        glide_click_icon_1.setOnClickListener(this);
        glide_click_icon_2.setOnClickListener(this);
        glide_click_icon_3.setOnClickListener(this);
        glide_click_icon_4.setOnClickListener(this);
        glide_click_icon_5.setOnClickListener(this);
        glide_click_icon_6.setOnClickListener(this);
        glide_click_icon_7.setOnClickListener(this);
        glide_click_icon_8.setOnClickListener(this);
        glide_click_icon_9.setOnClickListener(this);
        glide_click_icon_10.setOnClickListener(this);
        glide_click_icon_11.setOnClickListener(this);
        glide_click_icon_12.setOnClickListener(this);
        glide_click_back_14.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each icon case hides its page and shows the next. Orientation is requested as landscape
        // on leaving pages 1, 5 and 12 and as portrait on leaving pages 4 and 10. As a result
        // pages 2 to 4, 6 to 10 and 13 to 14 show in landscape, and pages 5, 11 and 12 in
        // portrait.
        switch(v.getId()){
            case R.id.glide_click_icon_1:
                skip_1.setVisibility(View.GONE);
                skip_2.setVisibility(View.VISIBLE);
                home_glide_rl.setVisibility(View.GONE);
                home_glide_r2.setVisibility(View.VISIBLE);
                setHorizontalScreen();
                break;
            case R.id.glide_click_icon_2:
                skip_1.setVisibility(View.GONE);
                skip_2.setVisibility(View.VISIBLE);
                home_glide_r2.setVisibility(View.GONE);
                home_glide_r3.setVisibility(View.VISIBLE);
                break;
            case R.id.glide_click_icon_3:
                skip_1.setVisibility(View.GONE);
                skip_2.setVisibility(View.VISIBLE);
                home_glide_r3.setVisibility(View.GONE);
                home_glide_r4.setVisibility(View.VISIBLE);
                break;
            case R.id.glide_click_icon_4:
                // On the steps into the portrait pages 5 and 11, skip_1 is shown and skip_2
                // hidden; the other icon steps show skip_2.
                skip_1.setVisibility(View.VISIBLE);
                skip_2.setVisibility(View.GONE);
                home_glide_r4.setVisibility(View.GONE);
                home_glide_r5.setVisibility(View.VISIBLE);
                setVerticalScreen();
                break;
            case R.id.glide_click_icon_5:
                skip_1.setVisibility(View.GONE);
                skip_2.setVisibility(View.VISIBLE);
                home_glide_r5.setVisibility(View.GONE);
                home_glide_r6.setVisibility(View.VISIBLE);
                setHorizontalScreen();
                break;
            case R.id.glide_click_icon_6:
                skip_1.setVisibility(View.GONE);
                skip_2.setVisibility(View.VISIBLE);
                home_glide_r6.setVisibility(View.GONE);
                home_glide_r7.setVisibility(View.VISIBLE);
                break;
            case R.id.glide_click_icon_8:
                skip_1.setVisibility(View.GONE);
                skip_2.setVisibility(View.VISIBLE);
                home_glide_r8.setVisibility(View.GONE);
                home_glide_r9.setVisibility(View.VISIBLE);
                break;
            case R.id.glide_click_icon_9:
                skip_1.setVisibility(View.GONE);
                skip_2.setVisibility(View.VISIBLE);
                home_glide_r9.setVisibility(View.GONE);
                home_glide_r10.setVisibility(View.VISIBLE);
                break;
            case R.id.glide_click_icon_10:
                skip_1.setVisibility(View.VISIBLE);
                skip_2.setVisibility(View.GONE);
                home_glide_r10.setVisibility(View.GONE);
                home_glide_r11.setVisibility(View.VISIBLE);
                setVerticalScreen();
                break;
            case R.id.glide_click_icon_11:
                // Page 12 keeps the skip button and orientation set when page 11 was opened.
                home_glide_r11.setVisibility(View.GONE);
                home_glide_r12.setVisibility(View.VISIBLE);
                break;
            case R.id.glide_click_icon_12:
                skip_1.setVisibility(View.GONE);
                skip_2.setVisibility(View.VISIBLE);
                home_glide_r12.setVisibility(View.GONE);
                home_glide_r13.setVisibility(View.VISIBLE);
                setHorizontalScreen();
                break;
            // The last page's back button and both skip buttons have the same effect: the activity
            // finishes.
            case R.id.glide_click_back_14:
                finish();
                break;
            case R.id.skip_1:
                finish();
                    break;
            case R.id.skip_2:
                finish();
                break;
        }
    }

    public void hideBottomMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 19
            View v = this.getWindow().getDecorView();
            // Immersive sticky keeps the navigation bar hidden; a swipe shows it briefly, and it
            // hides again without the flags being cleared.
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // SYSTEM_UI_FLAG_FULLSCREEN also hides the status bar, unlike hideBottomMenu, which
            // hides only the navigation bar.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void receiveBroadcast(String action, Intent intent) {
        // The base class handles the broadcast first; then this guide reacts to the two actions
        // below and ignores any other.
        super.receiveBroadcast(action, intent);
        switch(action){
            case "com.soldeza.inputset.connectionDefualt":
                finish();
                break;
            case "com.soldeza.inputset.buttonNotification":
                // Missing extras default to 0, so a notification without a status counts as a
                // release.
                int button = intent.getIntExtra("button",0);
                int status = intent.getIntExtra("status",0);
                boolean press = status == 1;

                // A press adds the button once. Any other event removes it, including a repeated
                // press of a button already held. For example, pressing 1 gives [1], then pressing
                // 2 gives [1, 2], and releasing 1 gives [2].
                if(press && !presses.contains(button)){
                    presses.add(button);
                }else{
                    presses.remove(Integer.valueOf(button));
                }

                if(press) {
                    // Moves page 7 to 8 only on a press of button 1 with no other button held,
                    // while page 7 shows, page 8 is still hidden and PApplication.isInApplication
                    // is set. With 2 already held, pressing 1 makes the size 2 and nothing
                    // happens.
                    if (presses.size() == 1&& button==1&&home_glide_r7.getVisibility() == View.VISIBLE&&home_glide_r8.getVisibility() == View.GONE&&PApplication.isInApplication) {
                        skip_1.setVisibility(View.GONE);
                        skip_2.setVisibility(View.VISIBLE);
                        home_glide_r7.setVisibility(View.GONE);
                        home_glide_r8.setVisibility(View.VISIBLE);
                    }
                }
                if(press) {
                    // The same rule moves page 13 to 14. It is checked after the first block, and
                    // the page visibilities decide which of the two steps applies.
                    if (presses.size() == 1&& button==1&&home_glide_r13.getVisibility() == View.VISIBLE&&home_glide_r14.getVisibility() == View.GONE&&PApplication.isInApplication) {
                        skip_1.setVisibility(View.GONE);
                        skip_2.setVisibility(View.VISIBLE);
                        home_glide_r13.setVisibility(View.GONE);
                        home_glide_r14.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    private void setHorizontalScreen(){
        // Requesting an orientation holds the screen in it until another request is made.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    private void setVerticalScreen(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
