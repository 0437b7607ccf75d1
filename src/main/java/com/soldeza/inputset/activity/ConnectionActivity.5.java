package com.soldeza.inputset.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.CloudDataAdapter;
import com.soldeza.inputset.adapter.CloudShareAdapter;
import com.soldeza.inputset.adapter.ConnectedAdapter;
import com.soldeza.inputset.adapter.ScanAdapter;
import com.soldeza.inputset.bean.AddCloudBean;
import com.soldeza.inputset.bean.CloudDataBean;
import com.soldeza.inputset.bean.MyBluetoothDevice;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.host.view.UserAgreementWindow;
import com.soldeza.inputset.interf.DownListener;
import com.soldeza.inputset.newota.OtaCallback;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.DownShareUtil;
import com.soldeza.inputset.util.FileUtils;
import com.soldeza.inputset.util.IntentUtil;
import com.soldeza.inputset.util.KeyboardUtils;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.MoreOperationalTools;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ProgressHUD;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.httpclient.BaseEntry;
import com.soldeza.inputset.util.httpclient.BaseObserver;
import com.soldeza.inputset.util.httpclient.RetrofitUtil;
import com.soldeza.inputset.view.AddShareCodePopWindow;
import com.soldeza.inputset.view.DeleteCloudShareWindow;
import com.soldeza.inputset.view.TipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ConnectionActivity extends BaseActivity implements PopupWindow.OnDismissListener, UpdateFirewareCallBack, CloudDataAdapter.OnItemClickListener, CloudShareAdapter.OnItemDeleteClickListener, CloudShareAdapter.OnItemHeaderClickListener, CloudShareAdapter.OnItemClickListener, ScanAdapter.OnScanItemClickListener, ConnectedAdapter.OnConnectItemClickListener, DownListener, OtaCallback, OnHostFealtureLinstener, ImgLoadLinstener, SimplifyReadFeatureListener {
    UserAgreementWindow userAgreementWindow;

    @BindView(R.id.cloud_can_up)
    ImageView cloud_can_up;
    @BindView(R.id.cloud_can_down)
    ImageView cloud_can_down;
    private TipDialog tipDialog;
    private TipDialog cloudTipDialog;

    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private final Runnable mScanRunnable = new Runnable() {
        @Override
        public void run() {
            if (runnableTag){
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    };
    private List<MyBluetoothDevice> scanDeviceList = new ArrayList<>();
    private List<UpZipSuccessBean> list;
    private CloudShareAdapter cloudShareAdapter;
    private List<UpZipSuccessBean> copyList = new ArrayList<>();
    AddCloudBean addCloudBean;//增加的共享码
    private long lastClickTime = 0;
    private KProgressHUD progressHUD;

    @BindView(R.id.cloud_recyclerview)
    RecyclerView cloud_recyclerview;
    //获取开启悬浮窗权限
    private void openSystemSuspendPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //开启权限
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 100);
            }
        }
    }
    //提示授权悬浮框
    private void openSuspendPermission() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(new TipDialog.IDialog() {
                @Override
                public void button1Click() {
                    //开启权限
                    openSystemSuspendPermission();
                }
                @Override
                public void sure() {}

                @Override
                public void cancel() {}

            });
        }
        tipDialog.setTipParameter(false, "", "", "", "", "", 1);
        tipDialog.show(getSupportFragmentManager(), "0");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (userAgreementWindow == null) {
                int showUserAgreement = Prefs.getInstance().getInt("showUserAgreementCount", 0);
                if (showUserAgreement == 0) {
                    userAgreementWindow = new UserAgreementWindow(this);
                    userAgreementWindow.setReturnListener(new UserAgreementWindow.ReturnClickListener() {
                        @Override
                        public void sure() {
                            userAgreementWindow.dissPopWindow();
                            Prefs.getInstance().saveInt("showUserAgreementCount", 1);
                            //第一次安装 启动
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Prefs.getInstance().getInt("showUserAgreementCount", 0) == 1) {
                                    if (!Settings.canDrawOverlays(ConnectionActivity.this)) {
                                        openSuspendPermission();
                                    }
                                }
                            }
                            if (isNetworkConnected(ConnectionActivity.this)) {
                                MoreOperationalTools.updateApp(ConnectionActivity.this, handler, 0);
                            }

                            checkAndSendNotification();
                        }

                        @Override
                        public void cancle() {
                            userAgreementWindow.dissPopWindow();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                        @Override
                        public void user_agreement() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("htmlType", 2);
                            IntentUtil.go2Activity(ConnectionActivity.this, HelpActivity.class, bundle);
                        }

                        @Override
                        public void user_privacy() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("htmlType", 3);
                            IntentUtil.go2Activity(ConnectionActivity.this, HelpActivity.class, bundle);
                        }
                    });
                }
            }
        }

    }

    //设置可滚动方向的提示颜色
    public void setTipColor() {
        cloud_can_down.setVisibility(View.VISIBLE);
        cloud_can_up.setVisibility(View.VISIBLE);
        boolean canScrollVertically = cloud_recyclerview.canScrollVertically(1);
        boolean canScrollVertically2 = cloud_recyclerview.canScrollVertically(-1);
        if (!canScrollVertically) {
            cloud_can_down.setColorFilter(Color.parseColor("#464c5b"));
        } else {
            cloud_can_down.setColorFilter(Color.parseColor("#00bab3"));
        }
        if (!canScrollVertically2) {
            cloud_can_up.setColorFilter(Color.parseColor("#464c5b"));
        } else {
            cloud_can_up.setColorFilter(Color.parseColor("#00bab3"));
        }
    }

    private void scanLeDevice(final boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasAndroid12_bluetooth_perssion()) {
            return;
        }
        if (enable) {
            if (mBluetoothAdapter.isEnabled()) {
                if (mScanning) {
                    return;
                }
                scanDeviceList.clear();
                // Stops scanning after a pre-defined scan period.
                handler.postDelayed(mScanRunnable, 10000);
                mScanning = true;
                mBluetoothAdapter.startLeScan(mLeScanCallback);

            }
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }

    private final Runnable getData = new Runnable() {
        @Override
        public void run() {
            getCloudData();
        }
    };

    public void deleteShareCloud(final String shareCode, final int position) {
        deleteLocalShareCloud(position);
    }

    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void deleteLocalShareCloud(int position) {
        final String substring =
                list.get(position).getFile_real_name().substring(0, list.get(position).getFile_real_name().lastIndexOf(".zip"));
        if (isInsideFolder(Config.CLOUDZIP, Config.CLOUDZIP + substring)) {
            FileUtils.deleteDirectory(Config.CLOUDZIP + substring);
        }
        if (isInsideFolder(Config.CLOUDTOTALDATA, Config.CLOUDTOTALDATA + substring)) {
            FileUtils.deleteDirectory(Config.CLOUDTOTALDATA + substring);
        }
        copyList.remove(position);
        list.remove(position);
        ListShareDataSave.setPreferencesList(this, "UpZipSuccessBeanList", list);
        if (!"".equals(copyList.get(copyList.size() - 1).getShare_code())) {
            UpZipSuccessBean upZipSuccessBean = new UpZipSuccessBean();
            upZipSuccessBean.setShare_code("");
            copyList.add(upZipSuccessBean);
        }
        cloudShareAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemDeleteClick(final int position) {
        final String shareCode = list.get(position).getShare_code();
        Log.d("ggggg", "shareCode==" + shareCode);
        final DeleteCloudShareWindow deleteCloudShareWindow = new DeleteCloudShareWindow(this);
        deleteCloudShareWindow.setReturnListener(new DeleteCloudShareWindow.ReturnClickListener() {
            @Override
            public void sure() {
                cloudShareAdapter.setLongClick();
                cloudShareAdapter.notifyDataSetChanged();
                deleteCloudShareWindow.dissPopWindow();
            }

            @Override
            public void cancle() {
                deleteShareCloud(shareCode, position);
            }
        });
    }

    @Override
    public void onItemClickLinster(int position) {
        Log.d("ggggg", "position=" + position);
        if (BlueToothHelper.getInstance().isConnection()) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                final UpZipSuccessBean item = list.get(position);
                final String substring =
                        item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip"));
                if (!isInsideFolder(Config.CLOUDTOTALDATA, Config.CLOUDTOTALDATA + substring)) {
                    return;
                }
                enterHostActivity(1, Config.CLOUDTOTALDATA + substring + "//" + "data.txt", -1);
            } else {
                final UpZipSuccessBean item = list.get(position);
                final String substring =
                        item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip"));
                if (!isInsideFolder(Config.CLOUDTOTALDATA, Config.CLOUDTOTALDATA + substring)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("showType", 2);
                bundle.putString("txtPath", Config.CLOUDTOTALDATA + substring + "//" + "data.txt");
                bundle.putString("bgPath", Config.CLOUDTOTALDATA + substring + "/" + "background.png");
                if (item.getPhone_vh().equals("V")) {
                    bundle.putString("phone_vh", "1");
                } else {
                    bundle.putString("phone_vh", "0");
                }
                IntentUtil.go2Activity(this, SetActivity.class, bundle);
            }
        } else {
            ToastUtil.ToastShow(this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
        }
    }

    @Override
    public void onItemHeaderClick(int position) {
        AddShareCodePopWindow addCodePopWindow = new AddShareCodePopWindow(this);
        addCodePopWindow.setAddCodeListener(new AddShareCodePopWindow.AddCodeListener() {
            @Override
            public Void onAddClick(final String shareCode) {
                boolean isShareCodeExist = false;
                final List<UpZipSuccessBean> list = ListShareDataSave.getDataList(ConnectionActivity.this, "UpZipSuccessBeanList");
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getShare_code().equals(shareCode)) {
                        isShareCodeExist = true;
                        break;
                    }
                }
                if ("".equals(shareCode) || shareCode == null) {
                    ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.input_code_empty));
                } else {
                    if (shareCode.startsWith("0")) {
                        ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.input_code_error));
                    } else if (isShareCodeExist) {
                        ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.code_has_download));
                    } else {
                        addCodePopWindow.dissPopWindow();
                        if (isNetworkConnected(ConnectionActivity.this)) {
                            KeyboardUtils.hideKeyboard(ConnectionActivity.this);
                            addCloudData(shareCode);
                        } else {
                            ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.check_internet));
                        }
                    }
                }
                return null;
            }

            @Override
            public Void cancle() {
                addCodePopWindow.dissPopWindow();
                KeyboardUtils.hideKeyboard(ConnectionActivity.this);
                return null;
            }
        });
    }

    private void enterCloudAdaptation(int position) {
        final CloudDataBean.DataBean item = cloudlist.get(position);
        final String substring =
                item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip"));
        if (!isInsideFolder(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + item.getShare_code() + "/" + substring)) {
            return;
        }
        enterHostActivity(1, Config.FILE_CLOUD_ADAPTER + item.getShare_code() + "/" + substring + "/" + "data.txt", -1);
    }

    private void openCloudTipDialog(int position) {
        cloudTipDialog = new TipDialog(new TipDialog.IDialog() {
            @Override
            public void sure() {
                enterCloudAdaptation(position);
            }

            @Override
            public void button1Click() {

            }

            @Override
            public void cancel() {

            }

        });
        cloudTipDialog.setTipParameter(true, getResources().getString(R.string.instructions), cloudlist.get(position).getKeys_remark_lang(), "", "", "", 3);
        cloudTipDialog.show(getSupportFragmentManager(), "0");
    }

    private void disMissCloudTipDialog() {
        if (cloudTipDialog != null && cloudTipDialog.isVisible()) {
            cloudTipDialog.dismiss();
        }
    }

    private List<CloudDataBean.DataBean> cloudlist = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    public void onItemClick(int position) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (BlueToothHelper.getInstance().isConnection()) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                if (StringUtil.isEmpty(cloudlist.get(position).getKeys_remark_lang())) {
                    enterCloudAdaptation(position);
                } else {                  //打开提示窗口
                    openCloudTipDialog(position);
                }
            } else {
                final CloudDataBean.DataBean item = cloudlist.get(position);
                if (!isInsideFolder(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + item.getShare_code() + "/" + item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip")))) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("showType", 1);
                bundle.putString("txtPath", Config.FILE_CLOUD_ADAPTER + item.getShare_code() + "/" + item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip")) + "/" + "data.txt");
                bundle.putString("bgPath", Config.FILE_CLOUD_ADAPTER + item.getShare_code() + "/" + item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip")) + "/" + "background.png");
                if (item.getPhone_vh().equals("V")) {
                    bundle.putString("phone_vh", "1");
                } else {
                    bundle.putString("phone_vh", "0");
                }
                IntentUtil.go2Activity(this, SetActivity.class, bundle);
            }
        } else {
            ToastUtil.ToastShow(this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
        }
    }

    public void addCloudData(String shareCode) {
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.file_acquisition));
        String data = "{\"share_code\":\"" + shareCode + "\"}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data);
        String addCloudDataUrl = "";
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
            addCloudDataUrl = "http://cloud.example/gamepad/public/index.php?s=api/get_share_kbs";
        } else {
            addCloudDataUrl = "http://cloud.example/gamepad/public/index.php?s=api/get_share_cloud";
        }
        RetrofitUtil.getInstance().initRetrofit().addShareCloud(addCloudDataUrl, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<AddCloudBean>() {
            @Override
            protected void onSuccess(BaseEntry<AddCloudBean> t) throws Exception {
                addCloudBean = t.getData();
                Log.d("ggggg", "增加云存储onSuccess" + addCloudBean.getDownload_url());
                DownShareUtil.downloadFile(addCloudBean.getDownload_url(), addCloudBean.getFile_real_name());
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                Log.d("ggggg", "增加云存储onFailure" + e.getMessage());
                ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.add_share_code_fail));
                progressHUD.dismiss();
            }
        });
    }

}
