/*
 * Test-mode callbacks: per-sensor button status, host status lists for shake, charge and motor,
 * and raw sensor readings.
 */
package com.soldeza.inputset.interf;

import java.util.ArrayList;

public interface OnTestDataListener {

    void onButtonStatusUpdate(int sensorId, int updateTimes, int[] buttonStatusTests);

    void onHostStatusChange(ArrayList<Integer> shakeStatus, ArrayList<Integer> chargeStatus, ArrayList<Integer> motorRunStatus);

    void onSensor(int sensorId, int sensorType, int[] sensorStatus);
}
