/*
 * Result callback for a CK data read, giving the data and work id lists, or reporting a timeout.
 */
package com.soldeza.inputset.host.interf;

import java.util.ArrayList;

public interface SimplifyReadCKDataListener {
    void finishedReadCKData(ArrayList<Integer> dataList, ArrayList<Integer> workIdList);

    void overTimeReadCKData();
}
