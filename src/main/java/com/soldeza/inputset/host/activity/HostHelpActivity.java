/*
 * Loads a help page from the app's bundled HTML assets, chosen by phone language and app mode.
 * Once the page finishes loading, it calls JavaScript functions in that page to hide sections for
 * features the device lacks. The feature flags come as an int array under the intent extra
 * "feature"; with no array, the page is shown unchanged. Language codes 0 to 5 each map to one
 * asset, with mode 0 picking the simplified page, and any other code loads no page at all.
 */
package com.soldeza.inputset.host.activity;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PrefsUtils;

public class HostHelpActivity extends BaseActivity {


    @BindView(R.id.web_content)
    WebView web_content;
    @BindView(R.id.layout_title)
    ConstraintLayout layout_title;
    /**
     * Feature flags from the intent, or null when the extra is absent. onPageFinished reads
     * indices 1 to 8, so a non-null array needs at least 9 entries.
     */
    private int[] featureTemp;
    /**
     * Constant true, so the hiding logic runs whenever featureTemp is non-null.
     */
    private final boolean isNeedUpdateFunctionFolder = true;

    @OnClick({R.id.btn_back})
    void back() {
        finish();
    }

    @Override
    public void init() {
        super.init();
        setAndroid12_fullscreen_navigationBarColor(0);
        setTitleBarViewRelMarginTop(layout_title, 1);
        Window window = getWindow();
        // Clears the translucent bar flags and lays the content out behind the status bar.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to paint the transparent
        // status bar color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //状态栏 设置透明
        window.setStatusBarColor(Color.TRANSPARENT);
        featureTemp = getIntent().getIntArrayExtra("feature");
        // Each language branch reads the app mode again, and mode 0 selects the simplify_help
        // page. There is no final else, so a code outside 0 to 5 leaves the WebView empty.
        if (ParmsUtil.phoneCurrentlanguage == 0) {
            if (PrefsUtils.getAppModeType() == 0) {
                web_content.loadUrl("file:///android_asset/simplify_help_zh.html");
            } else {
                web_content.loadUrl("file:///android_asset/host_help_zh.html");
            }
        } else if (ParmsUtil.phoneCurrentlanguage == 1) {

            if (PrefsUtils.getAppModeType() == 0) {
                web_content.loadUrl("file:///android_asset/simplify_help_hk.html");
            } else {
                web_content.loadUrl("file:///android_asset/host_help-zh-rHK.html");
            }

        } else if (ParmsUtil.phoneCurrentlanguage == 2) {
            if (PrefsUtils.getAppModeType() == 0) {
                web_content.loadUrl("file:///android_asset/simplify_help_jp.html");
            } else {
                web_content.loadUrl("file:///android_asset/host-ja-rJP.html");
            }

        } else if (ParmsUtil.phoneCurrentlanguage == 3) {

            if (PrefsUtils.getAppModeType() == 0) {
                web_content.loadUrl("file:///android_asset/simplify_help_kr.html");
            } else {
                web_content.loadUrl("file:///android_asset/host_help-ko-rKR.html");
            }

        } else if (ParmsUtil.phoneCurrentlanguage == 4) {

            if (PrefsUtils.getAppModeType() == 0) {
                web_content.loadUrl("file:///android_asset/simplify_help_en.html");
            } else {
                web_content.loadUrl("file:///android_asset/host_help_en.html");
            }

        } else if (ParmsUtil.phoneCurrentlanguage == 5) {

            if (PrefsUtils.getAppModeType() == 0) {
                web_content.loadUrl("file:///android_asset/simplify_help_de.html");
            } else {
                web_content.loadUrl("file:///android_asset/host_help_de.html");
            }

        }
        // loadUrl runs asynchronously and the page finishes after init returns, so the client and
        // JavaScript setting set here apply to the page loaded above. JavaScript must be on for
        // the javascript: calls in onPageFinished to run page functions.
        web_content.setWebChromeClient(new WebChromeClient());
        web_content.getSettings().setJavaScriptEnabled(true);
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Without the feature extra, nothing is hidden.
                if (featureTemp == null) {
                    return;
                }
                if (isNeedUpdateFunctionFolder) {
                    //文件夹对应的值
                    // [0].触屏 [1].摇杆 [2].扳机 [3].震动 [4].涡轮 [5].宏 [6].换键 [7].灯光
                    //需求 一个功能都没有支持 显示 "文件夹里面没有功能被设置"（改成文件夹里没有功能被支持）
                    if (featureTemp[1] == 0 && featureTemp[2] == 0 && featureTemp[3] == 0
                            && featureTemp[4] == 0 && featureTemp[5] == 0
                            && featureTemp[6] == 0 && featureTemp[7] == 0
                            && featureTemp[8] == 0) {
                        // The localized message is passed as a single-quoted JavaScript string
                        // argument to setFunctionAllGone.
                        String helpSevenFolderGone = getResources().getString(R.string.host_help_seven_folder);
                        web_content.loadUrl("javascript:setFunctionAllGone('" + helpSevenFolderGone + "')");
                    } else {
                        //function =0 不支持 不显示
                        if (featureTemp[1] == 0) {
                            web_content.loadUrl("javascript:setRockGone()");
                        }
                        if (featureTemp[2] == 0) {
                            web_content.loadUrl("javascript:setTriggerGone()");
                        }
                        if (featureTemp[3] == 0) {
                            web_content.loadUrl("javascript:setMotorGone()");
                        }
                        if (featureTemp[4] == 0) {
                            web_content.loadUrl("javascript:setTurberGone()");
                        }
                        //Macros are also hidden in the simplified mode
                        if (featureTemp[5] == 0 || PrefsUtils.getAppModeType() == 0) {
                            web_content.loadUrl("javascript:setMacroGone()");
                        }
                        if (featureTemp[6] == 0) {
                            web_content.loadUrl("javascript:setChangeKeyGone()");
                        }
                        if (featureTemp[7] == 0) {
                            web_content.loadUrl("javascript:setLightGone()");
                        }
                    }
                }
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_host_help;
    }
}
