package com.soldeza.inputset.host.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.HostUpCloudBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.LoadWindow;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.BlackTextView;
import java.util.ArrayList;
import java.util.List;

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener , CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    @BindView(R.id.menu_rccyclerview)
    RecyclerView menu_rccyclerview;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;
    @BindView(R.id.menu_eq_rl)
    RelativeLayout menu_eq_rl;
    @BindView(R.id.menu_change_key_rl)
    RelativeLayout menu_change_key_rl;
    @BindView(R.id.menu_lighting_rl)
    RelativeLayout menu_lighting_rl;
    @BindView(R.id.menu_macro_rl)
    RelativeLayout menu_macro_rl;
    @BindView(R.id.menu_tooble_rl)
    RelativeLayout menu_tooble_rl;
    @BindView(R.id.menu_nfc_rl)
    RelativeLayout menu_nfc_rl;
    @BindView(R.id.support_ota_rl)
    RelativeLayout support_ota_rl;
    @BindView(R.id.menu_rocker_rl)
    RelativeLayout menu_rocker_rl;
    @BindView(R.id.menu_trigger_rl)
    RelativeLayout menu_trigger_rl;
    @BindView(R.id.menu_motor_rl)
    RelativeLayout menu_motor_rl;
    @BindView(R.id.menu_other_rl)
    RelativeLayout menu_other_rl;

    @BindView(R.id.lighting_r_text_num)
    BlackTextView lighting_r_text_num;
    @BindView(R.id.lighting_g_text_num)
    BlackTextView lighting_g_text_num;
    @BindView(R.id.lighting_b_text_num)
    BlackTextView lighting_b_text_num;
    @BindView(R.id.lighting_light_seekbar)
    SeekBar lighting_light_seekbar;
    @BindView(R.id.lighting_bright_breathing_checkbox)
    CheckBox lighting_bright_breathing_checkbox;
    @BindView(R.id.lighting_speed_seekbar)
    SeekBar lighting_speed_seekbar;
    @BindView(R.id.lighting_speed_text)
    BlackTextView lighting_speed_text;
    @BindView(R.id.color_block_color)
    TextView color_block_color;

    private boolean isUploadCloud; // 当前是否正在上传云端
    private HostUpCloudBean hostUpCloudBean;

    private List<HostMenuBean> menuBeanList = new ArrayList<>();
    private int selectPosition;
    private int selectLightingPos;

    private int lighting_r_num;
    private int lighting_g_num;
    private int lighting_b_num;
    private int lighting_speed;
    private int lighting_light;
    private boolean isOpenBreath;

    HostMenuBean lightingMenuBean;
    List<HostMenuBean.LightingDataBean> raw_Lightdata = new ArrayList<>();
    private int lightCount = -1;
    private int lightPos = 0;
    private ArrayList<Integer> lightTempList = new ArrayList<>();
    private int allLightBytes; // 所有的灯光字节
    private int hasSendLightBytes; // 已经收到的灯光字节
    private int uploadingHasReadLightingCount = 0; // 上传云端时已读取灯光数据的次数

    /**
     * 将灯光数据写入上传云端的数据
     */
    private void lightingToJson() {
        // Each light becomes a list in the order R, G, B, breathing (1 or 0), brightness, speed.
        // hostUpCloudBean must already exist.
        HostUpCloudBean.LightBean lightBean = new HostUpCloudBean.LightBean();
        for (int i = 0; i < lightingMenuBean.getData().size(); i++) {
            HostMenuBean.LightingDataBean lightingData = lightingMenuBean.getData().get(i);
            ArrayList<Integer> values = new ArrayList<>();
            values.add(lightingData.getLighting_r());
            values.add(lightingData.getLighting_g());
            values.add(lightingData.getLighting_b());
            // Same decoding as the device reply: the low 4 bits of data5 go above the 8 bits of
            // data4 to form the speed, and the top bit of data5 is the breathing flag.
            String str = StringUtil.binaryString(lightingData.getLighting_data4());
            String str2 = StringUtil.binaryString(lightingData.getLighting_data5());
            // 速度由 data5 的低 4 位和 data4 拼接而成
            int speed = Integer.parseInt(str2.substring(4, 8) + str, 2);
            // data5 的最高位表示是否开启呼吸
            if (String.valueOf(str2.charAt(0)).equals("1")) {
                values.add(1);
            } else {
                values.add(0);
            }
            values.add(lightingData.getLighting_light());
            values.add(speed);
            // Only the first four lights have slots. Any light past index 3 is still decoded but
            // never stored.
            if (i == 0) {
                lightBean.setLight_1(values);
            } else if (i == 1) {
                lightBean.setLight_2(values);
            } else if (i == 2) {
                lightBean.setLight_3(values);
            } else if (i == 3) {
                lightBean.setLight_4(values);
            }
            // The same LightBean is set on every pass, so the final state holds all the slots that
            // were filled.
            hostUpCloudBean.setLight(lightBean);
        }
    }

    /**
     * 设备返回的灯光数据.
     *
     */
    @Override
    public void onDeviceLighting(int[] temp) {
        // lightCount starts at -1, so the first reply makes it 0 and takes the first-page branch.
        // Every later reply is treated as a continuation page.
        lightCount++; // 计数,第一次获取到
        if (lightCount == 0) { // 如果读取的是第一页的灯光数据
            lightTempList.clear(); // 清空数组
            // The first page begins with the total number of lighting bytes. Only the bytes after
            // it are payload, which is why the count and the copy loop both skip index 0.
            allLightBytes = temp[0]; // 读取回来的第 1 个字节是所有灯光字节
            hasSendLightBytes = temp.length - 1; // 读取回来的是,第 1 个字节是所有灯光字节,所以再减去 1 才是收到的字节数
            for (int i = 1; i < temp.length; i++) {
                lightTempList.add(temp[i]); // 写入灯光数据到数组
            }
            // Requests one further page per whole 15 bytes of the total, numbered 1, 2, … through
            // lightPos. For example, a total of 24 bytes gives 24 / 15 = 1 extra page.
            for (int i = 0; i < (allLightBytes / 15); i++) { // 计算剩余要分几页读
                lightPos++;
                ZXBTHelper.getInstance().getHostLighting(lightPos, 104); // 读取后面的页
            }
        } else { // 从第二次获取灯光数据开始，也就是处理后面页数的灯光字节
            // Continuation pages have no length header, so every byte in them is counted and
            // stored.
            hasSendLightBytes = hasSendLightBytes + temp.length; // 加上新的字节
            for (int i = 0; i < temp.length; i++) {
                lightTempList.add(temp[i]); // 写入灯光数据到数组
            }
        }
        // Parsing waits until the stored payload reaches the announced total. A reply that runs
        // past the total still completes the read.
        if (hasSendLightBytes >= allLightBytes) { // 获取到了全部灯光字节
            List<HostMenuBean.LightingDataBean> list = lightingMenuBean.getData(); // 获取灯光列表
            List<Integer> lighting_No = new ArrayList<>();
            for(int i = 0; i< list.size(); i++) {
                lighting_No.add(list.get(i).getLighting_No() - 1); // 将 Lighting_No 转化为对应在列表中的 Position
            }
            // Each light takes 6 bytes: R, G, B, data4, data5 and brightness. Only whole lights
            // that also exist in the menu list get filled. For example, 24 bytes gives 4 lights,
            // but a list of 3 entries caps it at 3.
            int maxLightCount = Math.min((allLightBytes / 6), lighting_No.size()); // 每个灯光占 6 个字节
            for (int i = 0; i < maxLightCount; i++) {
                HostMenuBean.LightingDataBean lightingData = list.get(i);
                    lightingData.setLighting_r(lightTempList.get(i * 6));  // 位置0 对应 第一个字节 RGB-R
                    lightingData.setLighting_g(lightTempList.get(i * 6 + 1));  // 位置1对应第二个字节 RGB-G
                    lightingData.setLighting_b(lightTempList.get(i * 6 + 2));  // 位置2对应第三个字节  RGB-B
                // The speed and breathing parsing relies on binaryString giving 8 characters, most
                // significant bit first. For example, data5 = 0x83 ("10000011") and data4 = 0x10
                // give the 12-bit speed "0011" + "00010000" = 784, with breathing on.
                String str = StringUtil.binaryString(lightTempList.get(i * 6 + 3));
                lightingData.setLighting_data4(lightTempList.get(i * 6 + 3));
                String str2 = StringUtil.binaryString(lightTempList.get(i * 6 + 4));
                lightingData.setLighting_data5(lightTempList.get(i * 6 + 4));
                // 速度由 data5 的低 4 位和 data4 拼接而成
                int speed = Integer.parseInt(str2.substring(4, 8) + str, 2);
                lightingData.setLighting_speed(speed);
                // data5 的最高位表示是否开启呼吸
                String cc = String.valueOf(str2.charAt(0));
                if(cc.equals("1")){
                    lightingData.setOpenBreath(true);
                } else {
                    lightingData.setOpenBreath(false);
                }
                lightingData.setLighting_light(lightTempList.get(i * 6 + 5)); // 位置5对应到第六个字节 亮度
            }
            // raw_Lightdata gets field-by-field copies, so later edits to the menu beans leave
            // this snapshot unchanged.
            raw_Lightdata.clear();
            for (int i = 0; i < list.size(); i++) {
                HostMenuBean.LightingDataBean dataBean = new HostMenuBean.LightingDataBean();
                dataBean.setLighting_r(list.get(i).getLighting_r());
                dataBean.setLighting_g(list.get(i).getLighting_g());
                dataBean.setLighting_b(list.get(i).getLighting_b());
                dataBean.setLighting_light(list.get(i).getLighting_light());
                dataBean.setLighting_speed(list.get(i).getLighting_speed());
                dataBean.setOpenBreath(list.get(i).isOpenBreath());
                dataBean.setLighting_data4(list.get(i).getLighting_data4());
                dataBean.setLighting_data5(list.get(i).getLighting_data5());
                dataBean.setLighting_No(list.get(i).getLighting_No());
                raw_Lightdata.add(dataBean);
            }
            // During a cloud upload the UI is left alone and only the read counter advances. In
            // both cases the next read is then started.
            if(!isUploadCloud) {
                updateLightUI(list);
            } else {
               uploadingHasReadLightingCount++;
            }
            readNextFunction();  // 获取到了灯光数据,开始获取下一个数据
        }
    }

    public void updateLightingView(int rnum, int gnum, int bnum, int lightnum, int light_speed, boolean isOpenBreath) {

        // 用于记录要显示的颜色， 随后判断其数值,放到正确的色彩位置
        lighting_r_num = rnum;
        lighting_g_num = gnum;
        lighting_b_num = bnum;
        lighting_speed = light_speed;
        lighting_light = lightnum;
        this.isOpenBreath = isOpenBreath;
        // 设置到 ui 显示
        lighting_r_text_num.setText(rnum + "");
        lighting_g_text_num.setText(gnum + "");
        lighting_b_text_num.setText(bnum + "");

        int color = Color.rgb(rnum, gnum, bnum);
        color_block_color.setBackgroundColor(color);
        lighting_light_seekbar.setProgress(lightnum);
        lighting_bright_breathing_checkbox.setChecked(isOpenBreath);
        // The speed controls show only while breathing is on.
        lighting_speed_seekbar.setVisibility(isOpenBreath ? View.VISIBLE : View.GONE);
        lighting_speed_text.setVisibility(isOpenBreath ? View.VISIBLE : View.GONE);
        // The slider takes the speed only when it is not negative and the selected light has
        // breathing on. selectLightingPos must be a valid index into the lighting data.
        if(light_speed >=0) {
            if(lightingMenuBean.getData().get(selectLightingPos).isOpenBreath()) {
                lighting_speed_seekbar.setProgress(light_speed);
            }
        }
        updateLightColorPosition(rnum, gnum, bnum); // 将色彩的位置更新到正确位置
    }

    /**
     * 检测是否有网络连接
     * @param context 上下文
     * @return 是否有网络连接
     */
    @Override
    public boolean isNetworkConnected(Context context) {
        // A null context or no active network both count as not connected.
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

    /**
     * 显示获取数据读取框
     */
    private void showLoaddatawindow() {
        // A single HUD is created once and reused. A call made while it is already showing only
        // restarts the timeout.
        if(loaddatawindow != null && !loaddatawindow.isShowing()) {
            loaddatawindow.show();
        } else if(loaddatawindow == null) {
            loaddatawindow = LoadWindow.show(HostActivity.this, " ");
        }
        // Every call restarts the 20 s timeout.
        dogetDataOverTime(); // 处理超时
    }


    /**
     * 关闭获取数据读取框
     */
    private void dissLoaddatawindow() {
        if(loaddatawindow != null && loaddatawindow.isShowing()) {
            loaddatawindow.dismiss();
            // The timeout is cancelled only when the window was showing and gets dismissed here.
            if(getDataOverTimeRunnable != null) {
                handler.removeCallbacks(getDataOverTimeRunnable);
            }
        }
    }

    private KProgressHUD loaddatawindow;
    /**
     * Runs after the timeout to close a loading window that no reply has dismissed.
     */
    Runnable getDataOverTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if(loaddatawindow != null && loaddatawindow.isShowing()) {
                loaddatawindow.dismiss();
            }
        }
    };

    private Handler handler = new Handler();
    private void dogetDataOverTime() {
        // Clearing any pending timeout first keeps at most one queued, so it always counts 20 000
        // ms from the latest call.
        if(getDataOverTimeRunnable != null) {
            handler.removeCallbacks(getDataOverTimeRunnable);
        }
        handler.postDelayed(getDataOverTimeRunnable, 20000);
    }

    private void setMenuPosVisible(boolean show) {
        bottom_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        menu_rccyclerview.setVisibility(show ? View.VISIBLE : View.GONE);
        // Only the first matching flag, in this order, has its panel toggled. selectPosition must
        // be a valid index into menuBeanList.
        if(menuBeanList.get(selectPosition).isHasChangeKey()) {
            menu_change_key_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else if(menuBeanList.get(selectPosition).isHas3DRock()) {
            menu_rocker_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else if(menuBeanList.get(selectPosition).isHasTrigger()) {
            menu_trigger_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else if(menuBeanList.get(selectPosition).isHasTooble()) {
            menu_tooble_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else if(menuBeanList.get(selectPosition).isHasMotor()) {
            menu_motor_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else  if(menuBeanList.get(selectPosition).isHasMacro()) {
            menu_macro_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else  if(menuBeanList.get(selectPosition).isHasLighting()) {
            menu_lighting_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else  if(menuBeanList.get(selectPosition).isHasNfc()) {
            menu_nfc_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else  if(menuBeanList.get(selectPosition).isHasEq()) {
            menu_eq_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else  if(menuBeanList.get(selectPosition).isHasOther()) {
            menu_other_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showNormalMenuView() {
        support_ota_rl.setVisibility(View.GONE);
        // The empty-list guard keeps setMenuPosVisible from calling get on an empty list.
        if(menuBeanList != null && menuBeanList.size() > 0) {
            setMenuPosVisible(true);
        }
    }
}
