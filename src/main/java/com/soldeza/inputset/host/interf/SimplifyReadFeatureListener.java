/*
 * Result callback for a macro step read, giving a data list and the reply array, or reporting a
 * timeout.
 */
package com.soldeza.inputset.host.interf;

import java.util.ArrayList;

public interface SimplifyReadFeatureListener {
    void finishedReadMacroStepData(ArrayList<Integer> dataList, int[] replyArray);

    void overTimeReadFeatureData();
}
