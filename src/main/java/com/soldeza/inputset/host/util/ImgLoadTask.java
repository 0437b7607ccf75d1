/*
 * Loads one image off the main thread and hands the bitmap, the type given at construction and the
 * source path to the listener on the main thread.
 */
package com.soldeza.inputset.host.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.util.ParmsUtil;

public class ImgLoadTask extends AsyncTask<String, Void, Bitmap> {

    private Bitmap url_bitmap;

    private int urlType;
    private String url_path;
    private ImgLoadLinstener imgLoadLinstener;

    public ImgLoadTask(int urlType, ImgLoadLinstener imgLoadLinstener){
        this.imgLoadLinstener = imgLoadLinstener;
        this.urlType = urlType;
    }

    @Override
    protected Bitmap doInBackground(String... strings) { // doInBackground 这里是后台线程，可以进行读取数据操作
        // Only the first argument is used; the bitmap is kept in a field and null is returned, so
        // onPostExecute passes url_bitmap rather than its own parameter.
        url_bitmap = ParmsUtil.getBitmapByUrl(strings[0]);
        url_path = strings[0];
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap imgBitmap) {// 接收doInBackground()的返回值
        super.onPostExecute(imgBitmap);

        if (imgLoadLinstener != null){
            imgLoadLinstener.loadImgFinished(urlType, url_bitmap, url_path);
        }
    }
}
