/*
 * Plays a language-specific guide of 11 images that advances on each tap or on its own every 3
 * seconds, switches to landscape for the last two and then closes. init copies one of six resource
 * arrays into currentLanguageImg, chosen by ParmsUtil.phoneCurrentlanguage, and clickImgCount
 * indexes into it. The tap handler and playRunnable share that counter and both route through
 * showFirst15ImgS or showLast2ImgS. autoPlayImg keeps a single 3-second timer pending; onPause
 * cancels it, onResume restarts it and onDestroy drops every pending message. Either skip view or
 * the connection-default broadcast ends the guide at once.
 */
package com.soldeza.inputset.host.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.util.ParmsUtil;

public class HostGlideActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.skip)
    TextView skip;
    @BindView(R.id.horizontal_skip)
    TextView horizontal_skip;
    @BindView(R.id.glide_text)
    TextView glide_text;
    @BindView(R.id.host_glide_img)
    ImageView host_glide_img;
    @BindView(R.id.horizontal_host_glide_img)
    ImageView horizontal_host_glide_img;
    /**
     * Runs playRunnable on the main thread; it is created with no Looper argument, so it uses the
     * looper of the thread that builds the activity.
     */
    private final Handler playHandler = new Handler();
    private final static int[] CN_IMG_S = {
            R.mipmap.simplify_guide_cn_1,
            R.mipmap.simplify_guide_cn_2,
            R.mipmap.simplify_guide_cn_3,
            R.mipmap.simplify_guide_cn_4,
            R.mipmap.simplify_guide_cn_5,
            R.mipmap.simplify_guide_cn_6,
            R.mipmap.simplify_guide_cn_7,
            R.mipmap.simplify_guide_cn_8,
            R.mipmap.simplify_guide_cn_9,
            R.mipmap.host_glide_16_chs,
            R.mipmap.host_glide_17_chs,
    };

    private final static int[] HK_IMG_S = {
            R.mipmap.simplify_guide_hk_1,
            R.mipmap.simplify_guide_hk_2,
            R.mipmap.simplify_guide_hk_3,
            R.mipmap.simplify_guide_hk_4,
            R.mipmap.simplify_guide_hk_5,
            R.mipmap.simplify_guide_hk_6,
            R.mipmap.simplify_guide_hk_7,
            R.mipmap.simplify_guide_hk_8,
            R.mipmap.simplify_guide_hk_9,
            R.mipmap.host_glide_16_hk,
            R.mipmap.host_glide_17_hk,
    };

    private final static int[] JP_IMG_S = {
            R.mipmap.simplify_guide_jp_1,
            R.mipmap.simplify_guide_jp_2,
            R.mipmap.simplify_guide_jp_3,
            R.mipmap.simplify_guide_jp_4,
            R.mipmap.simplify_guide_jp_5,
            R.mipmap.simplify_guide_jp_6,
            R.mipmap.simplify_guide_jp_7,
            R.mipmap.simplify_guide_jp_8,
            R.mipmap.simplify_guide_jp_9,
            R.mipmap.host_glide_jp_016,
            R.mipmap.host_glide_jp_017,
    };

    private final static int[] KR_IMG_S = {
            R.mipmap.simplify_guide_kr_1,
            R.mipmap.simplify_guide_kr_2,
            R.mipmap.simplify_guide_kr_3,
            R.mipmap.simplify_guide_kr_4,
            R.mipmap.simplify_guide_kr_5,
            R.mipmap.simplify_guide_kr_6,
            R.mipmap.simplify_guide_kr_7,
            R.mipmap.simplify_guide_kr_8,
            R.mipmap.simplify_guide_kr_9,
            R.mipmap.host_glide_kr_016,
            R.mipmap.host_glide_kr_017,
    };

    private final static int[] EN_IMG_S = {
            R.mipmap.simplify_guide_en_1,
            R.mipmap.simplify_guide_en_2,
            R.mipmap.simplify_guide_en_3,
            R.mipmap.simplify_guide_en_4,
            R.mipmap.simplify_guide_en_5,
            R.mipmap.simplify_guide_en_6,
            R.mipmap.simplify_guide_en_7,
            R.mipmap.simplify_guide_en_8,
            R.mipmap.simplify_guide_en_9,
            R.mipmap.host_glide_en_016,
            R.mipmap.host_glide_en_017,
    };

    private final static int[] DE_IMG_S = {
            R.mipmap.simplify_guide_de_1,
            R.mipmap.simplify_guide_de_2,
            R.mipmap.simplify_guide_de_3,
            R.mipmap.simplify_guide_de_4,
            R.mipmap.simplify_guide_de_5,
            R.mipmap.simplify_guide_de_6,
            R.mipmap.simplify_guide_de_7,
            R.mipmap.simplify_guide_de_8,
            R.mipmap.simplify_guide_de_9,
            R.mipmap.host_glide_de_016,
            R.mipmap.host_glide_de_017,
    };

    /**
     * Sized from the Chinese array; all six arrays hold 11 entries, so each arraycopy in init fits
     * exactly.
     */
    private final int[] currentLanguageImg = new int[CN_IMG_S.length];
    /**
     * Index of the image on screen. For 11 images, 0 to 8 are portrait, 9 and 10 are landscape,
     * and 11 or more closes the guide.
     */
    private int clickImgCount = 0;

    @Override
    public int setLayout() {
        Window window = getWindow();
        // The window is made full screen while the layout id is requested.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_host_glide;
    }

    @Override
    public void init() {
        super.init();
        setAndroid12_fullscreen_navigationBarColor(0);

        //初始化监听
        host_glide_img.setOnClickListener(this);
        horizontal_host_glide_img.setOnClickListener(this);
        skip.setOnClickListener(this);
        horizontal_skip.setOnClickListener(this);

        //初始化语言
        if (ParmsUtil.phoneCurrentlanguage == 0) {
            System.arraycopy(CN_IMG_S, 0, currentLanguageImg, 0, CN_IMG_S.length);
        } else if (ParmsUtil.phoneCurrentlanguage == 1) {
            System.arraycopy(HK_IMG_S, 0, currentLanguageImg, 0, HK_IMG_S.length);
        } else if (ParmsUtil.phoneCurrentlanguage == 2) {
            System.arraycopy(JP_IMG_S, 0, currentLanguageImg, 0, JP_IMG_S.length);
        } else if (ParmsUtil.phoneCurrentlanguage == 3) {
            System.arraycopy(KR_IMG_S, 0, currentLanguageImg, 0, KR_IMG_S.length);
        } else if (ParmsUtil.phoneCurrentlanguage == 5) {
            System.arraycopy(DE_IMG_S, 0, currentLanguageImg, 0, DE_IMG_S.length);
        } else {
            System.arraycopy(EN_IMG_S, 0, currentLanguageImg, 0, EN_IMG_S.length);
        }
        //显示第一张竖屏图片
        host_glide_img.setImageResource(currentLanguageImg[0]);

    }

    /**
     * 显示当前竖屏图片
     */
    private void showFirst15ImgS() {

        // The hint text stays only under the first image and is hidden from the second one on.
        if (clickImgCount >= 1) {
            glide_text.setVisibility(View.GONE);
        }
        //显示竖屏方向的图片
        host_glide_img.setImageResource(currentLanguageImg[clickImgCount]);
    }

    /**
     * 显示支持功能的横屏的图
     */
    private void showLast2ImgS() {

        //用户点到 显示横屏的引导图
        if (clickImgCount >= currentLanguageImg.length -2 && clickImgCount < currentLanguageImg.length) {
            setHorizontalScreen();
            showHorizontalImg();
            horizontal_host_glide_img.setImageResource(currentLanguageImg[clickImgCount]);
        } else {
            //退出功能
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.horizontal_skip:
            case R.id.skip:
                //跳过 退出
                finish();
                break;
            case R.id.horizontal_host_glide_img:
                // Reposting the timer on each tap means the next automatic step comes a full 3
                // seconds after the tap.
                autoPlayImg();
                //横屏图片的引导的时候 看到最后一张后的操作 那就是退出activity
                clickImgCount++;
                showLast2ImgS();
                break;
            case R.id.host_glide_img:
                autoPlayImg();
                clickImgCount++;
                // The counter is raised first, so tapping while image 8 is shown makes it 9 and
                // moves to the landscape pair.
                if (clickImgCount >= currentLanguageImg.length-2){
                    showLast2ImgS();
                }else {
                    //显示 竖屏方向的图
                    showFirst15ImgS();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message on this handler, so playRunnable cannot
        // run after the activity is destroyed.
        playHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playRunnable != null) {
            // Stops auto-advance while the activity is hidden; onResume starts it again.
            playHandler.removeCallbacks(playRunnable);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start as well, so the first image is replaced after 3 seconds even with no
        // tap.
        autoPlayImg();
    }

    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        // Closes the guide when this broadcast action arrives.
        if ("com.soldeza.inputset.connectionDefualt".equals(action)) {
            finish();
        }
    }

    /**
     * 设置横屏
     */
    private void setHorizontalScreen() {
        // Requests landscape; showLast2ImgS calls it for each of the last two images.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 显示横屏界面的图
     */
    private void showHorizontalImg() {
        // Swaps the visible image and skip views for their landscape counterparts, leaving one
        // image view and one skip view on screen.
        host_glide_img.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);
        horizontal_host_glide_img.setVisibility(View.VISIBLE);
        horizontal_skip.setVisibility(View.VISIBLE);
    }

    /**
     * The timer step: it raises the counter, shows a portrait image for 1 to 8 and otherwise goes
     * through showLast2ImgS, which closes the guide once the count passes 10. It then posts itself
     * again.
     */
    Runnable playRunnable = () -> {
        clickImgCount++;

        if (clickImgCount >= 1 && clickImgCount < currentLanguageImg.length -2) {
            //显示竖屏界面的图片
            showFirst15ImgS();
        } else {
            //显示 横屏界面的图片
            showLast2ImgS();
        }
        autoPlayImg();
    };

    private void autoPlayImg() {

        // Removing the pending run before posting keeps at most one playRunnable queued, so taps
        // and timer steps never stack into faster advances.
        if (playRunnable != null) {
            playHandler.removeCallbacks(playRunnable);
        }

        playHandler.postDelayed(playRunnable, 3000);
    }

}
