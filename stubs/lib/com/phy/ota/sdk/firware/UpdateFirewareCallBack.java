/*
 * Stand-in for the controller vendor's OTA SDK (com.phy.ota.sdk), which no registry serves: the
 * callback that reports a firmware transfer. See OTASDKUtils.
 */
package com.phy.ota.sdk.firware;

public interface UpdateFirewareCallBack {
    void onProcess(float process);

    void onUpdateComplete();

    void onError(int code);
}
