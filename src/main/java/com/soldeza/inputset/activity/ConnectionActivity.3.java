package com.soldeza.inputset.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.CloudDataAdapter;
import com.soldeza.inputset.adapter.CloudShareAdapter;
import com.soldeza.inputset.adapter.ConnectedAdapter;
import com.soldeza.inputset.adapter.ScanAdapter;
import com.soldeza.inputset.bean.OTABean1;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.host.activity.HostGlideActivity;
import com.soldeza.inputset.host.activity.HostHelpActivity;
import com.soldeza.inputset.host.activity.OtaUpdateActivity;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.host.view.OpinionWindow;
import com.soldeza.inputset.interf.DownListener;
import com.soldeza.inputset.newota.OtaCallback;
import com.soldeza.inputset.util.AppUpdateUtils;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.DialogAssistUtil;
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.IntentUtil;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ProgressHUD;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.VersionUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.AboutInfoWindow;
import com.soldeza.inputset.view.RecoverWindow;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Main screen once a device is connected. It hosts the "more" popup menu, the firmware update
 * dialog and the jump to the OTA page. Many menu entries only work while a device is connected and
 * back_img is visible.
 */
public class ConnectionActivity extends BaseActivity implements PopupWindow.OnDismissListener, UpdateFirewareCallBack, CloudDataAdapter.OnItemClickListener, CloudShareAdapter.OnItemDeleteClickListener, CloudShareAdapter.OnItemHeaderClickListener, CloudShareAdapter.OnItemClickListener, ScanAdapter.OnScanItemClickListener, ConnectedAdapter.OnConnectItemClickListener, DownListener, OtaCallback, OnHostFealtureLinstener, ImgLoadLinstener, SimplifyReadFeatureListener {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.layout_title)
    RelativeLayout layout_title;

    private Button button_test;
    private Dialog dialog;
    private boolean isOTA;

    private PopupWindow window;
    private boolean isDownload;
    BluetoothDevice switchBluetoothHostDevice;
    private BluetoothAdapter mBluetoothAdapter;
    private KProgressHUD progressHUD;

    /**
     * Starts as true. The firmware button resets it to true when offline, so OtaUpdateActivity
     * never gets a stale failure flag.
     */
    private boolean isRequestSuccess=true;
    /**
     * Passed as the "feature" extra to both OtaUpdateActivity and HostHelpActivity.
     */
    private int[] originalFealtureTemp;

    /**
     * Opens the separate OTA page. It forwards tempOta, the feature array and isRequestSuccess,
     * plus the target device.
     */
    public void enterOtaUpdateActivity(){
        Intent intent = new Intent(this, OtaUpdateActivity.class);
        intent.putExtra("ota",tempOta);
        intent.putExtra("feature",originalFealtureTemp);
        intent.putExtra("isRequestSuccess",isRequestSuccess);
        // With no switched host device, it falls back to the adapter's remote device at the
        // connected device's address. This needs mBluetoothAdapter and the helper's device to be
        // non-null.
        if (switchBluetoothHostDevice==null){
            intent.putExtra("EXTRA_DEVICE",mBluetoothAdapter.getRemoteDevice(BlueToothHelper.getInstance().getDevice().getAddress()));
        }else {
            intent.putExtra("EXTRA_DEVICE",switchBluetoothHostDevice);
        }

        startActivity(intent);
    }

    HostMenuBean rockMenuBean;
    HostMenuBean sensorMenuBean;
    HostMenuBean triggerMenuBean;
    private OTABean1 tempOta;
    //弹出泡泡
    void more() {
        // Any open popup is closed first, so repeated taps never stack two menus.
        closePopup();
        // The whole menu is blocked while an OTA is in progress.
        if (isOTA) {
            ToastUtil.showShortToast(this, R.string.ota_wait);
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popup_more, null);

        // Measuring with unspecified specs gives getMeasuredWidth() a value before the popup is
        // shown. The x offset at the end of this method depends on it.
        view.measure(0, 0);
        if (FirmwareUpdateUtils.getInstance().otaBean != null && back_img.getVisibility() == View.VISIBLE)
            view.findViewById(R.id.img_firmware_unread).setVisibility(View.VISIBLE);
        // The version code is a string and goes through Integer.parseInt. A non-numeric value
        // throws here instead of just hiding the badge.
        if (AppUpdateUtils.getInstance().appVersion != null && AppUpdateUtils.getInstance().appVersion.getVersion_code() != null && VersionUtil.getInstance().isNew(ConnectionActivity.this, Integer.parseInt(AppUpdateUtils.getInstance().appVersion.getVersion_code())))
            view.findViewById(R.id.img_update_unread).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkConnected(ConnectionActivity.this)) {
                    //是否获取到消息 获取到消息是否请求接口
                    if (AppUpdateUtils.getInstance().appVersion == null || StringUtil.isEmpty(AppUpdateUtils.getInstance().appVersion.getDownload_url())) {
                        //没拿到数据
                        AppUpdateUtils.getInstance().getAppVersion(1, handler);
                    } else {
                        //拿到数据
                        AppUpdateUtils.getInstance().showAppUpdateDialog(ConnectionActivity.this, handler);
                    }
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.check_internet));
                closeWindow();
            }
        });

        view.findViewById(R.id.btn_firmware).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BlueToothHelper.getInstance().isConnection() && back_img.getVisibility() == View.VISIBLE) {
                    // Only a device_id of 2 takes this route, and only while isNeedOtaUpdateView
                    // is set. Offline, tempOta is cleared so the OTA page opens without server
                    // data.
                    if (isNeedOtaUpdateView && BlueToothHelper.getInstance().getDevice().getDevice_id() == 2) {
                        //主机多进一个页面
                        if (!isNetworkConnected(ConnectionActivity.this)) {
                            tempOta=null;
                            isRequestSuccess = true;
                        }

                        enterOtaUpdateActivity();
                        closeWindow();
                        return;
                    }
                    // The network check comes before looking at otaBean. With no connection, the
                    // user sees the internet toast even if an OTA bean was cached earlier.
                    if (isNetworkConnected(ConnectionActivity.this)) {
                        if (FirmwareUpdateUtils.getInstance().otaBean != null) {//获取到最新的固件版本及下载链接，判断有无正在执行的ota，
                            if (!isOTA) {
                                if (!StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().otaBean.getDownload_url())) {
                                    // The HUD is shown before getOTAFile() starts, and only when a
                                    // download URL exists. An empty URL counts as "already
                                    // newest".
                                    progressHUD = ProgressHUD.show(ConnectionActivity.this, "");
                                    getOTAFile();
                                } else
                                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.is_new));
                                if (isDownload) {
                                }
                            } else {
                                ToastUtil.showShortToast(ConnectionActivity.this, R.string.ota_wait);
                            }
                        } else
                            ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.is_new));
                    } else
                        ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.check_internet));
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                closeWindow();
            }
        });

        view.findViewById(R.id.btn_recover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
                // Recovery is only offered while connected. The connection is checked again when
                // the choice is made, because it may have dropped while the window was open.
                if (BlueToothHelper.getInstance().isConnection() && back_img.getVisibility() == View.VISIBLE) {
                    final RecoverWindow returnPopWindow = new RecoverWindow(ConnectionActivity.this);
                    returnPopWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
                        @Override
                        public void sure() {
                            returnPopWindow.dissPopWindow();
                        }

                        @Override
                        public void cancle() {
                            if (BlueToothHelper.getInstance().isConnection()) {
                                // An is_new_2_ver of 2 selects the host recovery command. Every
                                // other value uses the plain recover().
                                if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                                    ZXBTHelper.getInstance().recoverHost();
                                } else {
                                    ZXBTHelper.getInstance().recover();
                                }
                            } else {
                                ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                            }
                            returnPopWindow.dissPopWindow();
                        }
                    });
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));

            }
        });
        view.findViewById(R.id.btn_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
                new AboutInfoWindow(ConnectionActivity.this, back_img.getVisibility());
            }
        });
        // btn_test is hidden for is_new_2_ver 2, but its click listener is still attached below.
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
            view.findViewById(R.id.btn_test).setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.go2Activity(ConnectionActivity.this, TestActivity.class);
                closeWindow();
            }
        });
        button_test = view.findViewById(R.id.button_test);
        button_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BlueToothHelper.getInstance().isConnection() && back_img.getVisibility() == View.VISIBLE) {
                    // For is_new_2_ver 2, the host menu beans go to the button test screen.
                    // Otherwise ButtonTestActivity opens with deviceType 0.
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
                        ToolBean.getInstance().enterButtonTestActivity(ConnectionActivity.this,rockMenuBean,triggerMenuBean,sensorMenuBean);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("deviceType", 0);
                        IntentUtil.go2Activity(ConnectionActivity.this, ButtonTestActivity.class, bundle);
                    }
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                closeWindow();
            }
        });
        // button_test is hidden only for is_new_2_ver 0. Both 1 and 2 show it, unless the block
        // below hides it again.
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0)
            button_test.setVisibility(View.GONE);
        else
            button_test.setVisibility(View.VISIBLE);

        view.findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BlueToothHelper.getInstance().isConnection() && back_img.getVisibility() == View.VISIBLE) {
                    // htmlType 1 selects the help page for non-host devices. Agreement and privacy
                    // use 2 and 3.
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putIntArray("feature",originalFealtureTemp);
                        IntentUtil.go2Activity(ConnectionActivity.this, HostHelpActivity.class,bundle);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("htmlType", 1);
                        IntentUtil.go2Activity(ConnectionActivity.this, HelpActivity.class, bundle);
                    }
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                closeWindow();
            }
        });
        view.findViewById(R.id.btn_bluetooth_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2SystemBlueThooth();
                closeWindow();
            }
        });
        view.findViewById(R.id.btn_glide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BlueToothHelper.getInstance().isConnection() && back_img.getVisibility() == View.VISIBLE) {
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                        //主机
                        startActivity(new Intent(ConnectionActivity.this, HostGlideActivity.class));
                    } else {
                        //广播端
                        startActivity(new Intent(ConnectionActivity.this, GlideActivity.class));
                    }
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                closeWindow();
            }
        });
        view.findViewById(R.id.btn_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("htmlType", 2);
                IntentUtil.go2Activity(ConnectionActivity.this, HelpActivity.class, bundle);
                closeWindow();
            }
        });
        view.findViewById(R.id.btn_user_pricacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("htmlType", 3);
                IntentUtil.go2Activity(ConnectionActivity.this, HelpActivity.class, bundle);
                closeWindow();
            }
        });
        view.findViewById(R.id.btn_opinion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
                new OpinionWindow(ConnectionActivity.this);
            }
        });
        // When back_img is hidden, every device-dependent entry is removed and only agreement and
        // privacy stay visible. This runs after the per-version visibility above, so it overrides
        // it.
        if (back_img.getVisibility() != View.VISIBLE) {
            view.findViewById(R.id.btn_firmware).setVisibility(View.GONE);
            view.findViewById(R.id.btn_recover).setVisibility(View.GONE);
            view.findViewById(R.id.btn_test).setVisibility(View.GONE);
            view.findViewById(R.id.button_test).setVisibility(View.GONE);
            view.findViewById(R.id.btn_glide).setVisibility(View.GONE);
            view.findViewById(R.id.btn_help).setVisibility(View.GONE);
            view.findViewById(R.id.btn_user_agreement).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_user_pricacy).setVisibility(View.VISIBLE);
        }


        // Dims the activity window to half alpha while the popup is up. This object is the dismiss
        // listener set below.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        // A focusable popup lets the back key and outside taps dismiss it.
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background is needed for outside touches to dismiss a PopupWindow on older
        // Android versions.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setOnDismissListener(this);
        // the screen size string holds the width before its last comma
        String phone_size = ParmsUtil.getPhone_size(this);
        // x places the popup's right edge 10 px from the screen's right edge. For example, width
        // 1080 and a 300 px popup give 1080 - 300 - 10 = 770. The size string must contain a comma
        // with a numeric prefix, otherwise substring or parseInt throws.
        window.showAsDropDown(layout_title, Integer.parseInt(phone_size.substring(0, phone_size.lastIndexOf(","))) - view.getMeasuredWidth() - 10, 10, Gravity.LEFT);
    }

    /**
     * Created during activity construction, so it posts to the main thread. Both the update flow
     * and the delayed OTA start use it.
     */
    private Handler handler = new Handler();

    /**
     * Defaults to true, so device_id 2 always goes to OtaUpdateActivity from the firmware button.
     */
    private boolean isNeedOtaUpdateView=true;

    private View view_OTA;
    ProgressBar view_progress;
    private boolean isNewOta;

    public void showOTAdialog() {
        // For the new OTA path, the device leaves set mode and a normal-mode command is queued
        // before the dialog appears.
        if (isNewOta){
            ZXBTHelper.getInstance().outSetMode();
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
        }

        // Tablets use their own layout. Both layouts must contain txt_ota_info, btn_update,
        // btn_cancel and view_progress.
        if (ParmsUtil.isPad(this)) {
            view_OTA = LayoutInflater.from(this).inflate(R.layout.pad_dialog_ota_new_version, null);
        } else
            view_OTA = LayoutInflater.from(this).inflate(R.layout.dialog_ota_new_version, null);
        // The remark carries literal "\n" sequences, which become real line breaks here. A null or
        // empty remark shows blank text.
        if (FirmwareUpdateUtils.getInstance().otaBean.getVersion_remark() != null && !FirmwareUpdateUtils.getInstance().otaBean.getVersion_remark().equals(""))
            ((TextView) view_OTA.findViewById(R.id.txt_ota_info)).setText(FirmwareUpdateUtils.getInstance().otaBean.getVersion_remark().replace("\\n", "\n"));
        else
            ((TextView) view_OTA.findViewById(R.id.txt_ota_info)).setText("");
        TextView btn = view_OTA.findViewById(R.id.btn_update);
        TextView btn_cancel = view_OTA.findViewById(R.id.btn_cancel);
        view_progress = view_OTA.findViewById(R.id.view_progress);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are hidden and disabled as soon as the update starts, so it cannot
                // be started twice or cancelled midway.
                view_progress.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                btn.setEnabled(false);
                // device_id 2 takes the two-in-one path before isNewOta is checked. Only other
                // devices use the file-based new OTA or updateFirmware().
                if (BlueToothHelper.getInstance().getDevice().getDevice_id()==2){
                    startUpdateTwo_in_one_device();
                }else if (isNewOta){
                    // The firmware file is expected under Config.FILE_PATH, named by the OTA
                    // bean's file name.
                    byte[] firmware = readFirmware(Config.FILE_PATH
                            + FirmwareUpdateUtils.getInstance().otaBean.getFile_name());
                    // A null result means the file could not be read, and no OTA is started.
                    if (firmware == null) return;
                    // The OTA starts 800 ms later on the main handler, not immediately after the
                    // click.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BlueToothHelper.getInstance().startOta(firmware);
                        }
                    },800);

                } else {
                    updateFirmware();
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        dialog = DialogAssistUtil.create(this, view_OTA,false);
        dialog.show();
    }


    /**
     * Reads the whole file into one array sized from available(). It returns null on any
     * IOException.
     */
    private byte[] readFirmware(String file_path) {
        InputStream open = null;
        try {
            open = new FileInputStream(file_path);
            byte[] buffer = new byte[open.available()];
            open.read(buffer);
            open.close();
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
