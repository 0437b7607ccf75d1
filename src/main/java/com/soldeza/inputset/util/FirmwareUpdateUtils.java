/*
 * Queries a firmware update service for the connected Bluetooth device and caches the answer in
 * two public fields. updateFirmware resolves the phone's public IP on a worker thread and then
 * calls getOTAVersion. getOTAVersion sends the device's vid, pid, firmware version, address, a
 * timestamp in seconds and the phone brand through Retrofit. The result is handled on the main
 * thread, which posts an OtaRequestSuccessEvent and starts ImgLoadTask downloads for changed logo
 * or photo URLs. Those downloads come back through loadImgFinished to be saved.
 */
package com.soldeza.inputset.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.soldeza.inputset.bean.OTABean1;
import com.soldeza.inputset.event.OtaRequestSuccessEvent;
import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.host.util.ImgLoadTask;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.util.httpclient.BaseEntry;
import com.soldeza.inputset.util.httpclient.BaseObserver;
import com.soldeza.inputset.util.httpclient.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class FirmwareUpdateUtils implements ImgLoadLinstener {
    /**
     * Payload of the last finished request; null while a request is pending, after a failure, or
     * when the response carried no data.
     */
    public  OTABean1 otaBean;
    /**
     * Holds the marker "isRequest" while a request is outstanding. It then becomes the response's
     * download URL, or null when there is none or the request failed, so comparing against the
     * marker separates pending from finished.
     */
    public String ota_download_url = "isRequest";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile FirmwareUpdateUtils instance = null;

    public static FirmwareUpdateUtils getInstance() {
        if (instance == null) {
            synchronized (FirmwareUpdateUtils.class) {
                if (instance == null) {
                    instance = new FirmwareUpdateUtils();
                }
            }
        }
        return instance;
    }
    private FirmwareUpdateUtils() {
    }

    /**
     * Resets the cached result first, so callers see the pending marker. With no network
     * connection it returns silently and the fields stay in that reset state.
     */
    public  void updateFirmware(Activity activity) {
        otaBean  = null;
        ota_download_url = "isRequest";

        if (!ToolBean.getInstance().isNetworkConnected(activity)) {
            return;
        }

        // getNetIp does blocking HTTP, which Android forbids on the main thread, so the lookup
        // runs on a plain background thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // getNetIp returns the IP stored in preferences when one exists, so index 1 is
                // tried only when index 0 found nothing. The literal private address is the last
                // resort and is never stored.
                String hostIp = IpUtil.getNetIp(0);
                if(TextUtils.isEmpty(hostIp)){
                    hostIp = IpUtil.getNetIp(1);
                }
                if(TextUtils.isEmpty(hostIp)){
                    hostIp = "192.168.1.1";
                }else {
                    PrefsUtils.setNetIp(hostIp);
                }
                getOTAVersion(hostIp);
            }
        }.start();
    }

    /**
     * Requires the connected device to report a non-empty pid and vid; otherwise it returns with
     * the fields reset and posts no event.
     */
    public  void getOTAVersion(String hostIp) {
        otaBean  = null;
        ota_download_url = "isRequest";

        if (StringUtil.isEmpty(BlueToothHelper.getInstance().getDevice().getPid())) {
            return;
        }
        if (StringUtil.isEmpty(BlueToothHelper.getInstance().getDevice().getVid())) {
            return;
        }
        // The request runs on the IO scheduler and the observer on the main thread, so the field
        // writes and EventBus posts below happen there. The timestamp is epoch seconds cast to
        // int, e.g. 1,700,000,123,456 ms becomes 1,700,000,123.
        RetrofitUtil.getInstance().initRetrofit().getOTAVersion(
                String.valueOf(BlueToothHelper.getInstance().getDevice().getVid())
                , String.valueOf(BlueToothHelper.getInstance().getDevice().getPid())
                , BlueToothHelper.getInstance().getDevice().getOriginalVersion(),
                hostIp,
                BlueToothHelper.getInstance().getDevice().getAddress(),
                String.valueOf((int)(System.currentTimeMillis() / 1000)),
                Build.BRAND
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<OTABean1>() {
            @Override
            protected void onSuccess(BaseEntry<OTABean1> t) {

                otaBean = t.getData();
                if (otaBean != null && !StringUtil.isEmpty(otaBean.getDownload_url())) {
                    ota_download_url = otaBean.getDownload_url();
                }else {
                    ota_download_url = null;
                }

                // Code 0 means data arrived, even without a download URL; -1 means no data, and
                // the image handling below is skipped.
                if(otaBean!=null){
                    EventBus.getDefault().post((new OtaRequestSuccessEvent(0)));
                }else{
                    EventBus.getDefault().post((new OtaRequestSuccessEvent(-1)));
                    return;
                }

                // The logo URL is remembered per device under the key vid-pid-title_url. It is
                // downloaded as image type 1 only when nothing is stored yet or the stored URL
                // differs, and the new URL is saved before the download starts.
                String key_title_url = BlueToothHelper.getInstance().getDevice().getVid() + "-" +
                        BlueToothHelper.getInstance().getDevice().getPid() + "-title_url";
                String preTitle_url = Prefs.getInstance().getString(key_title_url);
                if (!StringUtil.isEmpty(otaBean.getLogo_url())) {
                    if (preTitle_url==null||(!TextUtils.isEmpty(preTitle_url) && !preTitle_url.equals(otaBean.getLogo_url()))) {
                        Prefs.getInstance().saveString(key_title_url, otaBean.getLogo_url());

                        ImgLoadTask loadTask = new ImgLoadTask(1, FirmwareUpdateUtils.this);
                        loadTask.execute(otaBean.getLogo_url());
                    }
                }

                // Same rule for the photo URL, kept under the vid-pid-logo_url key and loaded as
                // image type 2.
                String key_logo_url = BlueToothHelper.getInstance().getDevice().getVid() + "-" +
                        BlueToothHelper.getInstance().getDevice().getPid() + "-logo_url";
                String preLogo_url = Prefs.getInstance().getString(key_logo_url);
                if (!StringUtil.isEmpty(otaBean.getPhoto_url())) {
                    if (preLogo_url==null||(!TextUtils.isEmpty(preLogo_url) && !preLogo_url.equals(otaBean.getPhoto_url()))) {
                        Prefs.getInstance().saveString(key_logo_url, otaBean.getPhoto_url());

                        ImgLoadTask loadTask_preview = new ImgLoadTask(2, FirmwareUpdateUtils.this);
                        loadTask_preview.execute(otaBean.getPhoto_url());
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                // A failure sets both fields to null instead of the pending marker and posts code
                // -1.
                otaBean = null;
                ota_download_url = null;
                EventBus.getDefault().post((new OtaRequestSuccessEvent(-1)));
            }
        });

    }

    @Override
    public void loadImgFinished(int img, Bitmap bm, String url) {
        if (bm != null) {
            ParmsUtil.saveHostImg(bm, url, img);
        }
    }

}
