/*
 * Result callback for a motor read, giving the support list, or reporting a timeout.
 */
package com.soldeza.inputset.host.interf;

import java.util.ArrayList;

public interface SimplifyReadMotorDataListener {
    void finishedReadMotorData(ArrayList<Integer> mSupportList);

    void overTimeReadMotorData();
}
