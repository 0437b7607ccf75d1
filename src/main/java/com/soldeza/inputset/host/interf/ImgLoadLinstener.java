/*
 * Callback for a finished image load, giving the id, the bitmap and its file path.
 */
package com.soldeza.inputset.host.interf;

import android.graphics.Bitmap;

public interface ImgLoadLinstener {
    void loadImgFinished(int id, Bitmap bitmap, String filePath);
}
