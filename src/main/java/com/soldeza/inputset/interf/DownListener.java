/*
 * Reports a download failure, or one round finished or cancelled, together with the CloudDataBean
 * item list and an int.
 */
package com.soldeza.inputset.interf;

import com.soldeza.inputset.bean.CloudDataBean;

import java.util.List;

public interface DownListener {
    public void downFailure();
    public void downOnceFinished(List<CloudDataBean.DataBean> mDownDataBeans, int i);
    public void downOneceCancle(List<CloudDataBean.DataBean> mDownDataBeans, int i);
}
