/*
 * Adapts RxJava's Observer to BaseEntry responses and turns them into two callbacks. onSuccess
 * runs when the entry's code equals MainUtil.SUCCESS_CODE; onFailure runs otherwise, with a flag
 * marking connection-level errors. The two-argument constructor shows a progress HUD at once.
 * onRequestEnd dismisses the HUD and runs from both onError and onComplete, so it closes however
 * the stream ends. Subclasses may override onRequestStart, which runs on subscribe.
 */
package com.soldeza.inputset.util.httpclient;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.soldeza.inputset.util.ProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<BaseEntry<T>> {
    private String labelTxt;
    private KProgressHUD progressHUD;
    protected Context mContext;

    public BaseObserver(Context cxt,String text) {
        this.mContext = cxt;
        this.labelTxt=text;
        // The HUD appears at construction, not at subscribe, so building the observer early shows
        // the spinner early.
        progressHUD= ProgressHUD.show(cxt);
    }
    /**
     * This overload shows no HUD, so onRequestEnd finds progressHUD null and does nothing.
     */
    public BaseObserver(Context cxt, String text,int flag) {
        this.mContext = cxt;
        this.labelTxt=text;

    }

    /**
     * mContext stays null and no HUD is shown.
     */
    public BaseObserver() {

    }

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    @Override
    public void onNext(BaseEntry<T> tBaseEntity) {
        try {
            // A code other than 200 goes through onError with an empty Throwable, reaching
            // onFailure with isNetWorkError false and closing the HUD. Exceptions thrown by
            // onSuccess are caught and printed here, so they never reach onError.
            if (tBaseEntity.getCode() == MainUtil.SUCCESS_CODE) {
                onSuccess(tBaseEntity);
            } else {
                onError(new Throwable());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Runs before onFailure so the HUD closes even if onFailure throws.
        onRequestEnd();
        try {
             // Only these four exception types set the flag true; any other, including the empty
             // Throwable from onNext, gives false.
             if (e instanceof ConnectException             // 连接错误
                    || e instanceof TimeoutException         // 连接超时
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException) {  // 主机地址未知
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * After a non-success onNext has already called onError, Rx still delivers onComplete, so
     * onRequestEnd can run twice; the null check below makes the second run a no-op.
     */
    @Override
    public void onComplete() {
        onRequestEnd();
    }

    /**
     * 成功后的回调方法
     *
     */
    protected abstract void onSuccess(BaseEntry<T> tBaseEntity) throws Exception;

    /**
     * 失败后的回调方法
     *
     */
    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;

    /**
     * 开启请求的回调方法
     */
    protected void onRequestStart() {

    }

    /**
     * 请求结束的回调方法
     *
     */
    protected void onRequestEnd() {
        // Clearing the field after dismissing keeps repeated calls harmless.
        if (progressHUD != null){
            progressHUD.dismiss();
            progressHUD = null;
        }

    }
}
