package com.soldeza.inputset.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.CloudDataAdapter;
import com.soldeza.inputset.adapter.CloudShareAdapter;
import com.soldeza.inputset.adapter.ConnectedAdapter;
import com.soldeza.inputset.adapter.ScanAdapter;
import com.soldeza.inputset.event.HasNetEvent;
import com.soldeza.inputset.event.OtaRequestSuccessEvent;
import com.soldeza.inputset.host.activity.CkOtaUpdateActivity;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.interf.DownListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.newota.OtaCallback;
import com.soldeza.inputset.util.AppUpdateUtils;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.MoreOperationalTools;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.PrefsUtils;
import com.soldeza.inputset.util.ProgressHUD;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.VersionUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.ModelErrorTipWindow;
import com.soldeza.inputset.view.MoreDialog;
import com.soldeza.inputset.view.MySwiperefreshlayout;
import java.lang.reflect.Method;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main connection screen. It shows link state, device name, mode and title logo, and routes the
 * more menu, cloud lists and OTA callbacks.
 */
public class ConnectionActivity extends BaseActivity implements PopupWindow.OnDismissListener, UpdateFirewareCallBack, CloudDataAdapter.OnItemClickListener,
        CloudShareAdapter.OnItemDeleteClickListener, CloudShareAdapter.OnItemHeaderClickListener,CloudShareAdapter.OnItemClickListener, ScanAdapter.OnScanItemClickListener, ConnectedAdapter.OnConnectItemClickListener,DownListener, OtaCallback, OnHostFealtureLinstener, ImgLoadLinstener, SimplifyReadFeatureListener {
    @BindView(R.id.img_connection_status)
    ImageView img_connectionStatus;
    @BindView(R.id.host_txt_connection_name)
    TextView host_txt_connection_name;

    @BindView(R.id.has_connect_rl)
    RelativeLayout has_connect_rl;
    @BindView(R.id.txt_connection_status)
    TextView txt_connectionStatus;
    @BindView(R.id.connect_model_text)
    TextView connect_model_text;
    @BindView(R.id.swipe_refresh)
    MySwiperefreshlayout swipe_refresh;
    @BindView(R.id.cloud_recyclerview)
    RecyclerView cloud_recyclerview;
    @BindView(R.id.share_recyclerview)
    RecyclerView share_recyclerview;
    @BindView(R.id.cloud_text)
    TextView cloud_text;
    @BindView(R.id.cloud_share_text)
    TextView cloud_share_text;
    @BindView(R.id.set_icon)
    ImageView set_icon;

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.barview)
    View barview;
    @BindView(R.id.layout_title)
    RelativeLayout layout_title;
    @BindView(R.id.title_logo)
    ImageView title_logo;
    @BindView(R.id.cloud_freshlayout)
    SwipeRefreshLayout cloud_freshlayout;
    private Button button_test;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean isOnResume = false;

    private boolean isneedSendHeart = false;

    private KProgressHUD progressHUD;

    private MoreDialog moreDialog;
    HostMenuBean rockMenuBean;
    HostMenuBean sensorMenuBean;
    HostMenuBean triggerMenuBean;
    private ModelErrorTipWindow modelErrorTipWindow;

    private Handler handler = new Handler();
    private boolean isAutoUpdateTitle = false;

    private Bitmap title_bitmap;

    BluetoothDevice switchBluetoothHostDevice;
    private int[] originalFealtureTemp;

    private boolean isNeedOtaUpdateView = true;

    private boolean isNewOta;
    private boolean isUpdating;
    private boolean isOTA;

    /**
     * If the window is showing, it is closed only while isOnResume is set. Otherwise a new window
     * is created, but only inside the application.
     */
    public void showErrorModelWindow() {
        if (modelErrorTipWindow != null && modelErrorTipWindow.isShwoing) {
            if (isOnResume) {
                modelErrorTipWindow.dissPopWindow();
                modelErrorTipWindow.close();
                modelErrorTipWindow = null;
            }
        } else {
            if (PApplication.isInApplication) {
                dismissErrorModeWindow();
                modelErrorTipWindow = new ModelErrorTipWindow(ConnectionActivity.this);
            }
        }
    }

    public void dismissErrorModeWindow() {
        if (modelErrorTipWindow != null && modelErrorTipWindow.isShwoing) {
            modelErrorTipWindow.dissPopWindow();
            modelErrorTipWindow.close();
            modelErrorTipWindow = null;
        }
    }

    /**
     * true shows only the host name line; false shows the status and model lines instead.
     */
    private void isChangeKeyDevice(boolean isShow) {
        connect_model_text.setVisibility(isShow ? View.GONE : View.VISIBLE);
        txt_connectionStatus.setVisibility(isShow ? View.GONE : View.VISIBLE);
        host_txt_connection_name.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing unless isAutoUpdateTitle is set. A null bitmap falls back to the cached
     * "<vid>-<pid>-title" image, and icon_title shows if that load fails.
     */
    private void setTitleImg(Bitmap bitmap) {
        if (!isAutoUpdateTitle) return;
        if (bitmap != null) {
            Glide.with(ConnectionActivity.this).load(bitmap).error(R.mipmap.icon_title).dontAnimate().into(title_logo);
        } else {
            String fileName = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title";
            Bitmap bm = ParmsUtil.getHostImg(fileName);
            Glide.with(ConnectionActivity.this).load(bm).error(R.mipmap.icon_title).into(title_logo);
        }
    }

    /**
     * Every non-null image is cached with its path and type, but only urlType 1 becomes the title
     * logo.
     */
    @Override
    public void loadImgFinished(int urlType, Bitmap bitmap, String path) {
        if (bitmap != null) {
            ParmsUtil.saveHostImg(bitmap, path, urlType);
            if (urlType == 1) {
                title_bitmap = bitmap;
                setTitleImg(title_bitmap);
            }
        }
    }

    /**
     * 连接成功
     */
    private void connectSuccess() {
        int showUserAgreementCount = Prefs.getInstance().getInt("showUserAgreementCount", 0);
        // Nothing on the connected screen changes until "showUserAgreementCount" is nonzero; with
        // the default of 0 this method returns at once.
        if (showUserAgreementCount == 0) return;
        has_connect_rl.setVisibility(View.VISIBLE);
        cloud_freshlayout.setVisibility(View.VISIBLE);
        swipe_refresh.setVisibility(View.INVISIBLE);
        // back_img visibility doubles as the connected flag for updateTitleLogo, getMenuType and
        // about(), so it has to be made visible before updateTitleLogo runs below.
        if (back_img.getVisibility() != View.VISIBLE) {
            back_img.setVisibility(View.VISIBLE);
        }
        updateTitleLogo();
        getCloudShareData();
        img_connectionStatus.setImageResource(R.mipmap.img_connection);
        set_icon.setImageResource(R.mipmap.icon_connect_set);
        String name = BlueToothHelper.getInstance().getDevice().getName();
        String mac = BlueToothHelper.getInstance().getDevice().getAddress();
        // is_new_2_ver 2 shows the name in host_txt_connection_name, otherwise in
        // txt_connectionStatus. In both cases an empty name falls back to the formatted MAC
        // address.
        if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2 ){
            isChangeKeyDevice(true);
            host_txt_connection_name.setText(StringUtil.isEmpty(name) ? String.format(getString(R.string.tip_connection_format), mac):name.toString());
        }else{
            isChangeKeyDevice(false);
            if (StringUtil.isEmpty(name)) {
                txt_connectionStatus.setText(String.format(getString(R.string.tip_connection_format), mac));
            } else {
                txt_connectionStatus.setText(name.toString());
            }
        }

        // isChangeKeyDevice may have hidden this view; it is shown again here and the model branch
        // below decides its final state.
        connect_model_text.setVisibility(View.VISIBLE);

        Log.d("EEEEE123", "读取模式長度DeviceDirection.getInstance().getModelLength()=" + DeviceDirection.getInstance().getModelLength());

        // Models 0 and 8 are shown in red with the error window. Model 7 is shown in white and
        // closes that window. Any other model hides the text.
        if (BlueToothHelper.getInstance().getDevice().getModel() == 0) {
            connect_model_text.setText(getResources().getString(R.string.common_android_model));
            connect_model_text.setVisibility(View.VISIBLE);
            connect_model_text.setTextColor(Color.parseColor("#FF4444"));
            showErrorModelWindow();
        } else if (BlueToothHelper.getInstance().getDevice().getModel() == 7) {
            connect_model_text.setText(getResources().getString(R.string.dircet_connect_android_model));
            connect_model_text.setVisibility(View.VISIBLE);
            connect_model_text.setTextColor(Color.parseColor("#ffffff"));
            dismissErrorModeWindow();
        } else if (BlueToothHelper.getInstance().getDevice().getModel() == 8) {
            connect_model_text.setText(getResources().getString(R.string.ios_connect_model));
            connect_model_text.setVisibility(View.VISIBLE);
            connect_model_text.setTextColor(Color.parseColor("#FF4444"));
            showErrorModelWindow();
        } else {
            connect_model_text.setVisibility(View.GONE);
        }

        cloud_recyclerview.setVisibility(View.VISIBLE);
        share_recyclerview.setVisibility(View.VISIBLE);
        cloud_share_text.setTextColor(Color.parseColor("#ffffff"));
        // This runs after the model check above, so a window opened by showErrorModelWindow there
        // stays open on later calls until the activity sets isOnResume again.
        isOnResume = false;



        // && binds tighter than ||, so this reads as two cases: without the new OTA flow it needs
        // isneedSendHeart, and with it the device must not be mid-update. Both require
        // PApplication.isInApplication.
        if ((isneedSendHeart && PApplication.isInApplication) && !isNewOta || (PApplication.isInApplication && isNewOta && !isUpdating)) {
            ZXBTHelper.getInstance().inSetMode();
        }
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0) {
            if(button_test !=null)
                button_test.setVisibility(View.GONE);
        } else {
            if(button_test !=null)
                button_test.setVisibility(View.VISIBLE);
        }
        // The guide screen opens once: GLIDE_1 is set to 1 right after launch. It is skipped for
        // is_new_2_ver 2 devices and when not in the application.
        if (Prefs.getInstance().getInt("GLIDE_1", 0) == 0 && PApplication.isInApplication && BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
            startActivity(new Intent(this, GlideActivity.class));
            overridePendingTransition(R.anim.zoomin1, R.anim.zoomout1);
            Prefs.getInstance().saveInt("GLIDE_1", 1);
        }
    }

    /**
     * true when there is no OTA result yet or it carries no logo URL.
     */
    private boolean titleLogoUrlIsNull() {
        if (FirmwareUpdateUtils.getInstance().otaBean == null) return true;
        return StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().otaBean.getLogo_url()) ? true : false;
    }

    private void useLogoCachesUpdate() {
        String fileName = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title";
        Bitmap bitmap = ParmsUtil.getHostImg(fileName);
        if (bitmap == null) {
            title_logo.setImageResource(R.mipmap.icon_title);
        } else {
            Glide.with(ConnectionActivity.this).load(bitmap).error(R.mipmap.icon_title).placeholder(title_logo.getDrawable()).into(title_logo);
        }
    }

    /**
     * The cached logo is always drawn first so it can serve as the placeholder. The network logo
     * is fetched only when the URL stored under "<vid>-<pid>-title_url" is empty or differs from
     * the current one. When disconnected, the default icon is used.
     */
    private void updateTitleLogo() {
        if (!isAutoUpdateTitle) return;
        if (back_img.getVisibility() == View.VISIBLE) {
            if (titleLogoUrlIsNull()) {
                useLogoCachesUpdate();
            } else {
                useLogoCachesUpdate();
                String fileName = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title_url";
                String oldLogUrl = Prefs.getInstance().getString(fileName);
                if (StringUtil.isEmpty(oldLogUrl) || !FirmwareUpdateUtils.getInstance().otaBean.getLogo_url().equals(oldLogUrl)) {
                    Glide.with(ConnectionActivity.this).load(FirmwareUpdateUtils.getInstance().otaBean.getLogo_url()).error(R.mipmap.icon_title).placeholder(title_logo.getDrawable()).into(title_logo);
                }
            }
        } else {
            title_logo.setImageResource(R.mipmap.icon_title);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onhasNetEvent(HasNetEvent event) {
        checkOtaVersion();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestOtaResult(OtaRequestSuccessEvent event) {
        // Only a result code of 0 refreshes the logo.
        if (event.getCode() == 0)
            updateTitleLogo();
    }

    private void checkOtaVersion() {
        FirmwareUpdateUtils.getInstance().updateFirmware(this);
    }

    /**
     * 连接失败
     */
    private void connectFail() {
        // Disconnected styling applies only when the helper confirms there is no connection.
        if (!BlueToothHelper.getInstance().isConnection()) {
            img_connectionStatus.setImageResource(R.mipmap.img_disconnection);
            set_icon.setImageResource(R.mipmap.icon_dicconnect_set);
            txt_connectionStatus.setText(R.string.tip_disconnection);
            connect_model_text.setVisibility(View.GONE);
            cloud_recyclerview.setVisibility(View.INVISIBLE);
            cloud_text.setTextColor(Color.parseColor("#666666"));
            share_recyclerview.setVisibility(View.INVISIBLE);
            cloud_share_text.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Each call posts the autoConnection runnable 3000 ms later, so repeated calls queue repeated
     * runs.
     */
    private void autoConnection() {
        handler.postDelayed(autoConnection, 3000);
    }


    /**
     * The hidden Activity method is reached by reflection. Any failure, including its absence, is
     * caught and printed, so this never throws.
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * With Bluetooth off, this only asks to switch it on; a connection attempt is made only when
     * the adapter is already open.
     */
    private void connection() {
        if (!BlueToothHelper.getInstance().isConnection()) {
            connectFail();
            if (BlueToothHelper.getInstance().isOpen()) {
                ZXBTHelper.getInstance().connectionDevice(ConnectionActivity.this);
            } else {
                BlueToothHelper.getInstance().openBlueTooth();
            }
        }
    }

    /**
     * The dialog is built once, so its position is computed from the layout at first open. For
     * example, a title bottom of 200 and a bar height of 60 give a y offset of 145. Menu type and
     * update flags are refreshed on every open.
     */
    private void openMoreDialog(int type) {
        if (moreDialog == null) {
            moreDialog = new MoreDialog(new MoreDialog.IDialog() {
                @Override
                public void appUpdates() {
                    MoreOperationalTools.updateApp(ConnectionActivity.this, handler, 1);
                }

                @Override
                public void firmwareUpdate() {
                    // Devices with device_id 2 go to CkOtaUpdateActivity. A negative request code
                    // means no result comes back to onActivityResult.
                    if (isNeedOtaUpdateView && BlueToothHelper.getInstance().getDevice().getDevice_id() == 2) {
                        enterCkOtaUpdateActivity(-1);
                        return;
                    }
                    boolean b = isNetworkConnected(ConnectionActivity.this);
                    if (b) {
                        if (FirmwareUpdateUtils.getInstance().otaBean != null) {

                            // isOTA blocks a second download while one is in progress.
                            if (!isOTA) {
                                if (!StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().otaBean.getDownload_url())) {
                                    progressHUD = ProgressHUD.show(ConnectionActivity.this, "");
                                    getOTAFile();
                                } else {
                                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                            ConnectionActivity.this.getResources().getString(R.string.is_new));
                                }
                            } else {
                                ToastUtil.showShortToast(ConnectionActivity.this, R.string.ota_wait);
                            }
                        } else {
                            ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                    ConnectionActivity.this.getResources().getString(R.string.is_new));
                        }

                    } else {
                        ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                ConnectionActivity.this.getResources().getString(R.string.check_internet));
                    }
                }

                @Override
                public void restoreFactory() {
                    MoreOperationalTools.restoreFactory(ConnectionActivity.this);
                }

                @Override
                public void functionalTest() {
                    MoreOperationalTools.functionalTest(ConnectionActivity.this);
                }

                @Override
                public void keyTest() {
                    MoreOperationalTools.keyTest(ConnectionActivity.this,rockMenuBean,triggerMenuBean,sensorMenuBean);
                }

                @Override
                public void bluetoothSettings() {
                    MoreOperationalTools.go2SystemBlueTooth(ConnectionActivity.this);
                }

                @Override
                public void beginnerTutorial() {
                    MoreOperationalTools.beginnerTutorial(ConnectionActivity.this);
                }

                @Override
                public void about() {
                    MoreOperationalTools.about(ConnectionActivity.this, back_img.getVisibility());
                }

                @Override
                public void help() {
                    MoreOperationalTools.help(ConnectionActivity.this, originalFealtureTemp);
                }

                @Override
                public void userAgreement() {
                    MoreOperationalTools.enterUserAgreement(ConnectionActivity.this);
                }

                @Override
                public void privacyAgreement() {
                    MoreOperationalTools.enterPrivacyAgreement(ConnectionActivity.this);
                }

                @Override
                public void cloudSharing() {
                    ToastUtil.showShortToast(ConnectionActivity.this, "云分享");
                }

                @Override
                public void advancedMode() {

                }

                @Override
                public void simplifiedMode() {
                }
            }, 10, layout_title.getBottom() - barview.getHeight() + 5);
        }
        moreDialog.setMenuType(type);
        // Only null is guarded here; a version_code that is not numeric makes parseInt throw
        // NumberFormatException.
        moreDialog.setAppCanUpdate(AppUpdateUtils.getInstance().appVersion != null && AppUpdateUtils.getInstance().appVersion.getVersion_code() != null && VersionUtil.getInstance().isNew(this, Integer.parseInt(AppUpdateUtils.getInstance().appVersion.getVersion_code())));
        moreDialog.setFirmwareCanUpdate(!otaDownUrlIsNull());
        moreDialog.show(getSupportFragmentManager(), "0");
    }

    /**
     * true when there is no usable firmware download URL; the result sets whether the menu offers
     * a firmware update.
     */
    private boolean otaDownUrlIsNull(){
        // "isRequest" marks a lookup still pending and counts as no URL.
        if("isRequest".equals(FirmwareUpdateUtils.getInstance().ota_download_url)) return true;
        return StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().ota_download_url);
    }
    /**
     * 0 means disconnected and 1 a connected regular device. is_new_2_ver 2 devices get 2 in app
     * mode 0 and 4 otherwise.
     */
    private int getMenuType() {
        int type = 0;
        if (back_img.getVisibility() == View.VISIBLE) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                type = PrefsUtils.getAppModeType() == 0 ? 2 : 4;
            } else {
                type = 1;
            }
        } else {
            type = 0;
        }
        return type;
    }

    @OnClick(R.id.set_icon)
    void clickMore() {
        // The menu stays closed while an OTA update runs.
        if (isOTA) {
            ToastUtil.showShortToast(this, R.string.ota_wait);
            return;
        }
        openMoreDialog(getMenuType());
    }

    public void enterCkOtaUpdateActivity(int requestType) {
        Intent intent = new Intent(this, CkOtaUpdateActivity.class);
        intent.putExtra("feature", originalFealtureTemp);

        // A device chosen by switching is preferred. Otherwise the device is resolved from the
        // stored address, and getRemoteDevice throws IllegalArgumentException for an invalid
        // address.
        if (switchBluetoothHostDevice == null) {
            intent.putExtra("EXTRA_DEVICE", mBluetoothAdapter.getRemoteDevice(BlueToothHelper.getInstance().getDevice().getAddress()));
        } else {
            intent.putExtra("EXTRA_DEVICE", switchBluetoothHostDevice);
        }
        startActivityForResult(intent, requestType);
    }
}
