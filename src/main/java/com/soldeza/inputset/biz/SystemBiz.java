/*
 * Sends the two update-check requests, app version and OTA firmware version, asynchronously
 * through an OkHttp Callback. Each matching parsing method takes the reply body as a string and
 * returns a ResponseBean. On success, that bean's data is replaced by a VersionBean or an OTABean.
 */
package com.soldeza.inputset.biz;

import android.util.Log;

import com.soldeza.inputset.bean.BaseBean;
import com.soldeza.inputset.bean.OTABean;
import com.soldeza.inputset.bean.ResponseBean;
import com.soldeza.inputset.bean.VersionBean;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.NetUtil;
import com.soldeza.inputset.util.ParmsUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

public class SystemBiz extends BaseBiz {

    /**
     * 检查更新
     */
    private final String METHOD_GET_VERSION = "https://gpcloud.vendor.example/gamepad/public/index.php?s=api/app_version&t=android&version=%1$d";
    private final String METHOD_GET_OTA = "https://vendor.example/gamepad/public/api/version";

    /**
     * 获取应用版本接口
     */
    public void getVersion(int version, Callback callback, String lange) {
        // The version number fills the %1$d slot and lange is appended as is, so any extra
        // parameter in it must begin with its own &.
        String url = String.format(METHOD_GET_VERSION, version);
        url = url + lange;
        NetUtil.sendGet(url, callback);
    }

    public ResponseBean parsingGetVersion(String json) {
        ResponseBean bean = parsingDefualt(json);
        // data is converted only when code is 200; otherwise it stays as setParams left it, so
        // check isSuccess before casting getData().
        if (bean.isSuccess()) {
            bean.setData(BaseBean.resolveJson(bean.getData().toString(), VersionBean.class));
        }
        return bean;
    }

    public void getOTAVersion(String vid, String pid, String version, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("pid", pid);
        map.put("version", version);
        map.put("ip", ParmsUtil.getLocalIpAddress());
        // Needs BlueToothHelper to hold a device, because its address is read here and again in
        // the log line.
        map.put("mac", BlueToothHelper.getInstance().getDevice().getAddress());
        // Unix time in seconds cast to int, so 1,234,567,890,123 ms becomes 1234567890.
        map.put("time", String.valueOf((int) (System.currentTimeMillis() / 1000))); // 以秒为单位
        Log.d("ddddd", "ip=" + ParmsUtil.getLocalIpAddress() + "  mac=" + BlueToothHelper.getInstance().getDevice().getAddress() + "  time=" +
                String.valueOf((int) (System.currentTimeMillis() / 1000)));

        NetUtil.sendGet(METHOD_GET_OTA, map, callback);
    }

    public ResponseBean parsingGetOTAVersion(String json) {
        ResponseBean bean = parsingDefualt(json);
        if (bean.isSuccess()) {
            bean.setData(BaseBean.resolveJson(bean.getData().toString(), OTABean.class));
        }
        return bean;
    }
}
