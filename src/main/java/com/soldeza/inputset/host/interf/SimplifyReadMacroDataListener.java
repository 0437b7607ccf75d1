/*
 * Result callback for a macro read, giving macro numbers, bound keys and a nested support data
 * list, or reporting a timeout.
 */
package com.soldeza.inputset.host.interf;

import java.util.ArrayList;

public interface SimplifyReadMacroDataListener {
    void finishedReadMacroData(ArrayList<Integer> mMacroNumberList, ArrayList<Integer> bindKeyList, ArrayList<ArrayList<Integer>> macroSupportData);

    void overTimeReadMacroData();
}
