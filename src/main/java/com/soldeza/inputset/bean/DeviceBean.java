/*
 * Plain holder for what the connection code learns about one controller: identity strings, the
 * version in two forms, and ints for model, sensor, mode and storage state. Every field has a
 * getter and a setter, and none of them checks or derives anything. Keeping related fields
 * consistent is therefore up to the callers.
 */
package com.soldeza.inputset.bean;

/**
 * State of the connected controller as read from its replies. BlueToothHelper replaces it with a
 * new one on disconnect, so every field starts over at 0 or null.
 */
public class DeviceBean {

    private String name;
    private String address;
    /**
     * Four hex digits each, e.g. "1001" and "0002".
     */
    private String vid;
    private String pid;
    /**
     * Shown form, e.g. "1.05"; originalVersion is the same bytes as "0105".
     */
    private String version;
    /**
     * Set separately from version; nothing here keeps the two in step.
     */
    private String originalVersion;
    /**
     * Top four bits of the pid.
     */
    private int device_id;
    /**
     * 0 for a six-byte version reply, 2 for host controllers, otherwise from the version bits.
     */
    private int is_new_2_ver;
    private int model;
    private int sensor;
    /**
     * Mode sent by the last changeMode, matched against the reply.
     */
    private int currentModel;
    private int serial;
    /**
     * 0 until the device confirms the current mode.
     */
    private int receiveResponse;
    /**
     * Storage slot in use, 0-based.
     */
    private int storge_model;
    private int modeNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOriginalVersion() {
        return originalVersion;
    }

    public void setOriginalVersion(String originalVersion) {
        this.originalVersion = originalVersion;
    }

    public int getDevice_id() {
        return device_id;
    }

    /**
     * Stores the value as given; nothing in this class derives it from pid.
     */
    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public int getIs_new_2_ver() {
        return is_new_2_ver;
    }

    public void setIs_new_2_ver(int is_new_2_ver) {
        this.is_new_2_ver = is_new_2_ver;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getSensor() {
        return sensor;
    }

    public void setSensor(int sensor) {
        this.sensor = sensor;
    }

    public int getCurrentModel() {
        return currentModel;
    }

    /**
     * Setting the mode leaves receiveResponse as it was; the two fields change only through their
     * own setters.
     */
    public void setCurrentModel(int currentModel) {
        this.currentModel = currentModel;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public int getReceiveResponse() {
        return receiveResponse;
    }

    public void setReceiveResponse(int receiveResponse) {
        this.receiveResponse = receiveResponse;
    }

    public int getStorge_model() {
        return storge_model;
    }

    public void setStorge_model(int storge_model) {
        this.storge_model = storge_model;
    }

    public int getModeNumber() {
        return modeNumber;
    }

    public void setModeNumber(int modeNumber) {
        this.modeNumber = modeNumber;
    }
}
