/*
 * Result callback for a turbo read. SimplifyTurboFragment.readDataFinished takes the same six
 * arguments, and a timeout is reported through a separate method.
 */
package com.soldeza.inputset.host.interf;

import java.util.ArrayList;

public interface SimplifyReadTurboDataListener {
    void finishedReadTurboData(ArrayList<Integer> supportHandList, ArrayList<Integer> supportAutoList, int firepower, ArrayList<Integer> turnOnHandList, ArrayList<Integer> turnOnAutoList, int[] otherArray);

    void overTimeReadTurboData();
}
