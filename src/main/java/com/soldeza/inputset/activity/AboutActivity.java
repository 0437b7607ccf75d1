/*
 * Shows the app version and, for the connected Bluetooth device, its name, pid, vid and OTA
 * version. The text views are filled once in init and refreshed when the base class forwards
 * connection broadcasts. Device fields come from the DeviceBean obtained from BlueToothHelper in
 * init. When no connection exists, each device field shows the disconnect string instead, while
 * the app version is shown in both cases. The back button closes the screen.
 */
package com.soldeza.inputset.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.DeviceBean;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.VersionUtil;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.txt_version)
    TextView txt_version;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_pid)
    TextView txt_pid;
    @BindView(R.id.txt_vid)
    TextView txt_vip;
    @BindView(R.id.txt_ota_version)
    TextView txt_otaVersion;

    /**
     * Captured once in init; the broadcast handlers read this same reference rather than asking
     * BlueToothHelper again.
     */
    private DeviceBean device;

    /**
     * Gives BaseActivity.onCreate the layout to inflate before ButterKnife binds the fields above.
     */
    @Override
    public int setLayout() {
        return R.layout.activity_about;
    }

    /**
     * Runs from BaseActivity.onCreate after ButterKnife.bind, so the bound text views can already
     * be written here.
     */
    @Override
    public void init() {
        super.init();

        device = BlueToothHelper.getInstance().getDevice();
        // The version line is identical in both branches; only the device fields depend on the
        // connection state.
        if (BlueToothHelper.getInstance().isConnection()){
            txt_version.setText(VersionUtil.getInstance().getVersionName(this));
            txt_name.setText(device.getName());
            txt_pid.setText(device.getPid());
            txt_vip.setText(device.getVid());
            txt_otaVersion.setText(String.valueOf(device.getVersion()));
        }else{
            txt_version.setText(VersionUtil.getInstance().getVersionName(this));
            txt_name.setText(getString(R.string.disconnect));
            txt_pid.setText(getString(R.string.disconnect));
            txt_vip.setText(getString(R.string.disconnect));
            txt_otaVersion.setText(getString(R.string.disconnect));
        }
    }

    /**
     * The base handler runs first; it exits the app on a locale change. This screen then updates
     * the device fields for three connection-related actions. The other actions the base class
     * registers reach the switch but change nothing here.
     */
    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        switch (action) {
            // On connection success and on a device-info update, the same refresh runs. Each field
            // shows the device value, or an empty string when StringUtil.isEmpty reports it empty.
            // Nothing changes if the connection check fails.
            case "com.soldeza.inputset.connectionSuccess":
                    if (BlueToothHelper.getInstance().isConnection()) {
                        if (!StringUtil.isEmpty(device.getName())) {
                            txt_name.setText(device.getName());
                        } else {
                            txt_name.setText("");
                        }
                        if (!StringUtil.isEmpty(device.getPid())) {
                            txt_pid.setText(device.getPid());
                        } else {
                            txt_pid.setText("");
                        }
                        if (!StringUtil.isEmpty(device.getVid())) {
                            txt_vip.setText(device.getVid());
                        } else {
                            txt_vip.setText("");

                        }
                        if (!StringUtil.isEmpty(device.getVersion())) {
                            txt_otaVersion.setText(String.valueOf(device.getVersion()));
                        } else {
                            txt_otaVersion.setText("");
                        }
                    }
                break;
            // On the disconnect action, the four device fields are reset to the disconnect text,
            // but only if BlueToothHelper also reports the link as down.
            case "com.soldeza.inputset.connectionDefualt":
                    if (!BlueToothHelper.getInstance().isConnection()){
                        txt_name.setText(getString(R.string.disconnect));
                        txt_pid.setText(getString(R.string.disconnect));
                        txt_vip.setText(getString(R.string.disconnect));
                        txt_otaVersion.setText(getString(R.string.disconnect));
                    }
                break;
            case "com.soldeza.inputset.updateDeviceInfo":
                if (BlueToothHelper.getInstance().isConnection()) {
                    if (!StringUtil.isEmpty(device.getName())) {
                        txt_name.setText(device.getName());
                    } else {
                        txt_name.setText("");
                    }
                    if (!StringUtil.isEmpty(device.getPid())) {
                        txt_pid.setText(device.getPid());
                    } else {
                        txt_pid.setText("");
                    }
                    if (!StringUtil.isEmpty(device.getVid())) {
                        txt_vip.setText(device.getVid());
                    } else {
                        txt_vip.setText("");

                    }
                    if (!StringUtil.isEmpty(device.getVersion())) {
                        txt_otaVersion.setText(String.valueOf(device.getVersion()));
                    } else {
                        txt_otaVersion.setText("");
                    }
                }
                break;
        }
    }

    /**
     * AboutActivity_ViewBinding attaches this to the btn_back view's click listener.
     */
    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }
}
