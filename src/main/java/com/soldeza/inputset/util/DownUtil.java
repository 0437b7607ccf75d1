/*
 * Runs a sequential download chain over static state. downloadFile fetches the entry at count, and
 * both the success and the failure callback advance count and call downloadFile again, so one
 * request is in flight at a time. When count reaches the list size, DownFinishedEvent is posted.
 * setDownListener must be called before the first callback, and setCount before a new round,
 * because count keeps its value between rounds.
 */
package com.soldeza.inputset.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.soldeza.inputset.bean.CloudDataBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.DownFinishedEvent;
import com.soldeza.inputset.interf.DownListener;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the official cloud configurations one after another, each zip into
 * Config.FILE_CLOUD_ADAPTER + share code + "/" + file name. The listener unpacks each finished zip
 * (downOnceFinished); DownFinishedEvent is posted once the last one has ended.
 */
public class DownUtil {
    /**
     * One shared client serves every download.
     */
    protected static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * Receives the success, failure and cancel notices for every item of every round.
     */
    private static DownListener downListener;
    /**
     * Index of the configuration being downloaded.
     */
    private static int count = 0;
    /**
     * The last list given to downloadFile, kept so cancleDownZip can report against it.
     */
    private static List<CloudDataBean.DataBean> downList;

    public static void setDownListener(DownListener listener) {
        downListener = listener;
    }

    /**
     * Starts the next round of downloads from the first configuration.
     */
    public static void setCount() {
        count = 0;
    }

    /**
     * Downloads the configuration at the current count, then the following ones. The context tags
     * the requests so that cancleDownZip can stop them.
     */
    public static void downloadFile(final List<CloudDataBean.DataBean> list, final CloudDataBean cloudDataBean, final Context context) {
        downList = list;
        // Also covers an empty list: the event is posted at once and no request is made.
        if (count >= list.size()) {
            EventBus.getDefault().post(new DownFinishedEvent());
            return;
        }
        CloudDataBean.DataBean bean = list.get(count);
        File file = new File(Config.FILE_CLOUD_ADAPTER + bean.getShare_code() + "/" + bean.getFile_name());
        asyncHttpClient.get(context, bean.getDownload_url(), new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // The listener runs before count++, so it gets the index of the item just saved.
                // With three items it is called with 0, 1 and 2, and the fourth downloadFile call
                // posts the event.
                downListener.downOnceFinished(list, count);
                count++;
                downloadFile(list, cloudDataBean, context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // A failure still advances count, so one bad item does not stop the rest of the
                // list.
                downListener.downFailure();
                count++;
                downloadFile(list, cloudDataBean, context);
            }
        });
    }

    /**
     * Stops the downloads started with this context and tells the listener which one was cut off.
     */
    public static void cancleDownZip(Context context) {
        asyncHttpClient.cancelRequests(context, true);
        // count here is the index of the item whose request was cut off.
        downListener.downOneceCancle(downList, count);
    }
}
