/*
 * Pairs a key number with a tag that starts as "none", and is marked Serializable so Java
 * serialization accepts it.
 */
package com.soldeza.inputset.host.bean;

import java.io.Serializable;

public class TurboKeyBean implements Serializable{
    private int keyNo;
    private String tag = "none";

    public int getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(int keyNo) {
        this.keyNo = keyNo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
