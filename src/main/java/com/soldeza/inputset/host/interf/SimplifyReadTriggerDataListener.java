/*
 * Result callback for a trigger read, giving left and right trigger position lists, or reporting a
 * timeout.
 */
package com.soldeza.inputset.host.interf;

import java.util.ArrayList;

public interface SimplifyReadTriggerDataListener {
    void finishedReadTriggerData(ArrayList<Integer> mLTriggerPositions, ArrayList<Integer> mRTriggerPositions);

    void overTimeReadTriggerData();
}
