/*
 * Holds a single shared set of integers (direction, phoneDirection, float_type, modelLength and
 * readModel) reached through getInstance. Every field defaults to 0 and is plain state with no
 * checks, so any caller can read or change what others see.
 */
package com.soldeza.inputset.util;

public class DeviceDirection {
    private static DeviceDirection deviceDirection;

    private  int direction = 0;

    public int getPhoneDirection() {
        return phoneDirection;
    }

    public void setPhoneDirection(int phoneDirection) {
        this.phoneDirection = phoneDirection;
    }

    private int phoneDirection;

    private int float_type=0;

    public int getModelLength() {
        return modelLength;
    }

    public void setModelLength(int modelLength) {
        this.modelLength = modelLength;
    }

    private int modelLength = 0;

    public int getFloat_type() {
        return float_type;
    }

    public void setFloat_type(int float_type) {
        this.float_type = float_type;
    }

    private int readModel =0;

    public int getReadModel() {
        return readModel;
    }

    public void setReadModel(int readModel) {
        this.readModel = readModel;
    }

    /**
     * Synchronized, so concurrent first calls create one instance; the getters and setters
     * themselves are not synchronized.
     */
    public synchronized static DeviceDirection getInstance() {
        if (deviceDirection == null) {
            deviceDirection = new DeviceDirection();
        }
        return deviceDirection;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
