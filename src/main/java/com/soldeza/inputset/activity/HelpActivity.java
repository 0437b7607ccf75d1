/*
 * Shows one of several bundled HTML pages in a WebView, chosen by an integer "htmlType" extra and
 * the current language. init() sets the window to draw under a transparent status bar, reads the
 * extra and the locale, then loads the help page (1), the user agreement (2) or the privacy page
 * (3). For the help page, initWebView turns on JavaScript and, once a page finishes loading and
 * only when the connected device id is 2, passes localized strings into the page through
 * javascript: URLs. The activity listens on the default EventBus from the end of init() until
 * onDestroy(), closing on an ActivityFinishedEvent or on the back button. onResume() writes 3 to
 * PApplication's currentActtivity.
 */
package com.soldeza.inputset.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldeza.inputset.R;
import com.soldeza.inputset.event.ActivityFinishedEvent;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ParmsUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpActivity extends BaseActivity {
    /**
     * These three fields are filled by HelpActivity_ViewBinding and become null after it is
     * unbound.
     */
    @BindView(R.id.tip_title)
    TextView tip_title;
    @BindView(R.id.layout_title)
    ConstraintLayout layout_title;
    @BindView(R.id.web_content)
    WebView web_content;
    /**
     * Selects the page: 1 help, 2 user agreement, 3 privacy; any other value loads nothing and
     * leaves the title as the layout sets it.
     */
    int htmlType;

    @OnClick(R.id.btn_back)
    //添加点击事件也可以把方法名字后面名字改成view，然后方法传一个view参数，回来判断view id是否匹配。
    void back() {
        // The back button only closes this screen; HelpActivity_ViewBinding routes its clicks
        // here.
        finish();
    }
    @Override
    public void init() {
        super.init();
        setAndroid12_fullscreen_navigationBarColor(0);
        setTitleBarViewRelMarginTop(layout_title, 1);

        // The cast unboxes an Integer stored under "htmlType"; if the extras are missing, or the
        // value is absent or of another type, this line throws.
        htmlType = (int) getIntent().getExtras().get("htmlType");

        // From Lollipop on, the translucent flags are cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, because the window only honours
        // setStatusBarColor under those conditions; the layout flags let the content extend
        // beneath the now transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // From Android N the first entry of the locale list is used; older versions only offer the
        // single configuration.locale field.
        Configuration configuration = getResources().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }

        if (htmlType == 1) {
            initWebView();
        } else if (htmlType == 2) {
            tip_title.setText(getResources().getString(R.string.user_argeement));
            // For Chinese the variant depends on the device: on a tablet, padCurrentlanguage 0
            // picks the -zh page and any other value the -hk page; on a phone, country "CN" picks
            // -zh and any other country picks -hk. Every other language gets the -en page. For
            // example, a phone set to zh_TW loads user_agreement-hk.html.
            switch (locale.getLanguage()) {
                case "zh":
                    if (ParmsUtil.isPad(this)) {
                        if (ParmsUtil.padCurrentlanguage == 0) {
                            web_content.loadUrl("file:///android_asset/user_agreement-zh.html");
                        } else {
                            web_content.loadUrl("file:///android_asset/user_agreement-hk.html");
                        }
                    } else {
                        if ("CN".equals(locale.getCountry())) {
                            web_content.loadUrl("file:///android_asset/user_agreement-zh.html");
                        } else {
                            web_content.loadUrl("file:///android_asset/user_agreement-hk.html");
                        }
                    }
                    break;
                default:
                    web_content.loadUrl("file:///android_asset/user_agreement-en.html");
                    break;
            }
        } else if (htmlType == 3) {
            tip_title.setText(getResources().getString(R.string.user_privacy));
            // Same language rule as the agreement branch, applied to the privacy page files.
            switch (locale.getLanguage()) {
                case "zh":
                    if (ParmsUtil.isPad(this)) {
                        if (ParmsUtil.padCurrentlanguage == 0) {
                            web_content.loadUrl("file:///android_asset/privacy_agreement-zh.html");
                        } else {
                            web_content.loadUrl("file:///android_asset/privacy_agreement-hk.html");
                        }
                    } else {
                        if ("CN".equals(locale.getCountry())) {
                            web_content.loadUrl("file:///android_asset/privacy_agreement-zh.html");
                        } else {
                            web_content.loadUrl("file:///android_asset/privacy_agreement-hk.html");
                        }
                    }
                    break;
                default:
                    web_content.loadUrl("file:///android_asset/privacy_agreement-en.html");
                    break;
            }
        }

        // Registered only at the end of init() and unregistered in onDestroy(), so the subscriber
        // does not outlive the activity.
        EventBus.getDefault().register(this);
    }

    private void initWebView() {
        //加载HTML资源
        web_content.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = web_content.getSettings();
        // JavaScript must be on for the javascript: URLs loaded in onPageFinished to run in the
        // page.
        webSettings.setJavaScriptEnabled(true);
        // phoneCurrentlanguage values 0, 1, 2 and 3 each map to their own file; 5 and every other
        // value fall back to new_help.html.
        if (ParmsUtil.phoneCurrentlanguage == 0) {
            web_content.loadUrl("file:///android_asset/new1_help_zh.html");
        } else if (ParmsUtil.phoneCurrentlanguage == 1) {
            web_content.loadUrl("file:///android_asset/new_help-zh-rHK.html");
        } else if (ParmsUtil.phoneCurrentlanguage == 2) {
            web_content.loadUrl("file:///android_asset/help-ja-rJP.html");
        } else if (ParmsUtil.phoneCurrentlanguage == 3) {
            web_content.loadUrl("file:///android_asset/new_help-ko-rKR.html");
        } else if (ParmsUtil.phoneCurrentlanguage == 5) {
            web_content.loadUrl("file:///android_asset/new_help.html");
        } else {
            web_content.loadUrl("file:///android_asset/new_help.html");
        }


        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //Android调用HTML JS代码，仅对设备id为2的设备替换帮助文字
                if (BlueToothHelper.getInstance().getDevice().getDevice_id() == 2) {
                    String summary = getResources().getString(R.string.host_help_summary);
                    String pair_2 = getResources().getString(R.string.host_help_pair_2);
                    String off_on_1 =
                            getResources().getString(R.string.host_help_off_on_1);
                    String off_on_2 =
                            getResources().getString(R.string.host_help_off_on_2);
                    String game_support =
                            getResources().getString(R.string.host_help_game_support);
                    String restore_factory =
                            getResources().getString(R.string.host_help_restore_factory);
                    String read_storage =
                            getResources().getString(R.string.host_help_read_storage);
                    String save_storage =
                            getResources().getString(R.string.host_help_save_storage);

                    // Each string becomes the single argument of a page function named in the URL,
                    // eight calls in all; the loaded HTML must define these functions for the text
                    // to change.
                    web_content.loadUrl("javascript:changeSummary_text('" + summary + "')");
                    web_content.loadUrl("javascript:changePair_2_text('" + pair_2 + "')");
                    web_content.loadUrl("javascript:changeOff_on_1_text('" + off_on_1 + "')");
                    web_content.loadUrl("javascript:changeOff_on_2_text('" + off_on_2 + "')");
                    web_content.loadUrl("javascript:changeGame_support_text('" + game_support + "')");
                    web_content.loadUrl("javascript:changeRestore_factory_text('" + restore_factory + "')");
                    web_content.loadUrl("javascript:changeRead_storage_text('" + read_storage + "')");
                    web_content.loadUrl("javascript:changeSave_storage_text('" + save_storage + "')");
                }
            }
        });
    }


    //在事件的响应方法前使用注解Subscribe，并且定义线程模式为ThreadMode.MAIN
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(ActivityFinishedEvent event) {
        // Runs on the main thread whichever thread posted the event, so finish() is called from
        // the UI thread; any ActivityFinishedEvent closes this screen.
        Log.d("bbbbbb", "销毁helpActivity");
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy(), matching the registration at the end of init().
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_help;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the value is restored each time this screen returns to the
        // foreground after another screen set its own number.
        PApplication.getIntance().currentActtivity = 3;
    }
}
