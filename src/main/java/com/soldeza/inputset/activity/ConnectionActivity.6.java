package com.soldeza.inputset.activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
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
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.AppActivityFinishedEvent;
import com.soldeza.inputset.event.DownFinishedEvent;
import com.soldeza.inputset.event.DownShareFinishedEvent;
import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.interf.DownListener;
import com.soldeza.inputset.newota.OtaCallback;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CompressOperate_zip4j;
import com.soldeza.inputset.util.DownUtil;
import com.soldeza.inputset.util.FileUtils;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PermissionUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.httpclient.BaseEntry;
import com.soldeza.inputset.util.httpclient.BaseObserver;
import com.soldeza.inputset.util.httpclient.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ConnectionActivity extends BaseActivity implements PopupWindow.OnDismissListener, UpdateFirewareCallBack,
        CloudDataAdapter.OnItemClickListener, CloudShareAdapter.OnItemDeleteClickListener,
        CloudShareAdapter.OnItemHeaderClickListener, CloudShareAdapter.OnItemClickListener,
        ScanAdapter.OnScanItemClickListener, ConnectedAdapter.OnConnectItemClickListener, DownListener, OtaCallback,
        OnHostFealtureLinstener, ImgLoadLinstener, SimplifyReadFeatureListener {

    private CloudDataAdapter cloudDataAdapter;

    CloudDataBean cloudDataBean;
    Disposable disposable;

    AddCloudBean addCloudBean;
    private List<UpZipSuccessBean> list;
    private CloudShareAdapter cloudShareAdapter;
    private boolean isNewApp=false;
    @BindView(R.id.cloud_recyclerview)
    RecyclerView cloud_recyclerview;
    private KProgressHUD progressHUD;
    private List<UpZipSuccessBean> copyList = new ArrayList<>();

    /**
     * 拉取数据
     */
    private final Runnable getData = new Runnable() {
        @Override
        public void run() {
            getCloudData();
        }
    };

    private int getDataConut = 0;
    int count = 0;

    public void getCloudData() {

        if (Prefs.getInstance().getInt("showUserAgreementCount", 0) == 0) {
            return;
        }
        boolean storagePemission = PermissionUtil.getStoragePemission(this, 1);
        if (!storagePemission) {
            return;
        }
        if (BlueToothHelper.getInstance().getDevice().getVid() != null && !"".equals(BlueToothHelper.getInstance().getDevice().getVid())) {
            ++count;
            if (count > 1) {
                return;
            }
            getDataConut = 0;
            JSONObject obj = new JSONObject();
            RequestBody body = null;
            try {
                obj.put("is_public", 1);
                if (BlueToothHelper.getInstance().getDevice().getVid() != null) {
                    obj.put("vid", BlueToothHelper.getInstance().getDevice().getVid());
                }
                if (BlueToothHelper.getInstance().getDevice().getPid() != null) {
                    obj.put("pid", BlueToothHelper.getInstance().getDevice().getPid());
                }
                if (BlueToothHelper.getInstance().getDevice().getVersion() != null) {
                    obj.put("vc", BlueToothHelper.getInstance().getDevice().getVersion());
                }
                obj.put("phone_size", Double.parseDouble(ParmsUtil.getPhoneScale(this)));
                if (ParmsUtil.isPad(ConnectionActivity.this)) {
                    if (ParmsUtil.padCurrentlanguage == 0) {
                        obj.put("phone_lang", "CHS");
                    } else if (ParmsUtil.padCurrentlanguage == 1) {
                        obj.put("phone_lang", "CHT");
                    } else if (ParmsUtil.padCurrentlanguage == 2) {
                        obj.put("phone_lang", "JPN");
                    } else if (ParmsUtil.padCurrentlanguage == 3) {
                        obj.put("phone_lang", "KOR");
                    } else {
                        obj.put("phone_lang", "ENG");
                    }
                } else {
                    obj.put("phone_lang", ParmsUtil.getPhoneLanguage(this));
                }

                String json = obj.toString();
                body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

                Log.d("gggggg", "进来了-----------------" + json+"  vid=="+BlueToothHelper.getInstance().getDevice().getVid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 根据设备类型选择云端数据接口
            String cloudUrl = "http://gpcloud.vendor.example/gamepad/public/index.php?s=api/get_cloud_data";
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
                cloudUrl = "http://gpcloud.vendor.example/gamepad/public/index.php?s=api/get_kbs_data";
            }
            RetrofitUtil.getInstance().initRetrofit().get_cloud_data(cloudUrl, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<CloudDataBean>() {
                        @Override
                        protected void onSuccess(BaseEntry<CloudDataBean> t) throws Exception {
                            cloudDataBean = t.getData();
                            List<CloudDataBean.DataBean> data = cloudDataBean.getData();
                            if (data != null && data.size() == 0) {
                                count = 0;
                                cloudlist.clear();
                                cloudDataAdapter.notificationData();
                            } else {
                                List<CloudDataBean.DataBean> oldlist = ListShareDataSave.getSpCloudDataList(ConnectionActivity.this,
                                        BlueToothHelper.getInstance().getDevice().getAddress(), BlueToothHelper.getInstance().getDevice().getAddress());
                                if ("".equals(oldlist) || oldlist == null) {
                                    createCloudDataFiles(data, cloudDataBean);
                                } else {
                                    setNewData(data, cloudDataBean, oldlist);
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            Log.d("ggggg", "onFailure" + e.getMessage());
                            count = 0;
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposable = d;
                        }
                    });

        } else {
            if ("".equals(BlueToothHelper.getInstance().getDevice().getVid())) {
                if (getDataConut == 0) {
                    getDataConut++;
                    if (getData != null) {
                        handler.removeCallbacks(getData);//从消息队列中进行移除
                    }
                    handler.postDelayed(getData, 1000);
                }
            }
        }
    }

    List<CloudDataBean.DataBean> needUpdateDataBean = new ArrayList<>();

    private static boolean isInside(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void createCloudDataFiles(final List<CloudDataBean.DataBean> listDataBean, final CloudDataBean cloudDataBean) {
        // 返回的数据,生成对应的文件目录
        hasdownCancle = false;
        final List<CloudDataBean.DataBean> downloadList = new ArrayList<>();
        for (CloudDataBean.DataBean bean : listDataBean) {
            if (isInside(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + bean.getShare_code())
                    && isInside(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + bean.getShare_code() + "/" + bean.getFile_name())) {
                downloadList.add(bean);
            }
        }
        needUpdateDataBean.clear();
        needUpdateDataBean.addAll(downloadList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < downloadList.size(); i++) {
                    File file = new File(Config.FILE_CLOUD_ADAPTER + downloadList.get(i).getShare_code());
                    if (!file.exists()) file.mkdirs();
                }
                ConnectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DownUtil.setCount();
                        DownUtil.downloadFile(downloadList, cloudDataBean, ConnectionActivity.this);
                    }
                });
            }
        }).start();

    }

    boolean hasdownCancle = false;
    boolean isDowning = false;

    @Override
    public void downOnceFinished(final List<CloudDataBean.DataBean> listDataBean, final int pos) {
        if (hasdownCancle) {
            return;
        }
        isDowning = true;
        ConnectionActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 解压文件是否成功 需要对比两次查看
                if (CompressOperate_zip4j.uncompressZip4j(Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code() + "/" + listDataBean.get(pos).getFile_name().substring(0, listDataBean.get(pos).getFile_name().lastIndexOf(".zip")) + ".zip",
                        Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code(), "<ZIP_PASSWORD>") == 0) {
                    cloudlist.add(listDataBean.get(pos));
                } else if (CompressOperate_zip4j.uncompressZip4j(Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code() + "/" + listDataBean.get(pos).getFile_name().substring(0, listDataBean.get(pos).getFile_name().lastIndexOf(".zip")) + ".zip",
                        Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code(), "<ZIP_PASSWORD>") == 0) {
                    cloudlist.add(listDataBean.get(pos));
                } else {
                    if (!FileUtils.deleteDirectory(Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code())) {
                        FileUtils.deleteFile(Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code());
                    }
                }
                cloudDataAdapter.notificationData();
                // 在下载完成以后,开始进行刷新 cloudlist
                if (!hasdownCancle) {
                    if (currentAddressEqualsBeforeConnectAddress()) {
                        // 只有连接的设备与发送指令的设备相同，才保存
                        ListShareDataSave.setPreferencesCloudList(ConnectionActivity.this, BlueToothHelper.getInstance().getDevice().getAddress(), cloudlist, BlueToothHelper.getInstance().getDevice().getAddress());
                    }
                }
                setTipColor();
            }
        });
    }

    @Override
    public void downOneceCancle(List<CloudDataBean.DataBean> listDataBean, int pos) {
        Log.d("xxxxx", "点击了切换，所以取消");
        hasdownCancle = true;
    }


    private List<CloudDataBean.DataBean> newAddData = new ArrayList<>();

    public void setNewData(List<CloudDataBean.DataBean> listDataBean, CloudDataBean cloudDataBean, List<CloudDataBean.DataBean> oldlistDataBean) {


        newAddData.clear();
        Log.d("gggggg", "address=" + BlueToothHelper.getInstance().getDevice().getAddress());
        Log.d("gggggg", "oldlistDataBean.size=" + oldlistDataBean.size());
        // 然后再存储的时候，在将新增的数据保存起来
        List<String> listGameNames = new ArrayList<>();
        for (int i = 0; i < oldlistDataBean.size(); i++) {
            listGameNames.add(oldlistDataBean.get(i).getShare_code());
        }
        List<String> list2 = new ArrayList<>();
        for (int i = 0; i < listDataBean.size(); i++) {
            list2.add(listDataBean.get(i).getShare_code());
        }
        // 如果是新增了数据,就需要去下载新增数据
        for (int i = 0; i < listDataBean.size(); i++) {
            if (!listGameNames.contains(listDataBean.get(i).getShare_code())) {
                newAddData.add(listDataBean.get(i));
            }
        }
        // 删除数据
        for (int i = 0; i < oldlistDataBean.size(); i++) {
            if (!list2.contains(oldlistDataBean.get(i).getShare_code())) {
                // 如果新数据不包含老数据
                // 需要删除原先已经下载的数据
                if (isInside(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + oldlistDataBean.get(i).getShare_code())) {
                    FileUtils.deleteDirectory(Config.FILE_CLOUD_ADAPTER + oldlistDataBean.get(i).getShare_code());
                }

            }
        }

        // 更新数据
        for (int i = 0; i < listDataBean.size(); i++) {
            for (int j = 0; j < oldlistDataBean.size(); j++) {
                if (!oldlistDataBean.get(j).getMdf().equals(listDataBean.get(i).getMdf())) {
                    if (oldlistDataBean.get(j).getShare_code().equals(listDataBean.get(i).getShare_code())) {
                        // 需要删除老版本需要更新新版本文件
                        if (isInside(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + oldlistDataBean.get(j).getShare_code())) {
                            FileUtils.deleteDirectory(Config.FILE_CLOUD_ADAPTER + oldlistDataBean.get(j).getShare_code());
                        }
                        newAddData.add(listDataBean.get(i));
                    }
                }
                // 更新多语言
                if (oldlistDataBean.get(j).getMdf().equals(listDataBean.get(i).getMdf())) {
                    if (oldlistDataBean.get(j).getShare_code().equals(listDataBean.get(i).getShare_code())) {
                        if (!oldlistDataBean.get(j).getGame_name_lang().equals(listDataBean.get(i).getGame_name_lang())) {
                            oldlistDataBean.get(j).setGame_name_lang(listDataBean.get(i).getGame_name_lang());
                        }
                    }
                }
            }
        }

        Log.d("ggggg", "newAddData.size=" + newAddData.size());
        // 经过比对之后，根据newAddData 的数量进行判断
        if (newAddData.size() > 0) {
            cloudlist.addAll(oldlistDataBean);
            cloudDataAdapter.notificationData();
            // 去进行文件下载
            createCloudDataFiles(newAddData, cloudDataBean);

        } else {
            // 需要校验所有文件是否都存在
            List<CloudDataBean.DataBean> oldlist = ListShareDataSave.getSpCloudDataList(ConnectionActivity.this,
                    BlueToothHelper.getInstance().getDevice().getAddress(), BlueToothHelper.getInstance().getDevice().getAddress());
            for (int i = 0; i < listDataBean.size(); i++) {
                File file = new File(Config.FILE_CLOUD_ADAPTER
                        + listDataBean.get(i).getShare_code() + "/"
                        + listDataBean.get(i).getFile_real_name().substring(0,
                        listDataBean.get(i).getFile_real_name().lastIndexOf(".zip"))
                        + "/icon.png");
                if (!file.exists()) {
                    Log.d("ggggg", "不存在");
                    // 这个文件有问题,需要重新解压
                    String zipPath = Config.FILE_CLOUD_ADAPTER
                            + listDataBean.get(i).getShare_code() + "/"
                            + listDataBean.get(i).getFile_name().substring(0,
                            listDataBean.get(i).getFile_name().lastIndexOf(".zip"))
                            + ".zip";
                    int ret = -1;
                    if (isInside(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + listDataBean.get(i).getShare_code())
                            && isInside(Config.FILE_CLOUD_ADAPTER, zipPath)) {
                        ret = CompressOperate_zip4j.uncompressZip4j(zipPath, Config.FILE_CLOUD_ADAPTER
                                        + listDataBean.get(i).getShare_code(),
                                "<ZIP_PASSWORD>");
                    }
                    if (ret == -1) {
                        // 从原始数据中剔除掉
                        cloudDataBean.getData().remove(i);
                        oldlist.remove(i);
                    }
                }
            }

            if (!"".equals(oldlist) && oldlist != null) {
                cloudlist.clear();
                cloudlist.addAll(cloudDataBean.getData());
            }
            ListShareDataSave.setPreferencesCloudList(ConnectionActivity.this, BlueToothHelper.getInstance().getDevice().getAddress(), cloudlist, BlueToothHelper.getInstance().getDevice().getAddress());
            cloudDataAdapter.notificationData();
            count = 0;
            cloud_recyclerview.scrollToPosition(0);
        }
    }

    private Handler handler = new Handler();

    private void createFile() {
        File file1 = new File(Config.FILE_PATH);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        File file = new File(Config.FILE_CLOUD_ADAPTER);
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(Config.FILE_BACKGROUND);
        if (!file2.exists()) {
            file2.mkdirs();
        } else {
            if (isNewApp){
                FileUtils.deleteDirectory(file2.getPath());
                file2.mkdir();
            }
        }

        Bitmap bitmap = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.test);
        FileUtils.save(bitmap);

        Bitmap bitmap1 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_1);
        FileUtils.saveDefaultIcon(bitmap1, Config.ICON_PATH_1);
        Bitmap bitmap2 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_2);
        FileUtils.saveDefaultIcon(bitmap2, Config.ICON_PATH_2);
        Bitmap bitmap3 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_3);
        FileUtils.saveDefaultIcon(bitmap3, Config.ICON_PATH_3);
        Bitmap bitmap4 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_4);
        FileUtils.saveDefaultIcon(bitmap4, Config.ICON_PATH_4);
        Bitmap bitmap5 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_5);
        FileUtils.saveDefaultIcon(bitmap5, Config.ICON_PATH_5);
        Bitmap bitmap6 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_6);
        FileUtils.saveDefaultIcon(bitmap6, Config.ICON_PATH_6);

        File file0 = new File(Config.CLOUDSTORAGE);
        if (!file0.exists()) {
            file0.mkdir();
        }
        File file3_0 = new File(Config.CLOUDZIP);
        if (!file3_0.exists()) {
            file3_0.mkdir();
        }
        File file3_2 = new File(Config.CLOUDTOTALDATA);
        if (!file3_2.exists()) {
            file3_2.mkdir();
        }


    }


    private List<CloudDataBean.DataBean> cloudlist = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(AppActivityFinishedEvent appActivityFinishedEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void savePic(DownFinishedEvent downFinishedEvent) {
        isDowning = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void savePic(DownShareFinishedEvent downShareFinishedEvent) {
        Log.d("VVVV12", "完成");
        String shareZipPath = Config.CLOUDZIP + "/" +
                addCloudBean.getFile_real_name().substring(0, addCloudBean.getFile_real_name().lastIndexOf(".zip")) +
                "/" + addCloudBean.getFile_name();
        int ret = -1;
        if (isInside(Config.CLOUDZIP, shareZipPath)) {
            ret = CompressOperate_zip4j.uncompressZip4j(shareZipPath,
                    Config.CLOUDTOTALDATA, "<ZIP_PASSWORD>");
        }
        progressHUD.dismiss();
        if (ret != -1) {
            // 将数据添加到 addCloudBean
            UpZipSuccessBean upZipSuccessBean = new UpZipSuccessBean();
            upZipSuccessBean.setShare_code(addCloudBean.getShare_code());
            upZipSuccessBean.setFile_real_name(addCloudBean.getFile_real_name());
            upZipSuccessBean.setPhone_vh(addCloudBean.getPhone_vh());
            upZipSuccessBean.setFile_name(addCloudBean.getFile_name());
            list = ListShareDataSave.getDataList(this, "UpZipSuccessBeanList");
            list.add(upZipSuccessBean);

            copyList.clear();
            copyList.addAll(list);

            Log.d("VVVV12", "list.size=" + list.size());
            if (list.size() < 4) {
                UpZipSuccessBean upZipSuccessBean1 = new UpZipSuccessBean();
                upZipSuccessBean1.setShare_code("");
                copyList.add(upZipSuccessBean1);
            }
            ListShareDataSave.setPreferencesList(this, "UpZipSuccessBeanList", list);


            cloudShareAdapter.notifyDataSetChanged();

            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.add_code_success));
        }
    }

}
