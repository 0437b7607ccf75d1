/*
 * Carries a firmware version answer to subscribers. otaBean1 is public as well as returned by its
 * getter, and both fields are set only by the constructor.
 */
package com.soldeza.inputset.event;

import com.soldeza.inputset.bean.OTABean1;

/**
 * EventBus event with a firmware version answer: code 0 with its OTABean1, otherwise a failure.
 */
public class OtaInfoEvent {

    private int code;
    public OTABean1 otaBean1;

    public OtaInfoEvent(int code, OTABean1 otaBean1) {
        this.code = code;
        this.otaBean1 = otaBean1;
    }

    public int getCode() {
        return code;
    }

    public OTABean1 getOtaBean1() {
        return otaBean1;
    }
}
