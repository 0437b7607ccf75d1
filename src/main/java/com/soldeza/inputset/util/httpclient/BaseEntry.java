/*
 * Generic reply envelope whose private fields Gson fills; T is the type of the data payload.
 */
package com.soldeza.inputset.util.httpclient;

/**
 * Envelope of every cloud reply, read by Gson: {"code": ..., "data": ...}. BaseObserver compares
 * code with MainUtil.SUCCESS_CODE.
 */
public class BaseEntry<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
