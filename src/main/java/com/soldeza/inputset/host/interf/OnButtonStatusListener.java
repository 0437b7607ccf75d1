/*
 * Receives device button status lists, plus sensor state updates that carry an extra int array.
 */
package com.soldeza.inputset.host.interf;

import java.util.ArrayList;

public interface OnButtonStatusListener {
     void onDeviceButtonStatusUpdate(ArrayList<Integer> dataList);

     void onDeviceSensor(int updateSensorState, int isForcingOpen, int[] POSITION_DATA_MODE_OTHER);
}
