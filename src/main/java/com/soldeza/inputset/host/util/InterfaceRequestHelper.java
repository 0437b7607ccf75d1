/*
 * Fetches the macro game list for the connected controller and holds the latest result.
 * requestMacroGamesList cancels any running request, marks the status as requesting and posts a
 * JSON body built from the device's vid and pid plus the caller's type and language. On the main
 * thread it then stores the outcome and posts a MacroGameListEvent on EventBus. The status and
 * list live in one lazily created instance, and cancelRequestMacroGame disposes the subscription
 * captured in onSubscribe.
 */
package com.soldeza.inputset.host.util;

import com.soldeza.inputset.event.MacroGameListEvent;
import com.soldeza.inputset.host.bean.MacroGameInfo;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.LogUtil;
import com.soldeza.inputset.util.httpclient.BaseEntry;
import com.soldeza.inputset.util.httpclient.BaseObserver;
import com.soldeza.inputset.util.httpclient.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 接口请求的封装类，使用单例
 */
public class InterfaceRequestHelper {

    private final String TAG = InterfaceRequestHelper.class.getSimpleName();

    //0 初始，1请求中，2请求成功，3请求失败
    private int MACRO_GAME_REQUEST_STATUS = 0;
    private  List<MacroGameInfo.Data> listDataBean;
    private Disposable disposable;

    public int getMacroGameRequestStatus() {
        return MACRO_GAME_REQUEST_STATUS;
    }

    /**
     * Setting 0 also drops the cached list, returning the helper to its initial state; other
     * values leave the list as it is.
     */
    public void setMacroGameRequestStatus(int MACRO_GAME_REQUEST_STATUS) {
        this.MACRO_GAME_REQUEST_STATUS = MACRO_GAME_REQUEST_STATUS;

        if (MACRO_GAME_REQUEST_STATUS == 0)
        {
            listDataBean = null;
        }
    }

    public  List<MacroGameInfo.Data> getListDataBean() {
        return listDataBean;
    }

    public void setListDataBean(List<MacroGameInfo.Data> listDataBean) {
        this.listDataBean = listDataBean;
    }

    private InterfaceRequestHelper(){};

    /**
     * volatile, together with the double check in getInstance, lets later calls skip the lock once
     * the instance is published.
     */
    private volatile static InterfaceRequestHelper instance;

    public static InterfaceRequestHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (InterfaceRequestHelper.class){
                if (instance == null)
                    instance = new InterfaceRequestHelper();
            }
        }
        return instance;
    }

    /**
     * 获取宏游戏列表
     */
    public void requestMacroGamesList(int device_type, String lang)
    {
        RequestBody requestBody = null;

        // Disposing the previous subscription first keeps an earlier response from overwriting the
        // status or list of this newer request.
        cancelRequestMacroGame();
        MACRO_GAME_REQUEST_STATUS = 1;

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("vid", BlueToothHelper.getInstance().getDevice().getVid());
            jsonObject.put("pid", BlueToothHelper.getInstance().getDevice().getPid());
            jsonObject.put("device_type", device_type);
            jsonObject.put("lang", lang);
            requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),jsonObject.toString());
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().initRetrofit().getMacroGameList("http://gamepad-cloud.example/gamepad/public/index.php?s=api/get_macro_data", requestBody)
                .subscribeOn(Schedulers.io())//被观察者发送事件 在子线程
                .observeOn(AndroidSchedulers.mainThread())//观察者接收事件 主线程
                .subscribe(new BaseObserver<MacroGameInfo>() {
                    @Override
                    protected void onSuccess(BaseEntry<MacroGameInfo> t) {
                        //listDataBean是集合对象
                        MACRO_GAME_REQUEST_STATUS = 2;
                        // Status becomes 2 before the event is built, so subscribers and
                        // getMacroGameRequestStatus both see success; the new list replaces any
                        // earlier one.
                        listDataBean = t.getData().getData();
                        LogUtil.d(TAG,"成功"+listDataBean.toString());
                        EventBus.getDefault().post(new MacroGameListEvent(listDataBean, MACRO_GAME_REQUEST_STATUS));

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        // The event carries null with status 3, while listDataBean keeps whatever
                        // an earlier request stored.
                        MACRO_GAME_REQUEST_STATUS = 3;
                        EventBus.getDefault().post(new MacroGameListEvent(null, MACRO_GAME_REQUEST_STATUS));
                        LogUtil.d(TAG, "失败");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so cancelRequestMacroGame can stop this request; each new request
                        // replaces it.
                        disposable = d;
                        LogUtil.d(TAG, "宏游戏请求onSubscribe");
                    }
                });
    }

    /**
     * 取消宏游戏请求
     */
    public void cancelRequestMacroGame()
    {
        // Disposing stops delivery to the observer, so neither callback runs and the status stays
        // at 1 until it is set again.
        if (disposable != null && !disposable.isDisposed())
        {
            disposable.dispose();
        }
    }
}
