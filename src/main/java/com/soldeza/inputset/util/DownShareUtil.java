/*
 * Downloads a shared file from a URL with one static AsyncHttpClient, into a location under
 * Config.CLOUDZIP named after the zip file name without ".zip". When the request ends, success or
 * failure, the handler posts a DownShareFinishedEvent so a subscriber can carry on.
 */
package com.soldeza.inputset.util;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.DownShareFinishedEvent;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownShareUtil {
  /**
   * Static and replaced on every call, so it always holds the path of the latest download request.
   */
  static File cachePath ;
  protected static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    public static void downloadFile(String shareFileUrl,String file_real_name){
        // Everything before the last ".zip" is kept, so "map.zip" gives "map". A name without
        // ".zip" makes lastIndexOf return -1, and substring then throws.
        String dirName = file_real_name.substring(0,file_real_name.lastIndexOf(".zip"));
        // Names containing a slash or backslash, or equal to "..", are rejected so the path stays
        // one level under CLOUDZIP. Nothing is downloaded and no event is posted.
        if (dirName.indexOf('/') >= 0 || dirName.indexOf('\\') >= 0 || "..".equals(dirName)) {
            Log.d("VVVV", "invalid file name==" + file_real_name);
            return;
        }
        String path =Config.CLOUDZIP+dirName;
        cachePath = new File(path);
        if(!cachePath.exists()){
            // mkdir creates only the last level, so Config.CLOUDZIP must already exist.
            cachePath.mkdir();
        }

        Log.d("VVVV", "s==" + cachePath.getPath());
        asyncHttpClient.get(shareFileUrl, new DownloadFileAsyncHttpResponseHandler(cachePath));
    }
    public static class DownloadFileAsyncHttpResponseHandler extends FileAsyncHttpResponseHandler {

        public DownloadFileAsyncHttpResponseHandler(File file) {
            super(file);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            Log.d("VVVV", "onFailure");
            // The listener's unzip finds no zip, so it closes the loading window and adds nothing.
            EventBus.getDefault().post(new DownShareFinishedEvent());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, File file) {
            Log.d("VVVV1", "onSuccess");
            //下载完成通知
            EventBus.getDefault().post(new DownShareFinishedEvent());
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            // Calling super keeps the library's own progress handling before the log line.
            super.onProgress(bytesWritten, totalSize);
            Log.d("VVVV", "onProgress==" + bytesWritten);
        }

        @Override
        protected void sendMessage(Message msg) {
            // Calling super keeps the library's message dispatch, which drives the callbacks
            // above.
            super.sendMessage(msg);
            Log.d("VVVV", "sendMessage");
        }
    }


}
