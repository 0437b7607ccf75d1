package com.soldeza.inputset.host.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.HostUpCloudBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.SimpleRecycleView;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.TxtReader;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.RecoverWindow;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener,
        LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    @BindView(R.id.cancle_btn)
    Button cancle_btn;
    @BindView(R.id.apply_btn)
    Button apply_btn;
    @BindView(R.id.apply_all_btn)
    Button apply_all_btn;
    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;
    @BindView(R.id.global_switch_text)
    TextView global_switch_text;
    @BindView(R.id.chufatime_text)
    TextView chufatime_text;
    @BindView(R.id.tooble_none_text)
    TextView tooble_none_text;
    @BindView(R.id.tooble_handle_text)
    TextView tooble_handle_text;
    @BindView(R.id.tooble_slow_text)
    TextView tooble_slow_text;
    @BindView(R.id.tooble_speed_fast_text)
    TextView tooble_speed_fast_text;
    @BindView(R.id.tooble_auto_text)
    TextView tooble_auto_text;
    @BindView(R.id.tooble_speed_hertz_text)
    TextView tooble_speed_hertz_text;
    @BindView(R.id.tooble_speed_custom_text)
    TextView tooble_speed_custom_text;
    @BindView(R.id.sensor_text)
    TextView sensor_text;
    @BindView(R.id.sensor_test_btn)
    Button sensor_test_btn;
    @BindView(R.id.tooble_speed_text)
    TextView tooble_speed_text;
    @BindView(R.id.tooble_speed_rl)
    RelativeLayout tooble_speed_rl;
    @BindView(R.id.macro_recyclerview)
    SimpleRecycleView macro_recyclerview;
    @BindView(R.id.macro_left_img)
    ImageView macro_left_img;
    @BindView(R.id.macro_right_img)
    ImageView macro_right_img;
    @BindView(R.id.menu_marginleft_img)
    ImageView menu_marginleft_img;
    @BindView(R.id.menu_marginright_img)
    ImageView menu_marginright_img;
    @BindView(R.id.menu_rccyclerview)
    RecyclerView menu_rccyclerview;
    @BindView(R.id.closetime_text)
    TextView closetime_text;
    private Handler handler = new Handler();
    private PopupWindow window;
    private BluetoothDevice device;
    private int itemWidth = 181;
    HostMenuAdapter hostMenuAdapter;
    private boolean isUploadCloud;//是否有传配置到云端；
    private int enterType;
    private HostUpCloudBean localhostUpCloudBean;
    private HostUpCloudBean hostUpCloudBean;
    private int fold_w;
    private int fold_w_h_total;
    private int marginMenuLeftDis;
    private String txtPath;
    private int[] feltureTemp = null;
    private List<HostMenuBean> menuBeanList = new ArrayList<>();

    @Override
    public void init() {
        super.init();
        setAndroid12_fullscreen_navigationBarColor(getResources().getColor(R.color.hostActivity_navigation_bar_color));
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // The content is laid out behind the status bar, which is made transparent below, so
            // the title margin is set separately.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        marginMenuLeftDis = (int) getResources().getDimension(R.dimen.x50);
        WindowManager windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point2 = new Point();
        display.getRealSize(point2);
        fold_w = point2.x;
        // getRealSize includes the system bars, so both values are the full physical display size
        // in pixels.
        fold_w_h_total = point2.x + point2.y;

        useLogoCachesUpdate();
        setTitleRelMarginTop();
        setOnclickLinstener();
        // From here on, this instance receives events posted on the default bus.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        device = intent.getParcelableExtra("EXTRA_DEVICE");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        menu_rccyclerview.setLayoutManager(manager);
        menuBeanList.clear();
        if (hostMenuAdapter == null) {
            hostMenuAdapter = new HostMenuAdapter(menuBeanList);
        }
        // Four menu items fill the width left after a margin of x50 on each side; for example, a
        // 1080 px screen with a 50 px margin gives (1080 - 100) / 4 = 245 px per item.
        itemWidth = (ParmsUtil.getPhone_width(this) - marginMenuLeftDis * 2) / 4;
        hostMenuAdapter.setItemWidth(itemWidth);
        menu_rccyclerview.setAdapter(hostMenuAdapter);

        // Cleared on every entry to this screen.
        ZXBTHelper.getInstance().isInSwitchOta = false;

        // Shrink texts for languages whose labels run longer
        if (ParmsUtil.phoneCurrentlanguage != 0 && ParmsUtil.phoneCurrentlanguage != 1) {
            // Languages 0 and 1 keep the layout's text sizes. Language 5 also gets every language
            // 4 size, then shrinks the speed row further and moves it.
            if (ParmsUtil.phoneCurrentlanguage == 2) {
                closetime_text.setTextSize(11f);
                sensor_text.setTextSize(11f);
                sensor_test_btn.setTextSize(12f);
                global_switch_text.setTextSize(12f);
                chufatime_text.setTextSize(12f);
            } else if (ParmsUtil.phoneCurrentlanguage == 3) {
                closetime_text.setTextSize(14f);
                sensor_text.setTextSize(14f);
            }else if (ParmsUtil.phoneCurrentlanguage == 4||ParmsUtil.phoneCurrentlanguage == 5) {
                closetime_text.setTextSize(10f);
                sensor_text.setTextSize(10f);
                sensor_test_btn.setTextSize(11f);
                global_switch_text.setTextSize(11f);
                chufatime_text.setTextSize(11f);
                tooble_none_text.setTextSize(10f);
                tooble_handle_text.setTextSize(10f);
                tooble_auto_text.setTextSize(10f);
                if (ParmsUtil.phoneCurrentlanguage == 5) {
                    tooble_slow_text.setTextSize(11f);
                    tooble_speed_fast_text.setTextSize(11f);
                    tooble_speed_hertz_text.setTextSize(11f);
                    tooble_speed_text.setTextSize(12f);
                    tooble_speed_custom_text.setTextSize(12f);
                    apply_btn.setTextSize(10f);
                    cancle_btn.setTextSize(10f);

                    int l = (int) getResources().getDimension(R.dimen.x25);
                    // Bottom offset is x67 + y167 + 1 dp, and both speed views get the same offset
                    // so they share one baseline.
                    int t = (int) getResources().getDimension(R.dimen.x67) + (int) getResources().getDimension(R.dimen.y167)+ ScreenUtil.dip2px(this,1f);

                    changeViewLocation(tooble_speed_rl, l, 0, 0, t, 1);
                    changeViewLocation(tooble_speed_hertz_text, 0, 0, l, t, 2);
                }
            }
        }
        hostUpCloudBean = new HostUpCloudBean();
        feltureTemp = intent.getIntArrayExtra("feature");
        enterType = intent.getIntExtra("enterType", 0);
        // Only type 1 loads a local config from txtPath. Any other non-zero type still shows the
        // upload window, but localhostUpCloudBean stays null.
        if (enterType == 1) {
            txtPath = intent.getStringExtra("txtPath");
            String s = TxtReader.readtxt(txtPath);
            Gson gson = new Gson();
            localhostUpCloudBean = gson.fromJson(s, HostUpCloudBean.class);
            Log.d("zzzzbv","s="+s);
        }
        showActivityViewType();
        // Type 0 shows cancel, apply and macro record and opens the loading window. Every other
        // type shows only apply-all and marks the config as going to the cloud.
        if (enterType == 0) {
            showLoadingWindow();
        } else {
            isUploadCloud = true;
            showUploadWindow();
        }

        onDeviceMenu(feltureTemp);
        setMenuCanScrollLinstener();

        // Runs 500 ms after init on this activity's handler, so the prompt check reads the
        // download URL at that moment rather than during setup.
        handler.postDelayed(() -> {
            showOtaUpdateDialog();
        }, 500);
    }

    /**
     * Asks at most once per device vendor id, product id and firmware version: the key is saved as
     * 1 before the user picks either button, so any answer, or none, stops the prompt for that
     * key.
     */
    private void showOtaUpdateDialog() {
        if (otaDownUrlIsNull()) {
            return;
        }
        String vidpidversion = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-" + BlueToothHelper.getInstance().getDevice().getVersion();
        if (Prefs.getInstance().getInt(vidpidversion, 0) == 0) {
            RecoverWindow returnPopWindow = new RecoverWindow(this);
            returnPopWindow.setViewText(getResources().getString(R.string.tips), getResources().getString(R.string.update_ota_tip), getResources().getString(R.string.yes), getResources().getString(R.string.no));
            // Saved here rather than in a button callback, so the prompt does not return on the
            // next launch even if the popup is dismissed without a choice.
            Prefs.getInstance().saveInt(vidpidversion, 1);
            returnPopWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
                @Override
                public void sure() {
                    returnPopWindow.dissPopWindow();
                }

                @Override
                public void cancle() {
                    enterCkOtaUpdateActivity();
                }
            });
        }
    }

    /**
     * The literal "isRequest" counts the same as an empty URL, so no prompt is offered in either
     * case.
     */
    private boolean otaDownUrlIsNull() {
        if ("isRequest".equals(FirmwareUpdateUtils.getInstance().ota_download_url)) {
            return true;
        } else if (StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().ota_download_url)) {
            return true;
        }
        return false;
    }

    private void setMenuCanScrollLinstener() {
        menu_rccyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll step so the arrows match the current position, not
                // the starting one.
                setTipColor(menu_rccyclerview, menu_marginleft_img, menu_marginright_img);
            }
        });
    }

    private void setMacroViewCanScrollLinstener() {
        macro_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTipColor(macro_recyclerview, macro_left_img, macro_right_img);
            }
        });
    }

    /**
     * Each arrow turns grey and is disabled once the list cannot scroll further that way (1 =
     * toward the right end, -1 = toward the left). It turns teal and is enabled while it can. The
     * parameters shadow the fields of the same name, so the macro list can reuse this.
     */
    public void setTipColor(RecyclerView menu_rccyclerview, ImageView menu_marginleft_img, ImageView menu_marginright_img) {
        boolean canScrollHorizontally_right = menu_rccyclerview.canScrollHorizontally(1);
        boolean canScrollHorizontally_left = menu_rccyclerview.canScrollHorizontally(-1);
        if (!canScrollHorizontally_right) {
            menu_marginright_img.setColorFilter(Color.parseColor("#464c5b"));
            menu_marginright_img.setEnabled(false);
        } else {
            menu_marginright_img.setColorFilter(Color.parseColor("#00bab3"));
            menu_marginright_img.setEnabled(true);
        }
        if (!canScrollHorizontally_left) {
            menu_marginleft_img.setColorFilter(Color.parseColor("#464c5b"));
            menu_marginleft_img.setEnabled(false);
        } else {
            menu_marginleft_img.setColorFilter(Color.parseColor("#00bab3"));
            menu_marginleft_img.setEnabled(true);
        }
    }

    private void showActivityViewType() {
        cancle_btn.setVisibility(enterType == 0 ? View.VISIBLE : View.GONE);
        apply_btn.setVisibility(enterType == 0 ? View.VISIBLE : View.GONE);
        macro_record_img.setVisibility(enterType == 0 ? View.VISIBLE : View.GONE);
        apply_all_btn.setVisibility(enterType == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Callers must pass left_or_rightView as 1 (pin to the parent's left, wrap width) or 2 (pin to
     * the parent's right, fixed x80 width). Any other value leaves layoutParams null before the
     * shared rules are added.
     */
    private void changeViewLocation(View toobleSpeedText, int left, int top, int right, int bottom, int left_or_rightView) {
        RelativeLayout.LayoutParams layoutParams = null;
        if (left_or_rightView == 1) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which turns the rule on.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        } else if (left_or_rightView == 2) {
            layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x80), RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        }
        // Both variants hang from the parent's bottom, so the bottom margin sets the vertical
        // position.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        layoutParams.setMargins(left, top, right, bottom);
        toobleSpeedText.setLayoutParams(layoutParams);
    }


}
