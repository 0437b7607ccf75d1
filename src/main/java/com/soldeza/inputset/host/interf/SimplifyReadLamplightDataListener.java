/*
 * Result callback for a lighting read. It delivers the category, on-key, category value and
 * brightness lists, or reports a timeout.
 */
package com.soldeza.inputset.host.interf;

import java.util.ArrayList;

public interface SimplifyReadLamplightDataListener {

    void finishedReadLamplightData(ArrayList<Integer> mCW_Category, ArrayList<Integer> mCW_On_Key, ArrayList<Integer> mCW_Categroy_value, ArrayList<Integer> mCW_Categroy_brightness);

    void overTimeReadLamplightData();
}
