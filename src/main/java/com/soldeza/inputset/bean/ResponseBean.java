/*
 * Wraps a server reply of the form {code, msg, data}. setParams copies code into status, msg into
 * info, and data as a string into data. isSuccess compares status with 200.
 */
package com.soldeza.inputset.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务器返回数据封装
 *
 */
public class ResponseBean extends BaseBean {

    public static final int STATUS_SUCCESS = 200;
    private final String KEY_STATUS = "code";
    private final String KEY_INFO = "msg";
    private final String KEY_DATA = "data";
    private final int STATUS_INTERNET_ERROR = -1;

    private int status;
    private String info;
    private Object data;

    public ResponseBean() {
        // Starts at -1, so a bean that never receives parsed JSON reports isSuccess() as false.
        setStatus(STATUS_INTERNET_ERROR);
    }

    @Override
    public void setParams(JSONObject paramsJson) {
        super.setParams(paramsJson);
        setStatus(hasKeyAndGetInt(paramsJson, KEY_STATUS));
        setInfo(hasKeyAndGetString(paramsJson, KEY_INFO));
        // data is stored as a string here. The version parsers in SystemBiz later replace it with
        // a typed bean through setData.
        setData(hasKeyAndGetString(paramsJson, KEY_DATA));
    }

    @Override
    public String toString() {
        return "ResponseBean{" +
                "status=" + status +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }

    public boolean isSuccess() {
        return STATUS_SUCCESS == status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
