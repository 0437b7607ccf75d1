/*
 * Result callback for a rocker read, giving left and right position lists, or reporting a timeout.
 */
package com.soldeza.inputset.host.interf;

import java.util.ArrayList;

public interface SimplifyReadRockerDataListener {
    void finishedReadRockerData(ArrayList<Integer> mLRockerPositions, ArrayList<Integer> mRRockerPositions);

    void overTimeReadRockerData();
}
