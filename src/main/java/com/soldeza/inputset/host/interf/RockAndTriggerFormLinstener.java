/*
 * Reports a trigger or rock form as an id and a value, plus two points given as x and y floats.
 */
package com.soldeza.inputset.host.interf;

public interface RockAndTriggerFormLinstener {
    void onTriggerForm(int id, int value, float firstPointX, float firstPointY, float secondPointX, float secondPointY);

    void onRockForm(int id, int value, float firstPointX, float firstPointY, float secondPointX, float secondPointY);
}
