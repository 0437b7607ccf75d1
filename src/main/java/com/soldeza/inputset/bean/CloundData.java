/*
 * Holds one layout's key packets in the shapes Gson writes to and reads from data.txt, with plain
 * getters and setters and no logic. Most kinds are lists of packets, each packet a list of ints.
 * macroData adds one more level for the packets of each macro, and pressureGunData is a single
 * packet. Anything absent from the file stays null.
 */
package com.soldeza.inputset.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Contents of a layout's data.txt, written and read with Gson: the device packets for each kind
 * of key record, one list of ints per packet. DemoActivity also uses it for a folder's name and
 * background path.
 */
public class CloundData {

    private String name;
    private String path;
    /**
     * Has a setter but no getter; Gson still writes and reads it through the field.
     */
    private String resolution;
    private List<List<Integer>> locations;
    /**
     * The JSON key starts with a digit, which a Java name cannot, so the annotation maps that key
     * to this field.
     */
    @SerializedName("3DLocations")
    private List<List<Integer>> _$3DLocations;
    private List<List<Integer>> turboData;
    private List<Integer> pressureGunData;
    private List<List<Integer>> slidingScreenData;
    private List<List<List<Integer>>> macroData;
    /**
     * One entry per macro in macroData.
     */
    private List<Integer> macroPressTriggerData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public List<List<Integer>> getLocations() {
        return locations;
    }

    public void setLocations(List<List<Integer>> locations) {
        this.locations = locations;
    }

    public List<List<Integer>> get_$3DLocations() {
        return _$3DLocations;
    }

    public void set_$3DLocations(List<List<Integer>> _$3DLocations) {
        this._$3DLocations = _$3DLocations;
    }

    public List<List<Integer>> getTurboData() {
        return turboData;
    }

    public void setTurboData(List<List<Integer>> turboData) {
        this.turboData = turboData;
    }

    public List<Integer> getPressureGunData() {
        return pressureGunData;
    }

    public void setPressureGunData(List<Integer> pressureGunData) {
        this.pressureGunData = pressureGunData;
    }

    public List<List<Integer>> getSlidingScreenData() {
        return slidingScreenData;
    }

    public void setSlidingScreenData(List<List<Integer>> slidingScreenData) {
        this.slidingScreenData = slidingScreenData;
    }

    public List<List<List<Integer>>> getMacroData() {
        return macroData;
    }

    public void setMacroData(List<List<List<Integer>>> macroData) {
        this.macroData = macroData;
    }

    public List<Integer> getMacroPressTriggerData() {
        return macroPressTriggerData;
    }

    public void setMacroPressTriggerData(List<Integer> macroPressTriggerData) {
        this.macroPressTriggerData = macroPressTriggerData;
    }
}
