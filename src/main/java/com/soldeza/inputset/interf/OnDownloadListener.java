/*
 * Reports the end of a download as success or failure, with no details.
 */
package com.soldeza.inputset.interf;

public interface OnDownloadListener {

    void onSuccess();

    void onFail();

}
