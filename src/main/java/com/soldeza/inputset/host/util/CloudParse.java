/*
 * Moves settings between a cloud JSON document and lists of Integer values owned by the caller,
 * section by section: "changeKey", "rock", "trigger", "motor", "turbo", "light" and "macro". For
 * each section, reading routines parse the JSON text and overwrite or edit the caller's lists in
 * place. A writing routine builds a fresh object and puts it into a JSONObject the caller passes
 * in. HostMenuBean flags decide which sides, motors, lamps and macro groups are read or written,
 * and a separate importer loads one macro group from another document. The class keeps no state of
 * its own; JSONException is caught and printed, leaving whatever was done before the failure.
 */
package com.soldeza.inputset.host.util;

import com.soldeza.inputset.host.bean.HostMenuBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudParse {
    //-------------解析按键改键信息并存入本地，和同步云端json-----------------------------
    public static ArrayList<Integer> getOldChangeKeyList(String txtJson) {
        ArrayList<Integer> listOldChangeKey = new ArrayList<Integer>();
        try {
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectChangeKey = jsonObjectTotal.getJSONObject("changeKey");
            JSONArray mJSONArray = jsonObjectChangeKey.getJSONArray("oldKey");
            for (int i = 0; i < mJSONArray.length(); i++) {
                int keyValue = (int) mJSONArray.get(i);
                listOldChangeKey.add(keyValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listOldChangeKey;
    }

    /**
     * Same as the old-key reader but for "newKey". matchChangeKeyData pairs the two results by
     * index, so element i here is the replacement for element i of the old-key list.
     */
    public static ArrayList<Integer> getNewChangeKeyList(String txtJson) {
        ArrayList<Integer> listNewChangeKey = new ArrayList<Integer>();
        try {
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectChangeKey = jsonObjectTotal.getJSONObject("changeKey");
            JSONArray mJSONArray = jsonObjectChangeKey.getJSONArray("newKey");
            for (int i = 0; i < mJSONArray.length(); i++) {
                int keyValue = (int) mJSONArray.get(i);
                listNewChangeKey.add(keyValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listNewChangeKey;
    }

    /**
     * Writes both local lists as parallel arrays under "changeKey", replacing any earlier section
     * in cloudJsonObject. The section is put into the target only after both arrays are built, so
     * a failure leaves no new "changeKey" there.
     */
    public static void changeKeyDataToJson(JSONObject cloudJsonObject, ArrayList<Integer> listOldChangeKey, ArrayList<Integer> listNewChangeKey) {
        try {
            JSONObject jsonObjectChangeKey = new JSONObject();
            JSONArray mJSONArrayOldKey = new JSONArray();
            for (int i = 0; i < listOldChangeKey.size(); i++) {
                // put(i, …) at consecutive indexes from 0 fills the array in list order, which
                // keeps index i of "oldKey" paired with index i of "newKey".
                mJSONArrayOldKey.put(i, listOldChangeKey.get(i));
            }
            jsonObjectChangeKey.put("oldKey", mJSONArrayOldKey);

            JSONArray mJSONArrayNewKey = new JSONArray();
            for (int i = 0; i < listNewChangeKey.size(); i++) {
                mJSONArrayNewKey.put(i, listNewChangeKey.get(i));
            }
            jsonObjectChangeKey.put("newKey", mJSONArrayNewKey);
            cloudJsonObject.put("changeKey", jsonObjectChangeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies cloud remappings to the local pair. For each cloud old key that also appears in the
     * local old-key list, the local new-key entry at that key's position takes the cloud new value
     * with the same index. The local old-key list, and cloud keys not known locally, are left
     * alone. Example: local old [1,2,3], local new [1,2,3], cloud old [2], cloud new [5] gives
     * local new [1,5,3].
     */
    public static void matchChangeKeyData(String txtJson, ArrayList<Integer> localChangeKeyListOld, ArrayList<Integer> localChangeKeyListNew) {
        ArrayList<Integer> cloudOldList = getOldChangeKeyList(txtJson);
        ArrayList<Integer> cloudNewList = getNewChangeKeyList(txtJson);
        for (int i = 0; i < cloudOldList.size(); i++) {
            // indexOf finds only the first match, so with duplicate local old keys only the first
            // slot is updated. The cloud new list must be at least as long as the cloud old list
            // for get(i) to succeed.
            if (localChangeKeyListOld.contains(cloudOldList.get(i))) {
                localChangeKeyListNew.set(localChangeKeyListOld.indexOf(cloudOldList.get(i)), cloudNewList.get(i));
            }
        }
    }

    //---------------------解析摇杆信息并存入本地，和同步云端json-----------------------------
    public static ArrayList<Integer> getLeftRockerList(String txtJson) {
        // Reads "L3D" from the "rock" section as stored in the cloud, so element 1 is still in its
        // flipped form (100 minus the local value); matchRockerData undoes that. Any parse failure
        // or missing key yields an empty list, which matchRockerData treats as keep local.
        ArrayList<Integer> listLeftRocker = new ArrayList<>();
        try {
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectRock = jsonObjectTotal.getJSONObject("rock");
            JSONArray mJSONArray = jsonObjectRock.getJSONArray("L3D");
            for (int i = 0; i < mJSONArray.length(); i++) {
                int keyValue = (int) mJSONArray.get(i);
                listLeftRocker.add(keyValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listLeftRocker;
    }

    /**
     * Right-side twin of the "L3D" reader, reading "R3D" from the same "rock" section with the
     * same empty-on-failure result.
     */
    public static ArrayList<Integer> getRightRockerList(String txtJson) {
        ArrayList<Integer> listRightRocker = new ArrayList<>();
        try {
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectToolBar = jsonObjectTotal.getJSONObject("rock");
            JSONArray mJSONArray = jsonObjectToolBar.getJSONArray("R3D");
            for (int i = 0; i < mJSONArray.length(); i++) {
                int keyValue = (int) mJSONArray.get(i);
                listRightRocker.add(keyValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listRightRocker;
    }

    /**
     * optInt returns 0 when "rock_swap" is absent or not a number, and a missing "rock" section or
     * bad JSON is caught and also returns 0, so callers cannot tell a missing flag from a zero
     * flag.
     */
    public static int getRockerIsSwap(String txtJson) {
        int rockSwap = 0;
        try {
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectToolBar = jsonObjectTotal.getJSONObject("rock");
            rockSwap = jsonObjectToolBar.optInt("rock_swap");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rockSwap;
    }

    /**
     * Writes the "rock" section. Element 1 of each list is stored as 100 minus its value, and the
     * flip is made on the caller's lists themselves, so after the call both hold the cloud form at
     * index 1 and calling again flips them back. Both lists need at least two entries even when a
     * side is absent, because the flip runs before any flag check.
     */
    public static void rockerDataToJson(JSONObject cloudJsonObject, HostMenuBean rockerMenuBean, ArrayList<Integer> listLeftRocker, ArrayList<Integer> listRightRocker) {
        try {
            // Example: a local value of 30 at index 1 becomes 70 here, and matchRockerData turns
            // 70 back into 30.
            listLeftRocker.set(1, 100 - listLeftRocker.get(1));
            listRightRocker.set(1, 100 - listRightRocker.get(1));
            int rockerSwap = 0;
            JSONObject jsonObjectRocker = new JSONObject();
            JSONArray leftRockerArray = new JSONArray();
            // The last entry is left out: locally it holds the swap flag that matchRockerData
            // appends, and the flag travels as "rock_swap" instead. With nine local entries,
            // indexes 0 to 7 go into the array.
            for (int i = 0; i < listLeftRocker.size() - 1; i++) {
                leftRockerArray.put(i, listLeftRocker.get(i));
            }
            JSONArray rightRockerArray = new JSONArray();
            for (int i = 0; i < listRightRocker.size() - 1; i++) {
                rightRockerArray.put(i, listRightRocker.get(i));
            }
            // Index 8 is read as the swap flag, so a present side needs nine entries. The right
            // side is checked second, so when both sides exist its flag is the one written; with
            // neither present, "rock_swap" is 0 and "rock" holds no arrays.
            if (rockerMenuBean.isHasLeftRock()) {
                rockerSwap = listLeftRocker.get(8);
                jsonObjectRocker.put("L3D", leftRockerArray);
            }
            if (rockerMenuBean.isHasRightRock()) {
                rockerSwap = listRightRocker.get(8);
                jsonObjectRocker.put("R3D", rightRockerArray);
            }
            jsonObjectRocker.put("rock_swap", rockerSwap);
            cloudJsonObject.put("rock", jsonObjectRocker);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies cloud stick data into the local lists when the menu has 3D rock support and that
     * side. An empty cloud list, from a missing array or any parse error, leaves the local list
     * untouched. Otherwise the local list becomes the cloud array with element 1 flipped back (100
     * minus value) and the "rock_swap" value appended, restoring the layout rockerDataToJson
     * expects: cloud entries with the flag last.
     */
    public static void matchRockerData(HostMenuBean rockerMenuBean, String txtJson, ArrayList<Integer> localRockLeftList, ArrayList<Integer> localRockRightList) {
        ArrayList<Integer> cloudLeftRockList = getLeftRockerList(txtJson);
        ArrayList<Integer> cloudRightRockList = getRightRockerList(txtJson);
        int rockSwap = getRockerIsSwap(txtJson);
        if (rockerMenuBean.isHas3DRock() && rockerMenuBean.isHasLeftRock()) {
            if (cloudLeftRockList.size() > 0) {
                clearAndAddList(localRockLeftList, cloudLeftRockList);
                localRockLeftList.set(1, 100 - localRockLeftList.get(1));
                // Both sides receive the same swap value, as the cloud holds only one.
                localRockLeftList.add(rockSwap);
            }
        }
        if (rockerMenuBean.isHas3DRock() && rockerMenuBean.isHasRightRock()) {
            if (cloudRightRockList.size() > 0) {
                clearAndAddList(localRockRightList, cloudRightRockList);
                localRockRightList.set(1, 100 - localRockRightList.get(1));
                localRockRightList.add(rockSwap);
            }
        }

    }

    /**
     * Replaces the contents rather than the reference, so lists the caller holds see the new data.
     * In every call here addList is a freshly parsed list, not selfList, so clearing first loses
     * nothing.
     */
    private static void clearAndAddList(ArrayList<Integer> selfList, ArrayList<Integer> addList) {
        selfList.clear();
        selfList.addAll(addList);
    }

    //---------------------解析扳机信息并存入本地，和同步云端json-----------------------------
    public static ArrayList<Integer> getLeftTriggerList(String txtJson) {
        // Reads "trigger_L" from the "trigger" section in its cloud form, where element 1 is 200
        // minus the local value. Any parse failure or missing key gives an empty list.
        ArrayList<Integer> listLeftTrigger = new ArrayList<>();
        try {
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectRock = jsonObjectTotal.getJSONObject("trigger");
            JSONArray mJSONArray = jsonObjectRock.getJSONArray("trigger_L");
            for (int i = 0; i < mJSONArray.length(); i++) {
                int keyValue = (int) mJSONArray.get(i);
                listLeftTrigger.add(keyValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listLeftTrigger;
    }

    /**
     * Right-side twin of the "trigger_L" reader, reading "trigger_R" with the same
     * empty-on-failure result.
     */
    public static ArrayList<Integer> getRightTriggerList(String txtJson) {
        ArrayList<Integer> listRightTrigger = new ArrayList<>();
        try {
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectToolBar = jsonObjectTotal.getJSONObject("trigger");
            JSONArray mJSONArray = jsonObjectToolBar.getJSONArray("trigger_R");
            for (int i = 0; i < mJSONArray.length(); i++) {
                int keyValue = (int) mJSONArray.get(i);
                listRightTrigger.add(keyValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listRightTrigger;
    }

    /**
     * As with the rock flag, optInt gives 0 for a missing or non-numeric "trigger_swap", and a
     * thrown JSONException also leaves 0.
     */
    public static int getTriggerIsSwap(String txtJson) {
        int triggerSwap = 0;
        try {
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectToolBar = jsonObjectTotal.getJSONObject("trigger");
            triggerSwap = jsonObjectToolBar.optInt("trigger_swap");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return triggerSwap;
    }

    /**
     * Writes the "trigger" section the way the rock section is written, but element 1 is mirrored
     * against 200 and the swap flag sits at index 6. The flip again changes the caller's lists in
     * place: a local 50 at index 1 becomes 150 in both list and JSON. Both lists need two entries
     * for the flip, and a present side needs seven so index 6 can be read.
     */
    public static void triggerDataToJson(JSONObject cloudJsonObject, HostMenuBean triggerMenuBean, ArrayList<Integer> listLeftTrigger, ArrayList<Integer> listRightTrigger) {
        try {
            listLeftTrigger.set(1, 200 - listLeftTrigger.get(1));
            listRightTrigger.set(1, 200 - listRightTrigger.get(1));
            int triggerSwap = 0;
            JSONObject jsonObjectTrigger = new JSONObject();
            JSONArray leftTriggerArray = new JSONArray();
            // All but the last entry go out: with seven local entries, indexes 0 to 5 form the
            // array, and index 6, the flag, travels as "trigger_swap".
            for (int i = 0; i < listLeftTrigger.size() - 1; i++) {
                leftTriggerArray.put(i, listLeftTrigger.get(i));
            }
            JSONArray rightTriggerArray = new JSONArray();
            for (int i = 0; i < listRightTrigger.size() - 1; i++) {
                rightTriggerArray.put(i, listRightTrigger.get(i));
            }
            if (triggerMenuBean.isHasLeftTrigger()) {
                triggerSwap = listLeftTrigger.get(6);
                jsonObjectTrigger.put("trigger_L", leftTriggerArray);
            }
            // Checked after the left side, so when both triggers exist the right list's flag is
            // written.
            if (triggerMenuBean.isHasRightTrigger()) {
                triggerSwap = listRightTrigger.get(6);
                jsonObjectTrigger.put("trigger_R", rightTriggerArray);
            }
            jsonObjectTrigger.put("trigger_swap", triggerSwap);
            cloudJsonObject.put("trigger", jsonObjectTrigger);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of matchRockerData for triggers, gated on isHasTrigger plus the side flag. A
     * non-empty cloud array replaces the local list, element 1 is turned back by 200 minus value
     * (150 becomes 50), and the single "trigger_swap" value is appended to each updated side.
     */
    public static void matchTriggerData(HostMenuBean triggerMenuBean, String txtJson, ArrayList<Integer> localTriggerLeftList, ArrayList<Integer> localTriggerRightList) {
        ArrayList<Integer> cloudLeftTriggerList = getLeftTriggerList(txtJson);
        ArrayList<Integer> cloudRightTriggerList = getRightTriggerList(txtJson);
        int triggerSwap = getTriggerIsSwap(txtJson);
        if (triggerMenuBean.isHasTrigger() && triggerMenuBean.isHasLeftTrigger()) {
            if (cloudLeftTriggerList.size() > 0) {
                clearAndAddList(localTriggerLeftList, cloudLeftTriggerList);
                localTriggerLeftList.set(1, 200 - localTriggerLeftList.get(1));
                localTriggerLeftList.add(triggerSwap);
            }
        }
        if (triggerMenuBean.isHasTrigger() && triggerMenuBean.isHasRightTrigger()) {
            if (cloudRightTriggerList.size() > 0) {
                clearAndAddList(localTriggerRightList, cloudRightTriggerList);
                localTriggerRightList.set(1, 200 - localTriggerRightList.get(1));
                localTriggerRightList.add(triggerSwap);
            }
        }
    }

    //---------------------解析马达信息并存入本地，和同步云端json-----------------------------
    public static void matchMotorAndOtherData(HostMenuBean motorMenuBean, String txtJson, ArrayList<Integer> localMotorAndOtherList) {
        // Reads the "motor" section into fixed slots of the local list: L to 0, R to 1, LQ to 2,
        // RQ to 3 and "offtime" to 4, so the list needs five entries. A negative cloud value, such
        // as the -1 that motorAndOtherDataToJson writes for an absent motor, leaves its slot
        // unchanged. optInt yields 0 for a missing key, so a missing key still writes 0 into a
        // present motor's slot. A missing "motor" section throws before any write.
        try {
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectMotor = jsonObjectTotal.getJSONObject("motor");
            int motor_L = jsonObjectMotor.optInt("L");
            int motor_R = jsonObjectMotor.optInt("R");
            int motor_LQ = jsonObjectMotor.optInt("LQ");
            int motor_RQ = jsonObjectMotor.optInt("RQ");
            int offtime = jsonObjectMotor.optInt("offtime");
            if (motorMenuBean.isHasMotor_1()) {
                if (motor_L >= 0) {
                    localMotorAndOtherList.set(0, motor_L);
                }
            }
            if (motorMenuBean.isHasMotor_2()) {
                if (motor_R >= 0) {
                    localMotorAndOtherList.set(1, motor_R);
                }
            }
            if (motorMenuBean.isHasMotor_3()) {
                if (motor_LQ >= 0) {
                    localMotorAndOtherList.set(2, motor_LQ);
                }
            }
            if (motorMenuBean.isHasMotor_4()) {
                if (motor_RQ >= 0) {
                    localMotorAndOtherList.set(3, motor_RQ);
                }
            }
            // offtime is not gated by any menu flag; it is taken whenever it is zero or more.
            if (offtime >= 0) {
                localMotorAndOtherList.set(4, offtime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the "motor" section with all five keys always present. Absent motors get -1, which
     * the reader skips, so a round trip leaves their local slots alone. offtime is written from
     * slot 4 regardless of flags, so the list needs five entries.
     */
    public static void motorAndOtherDataToJson(JSONObject cloudJsonObject, HostMenuBean motorMenuBean, ArrayList<Integer> listMotorAndOther) {
        JSONObject jsonObjectMotor = new JSONObject();
        try {
            if (motorMenuBean.isHasMotor_1()) {
                jsonObjectMotor.put("L", listMotorAndOther.get(0));
            } else {
                jsonObjectMotor.put("L", -1);
            }
            if (motorMenuBean.isHasMotor_2()) {
                jsonObjectMotor.put("R", listMotorAndOther.get(1));
            } else {
                jsonObjectMotor.put("R", -1);
            }
            if (motorMenuBean.isHasMotor_3()) {
                jsonObjectMotor.put("LQ", listMotorAndOther.get(2));
            } else {
                jsonObjectMotor.put("LQ", -1);
            }
            if (motorMenuBean.isHasMotor_4()) {
                jsonObjectMotor.put("RQ", listMotorAndOther.get(3));
            } else {
                jsonObjectMotor.put("RQ", -1);
            }
            jsonObjectMotor.put("offtime", listMotorAndOther.get(4));
            cloudJsonObject.put("motor", jsonObjectMotor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //---------------------解析映射(连发)互调按键的信息并存入本地，和同步云端json-----------------------------
    public static void matchTurboData(String txtJson, ArrayList<Integer> localTurboList, ArrayList<Integer> localTurboHandOnList, ArrayList<Integer> localTurboAutoOnList) {
        // Applies cloud turbo states to the keys the local turbo list knows. "turbo_key" and
        // "state" are parallel arrays. State 1 puts the key in the hand-on list and removes it
        // from the auto-on list, state 2 does the reverse, and any other value removes it from
        // both. Keys missing from localTurboList are ignored, and the state array must be at least
        // as long as the key array.
        try {
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectTurbo = jsonObjectTotal.getJSONObject("turbo");
            // If either array is missing, getJSONArray throws here, before any local list is
            // touched.
            JSONArray mJSONArray = jsonObjectTurbo.getJSONArray("state");
            JSONArray turbo_keyArray = jsonObjectTurbo.getJSONArray("turbo_key");
            ArrayList<Integer> mCloudTurboStateArray = new ArrayList<>();
            for (int i = 0; i < mJSONArray.length(); i++) {
                int value = (int) mJSONArray.get(i);
                mCloudTurboStateArray.add(value);
            }

            ArrayList<Integer> mCloudTurboKeyArray = new ArrayList<>();
            for (int i = 0; i < turbo_keyArray.length(); i++) {
                int value = (int) turbo_keyArray.get(i);
                mCloudTurboKeyArray.add(value);
            }

            for (int i = 0; i < mCloudTurboKeyArray.size(); i++) {
                if (localTurboList.contains(mCloudTurboKeyArray.get(i))) {
                    // Example: keys [4,7] with states [1,0], both keys local and 7 in the hand-on
                    // list. Key 4 joins hand-on and leaves auto-on, and key 7 leaves both.
                    if (mCloudTurboStateArray.get(i) == 1) {
                        if (!localTurboHandOnList.contains(mCloudTurboKeyArray.get(i))) {
                            localTurboHandOnList.add(mCloudTurboKeyArray.get(i));
                        }
                        if (localTurboAutoOnList.contains(mCloudTurboKeyArray.get(i))) {
                            // remove is given the Integer from the list, so Java picks
                            // remove(Object) and removes by value; an int argument would select
                            // the remove-by-index overload.
                            localTurboAutoOnList.remove(mCloudTurboKeyArray.get(i));
                        }
                    } else if (mCloudTurboStateArray.get(i) == 2) {
                        if (!localTurboAutoOnList.contains(mCloudTurboKeyArray.get(i))) {
                            localTurboAutoOnList.add(mCloudTurboKeyArray.get(i));
                        }
                        if (localTurboHandOnList.contains(mCloudTurboKeyArray.get(i))) {
                            localTurboHandOnList.remove(mCloudTurboKeyArray.get(i));
                        }
                    } else {
                        if (localTurboHandOnList.contains(mCloudTurboKeyArray.get(i))) {
                            localTurboHandOnList.remove(mCloudTurboKeyArray.get(i));
                        }
                        if (localTurboAutoOnList.contains(mCloudTurboKeyArray.get(i))) {
                            localTurboAutoOnList.remove(mCloudTurboKeyArray.get(i));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default of 80 is returned only when parsing or the "turbo" lookup throws; if "turbo"
     * exists without a numeric "turbo_speed", optInt returns 0 and 0 is returned.
     */
    public static int matchTurboDataSpeed(String txtJson) {
        int speed = 80;
        try {
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectTurbo = jsonObjectTotal.getJSONObject("turbo");
            speed = jsonObjectTurbo.optInt("turbo_speed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return speed;
    }

    /**
     * Writes "turbo" with "turbo_key" in local order, a parallel "state" array and "turbo_speed".
     * A key in the hand-on list gets 1 even if it is also in the auto-on list, a key only in
     * auto-on gets 2, and any other key 0. These are the same codes matchTurboData reads back.
     */
    public static void turboDataToJson(JSONObject cloudJsonObject, int speed, ArrayList<Integer> localAllTurboList, ArrayList<Integer> localTurboHandOnList, ArrayList<Integer> localTurboAutoOnList) {
        JSONObject jsonObjectTurbo = new JSONObject();
        try {
            ArrayList<Integer> listState = new ArrayList<>();
            // listState starts with one 0 per key so that set(k, …) below has a slot to write.
            for (int k = 0; k < localAllTurboList.size(); k++) {
                listState.add(0);
            }

            // Example: all keys [4,7,9], hand-on [7], auto-on [9,7] gives state [0,1,2].
            for (int k = 0; k < localAllTurboList.size(); k++) {
                if (localTurboHandOnList.contains(localAllTurboList.get(k))) {
                    listState.set(k, 1);
                } else {
                    if (localTurboAutoOnList.contains(localAllTurboList.get(k))) {
                        listState.set(k, 2);
                    }
                }
            }

            JSONArray turbo_stateArray = new JSONArray();
            for (int i = 0; i < listState.size(); i++) {
                turbo_stateArray.put(i, listState.get(i));
            }
            jsonObjectTurbo.put("state", turbo_stateArray);
            JSONArray turbo_KeyArray = new JSONArray();
            for (int i = 0; i < localAllTurboList.size(); i++) {
                turbo_KeyArray.put(i, localAllTurboList.get(i));
            }
            jsonObjectTurbo.put("turbo_key", turbo_KeyArray);
            jsonObjectTurbo.put("turbo_speed", speed);

            cloudJsonObject.put("turbo", jsonObjectTurbo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //---------------------lamp信息并存入本地，和同步云端json-----------------------------
    public static void matchLamplightData(HostMenuBean lamplightMenuBean, String txtJson, ArrayList<Integer> localLamp_1_List, ArrayList<Integer> localLamp_2_List, ArrayList<Integer> localLamp_3_List, ArrayList<Integer> localLamp_4_List) {
        // A missing "light_n" array reads as empty, so that lamp keeps its local list.
        try {
            // A missing "light" section or bad JSON throws here, before any lamp list is touched.
            JSONObject jsonObjectTotal = new JSONObject(txtJson);
            JSONObject jsonObjectLamplight = jsonObjectTotal.getJSONObject("light");
            JSONArray light_1_Array = jsonObjectLamplight.has("light_1") ? jsonObjectLamplight.getJSONArray("light_1") : new JSONArray();
            JSONArray light_2_Array = jsonObjectLamplight.has("light_2") ? jsonObjectLamplight.getJSONArray("light_2") : new JSONArray();
            JSONArray light_3_Array = jsonObjectLamplight.has("light_3") ? jsonObjectLamplight.getJSONArray("light_3") : new JSONArray();
            JSONArray light_4_Array = jsonObjectLamplight.has("light_4") ? jsonObjectLamplight.getJSONArray("light_4") : new JSONArray();


            // Each lamp is replaced only when the menu has it and the cloud array has entries; an
            // empty array keeps the local list, just as a missing one does.
            if (lamplightMenuBean.isHasLighting_1()) {
                if (light_1_Array.length() > 0) {
                    matchEachLamplight(light_1_Array, localLamp_1_List);
                }
            }
            if (lamplightMenuBean.isHasLighting_2()) {
                if (light_2_Array.length() > 0) {
                    matchEachLamplight(light_2_Array, localLamp_2_List);
                }
            }
            if (lamplightMenuBean.isHasLighting_3()) {
                if (light_3_Array.length() > 0) {
                    matchEachLamplight(light_3_Array, localLamp_3_List);
                }
            }
            if (lamplightMenuBean.isHasLighting_4()) {
                if (light_4_Array.length() > 0) {
                    matchEachLamplight(light_4_Array, localLamp_4_List);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the local list first, then refills it with the cloud values in order, so the lamp
     * list takes the cloud length, not its old one.
     */
    private static void matchEachLamplight(JSONArray lightArray, ArrayList<Integer> localLampList) {
        localLampList.clear();
        try {
            for (int i = 0; i < lightArray.length(); i++) {
                int value = (int) lightArray.get(i);
                localLampList.add(value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes "light" with one array per lamp the menu has, copied in list order. Lamps the menu
     * lacks get no key, which the reader treats as keep local, and the "light" object is put even
     * when it ends up empty.
     */
    public static void lampDataToJson(JSONObject cloudJsonObject, HostMenuBean lampMenuBean, ArrayList<Integer> localLamp_1_List, ArrayList<Integer> localLamp_2_List, ArrayList<Integer> localLamp_3_List, ArrayList<Integer> localLamp_4_List) {
        JSONObject jsonObjectLamp = new JSONObject();
        try {
            JSONArray light_1_Array = new JSONArray();
            JSONArray light_2_Array = new JSONArray();
            JSONArray light_3_Array = new JSONArray();
            JSONArray light_4_Array = new JSONArray();

            if (lampMenuBean.isHasLighting_1()) {
                for (int i = 0; i < localLamp_1_List.size(); i++) {
                    light_1_Array.put(i, localLamp_1_List.get(i));
                }
                jsonObjectLamp.put("light_1", light_1_Array);
            }
            if (lampMenuBean.isHasLighting_2()) {
                for (int i = 0; i < localLamp_2_List.size(); i++) {
                    light_2_Array.put(i, localLamp_2_List.get(i));
                }
                jsonObjectLamp.put("light_2", light_2_Array);
            }
            if (lampMenuBean.isHasLighting_3()) {
                for (int i = 0; i < localLamp_3_List.size(); i++) {
                    light_3_Array.put(i, localLamp_3_List.get(i));
                }
                jsonObjectLamp.put("light_3", light_3_Array);
            }
            if (lampMenuBean.isHasLighting_4()) {
                for (int i = 0; i < localLamp_4_List.size(); i++) {
                    light_4_Array.put(i, localLamp_4_List.get(i));
                }
                jsonObjectLamp.put("light_4", light_4_Array);
            }
            cloudJsonObject.put("light", jsonObjectLamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //---------------------解析宏的信息并存于本地，和同步云端json-----------------------------
    public static void matchMacroData(HostMenuBean macroMenuBean, String txtJson, ArrayList<ArrayList<Integer>> group_pos_loopTime_trigger_list, ArrayList<ArrayList<ArrayList<Integer>>> group_each_macro_data_list, ArrayList<Integer> macro_key_list, List<Integer> macroMaxSteps) {
        // up/down/left/right (13-16) are merged into a single -1 slot
        ArrayList<Integer> macro_udlr_key_list = new ArrayList<>();
        // Example: keys [1,13,14,15,16,18] give [1,-1,18]; the -1 takes the place of the first
        // direction key. Each local macro step row is then one delay column plus one column per
        // entry of this list, in this order.
        for (int key : macro_key_list) {
            if (key == 13 || key == 14 || key == 15 || key == 16) {
                if (!macro_udlr_key_list.contains(-1)) {
                    macro_udlr_key_list.add(-1);
                }
            } else {
                macro_udlr_key_list.add(key);
            }
        }

        // The stick flags come from the raw key list, which holds 18 and 19 exactly when the
        // merged list does, since only 13 to 16 are merged.
        boolean m_containLeftRock = macro_key_list.contains(18);
        boolean m_containRightRock = macro_key_list.contains(19);
        boolean m_containUDLR = macro_udlr_key_list.contains(-1);
        try {
            // A missing "macro" section throws here, so no group changes. macroMaxSteps needs
            // eight entries in group order M1 to M6, ML, MR, and the same index picks the group's
            // place in both group lists and in "loop_time".
            JSONObject macroJsonObject = new JSONObject(txtJson).getJSONObject("macro");
            ArrayList<ArrayList<Integer>> m1_list = matchSingleGroupMacroStepData(macroJsonObject, "M1", macroMenuBean.isHasMacro_1(), macro_udlr_key_list, m_containLeftRock, m_containRightRock, m_containUDLR, macroMaxSteps.get(0));
            ArrayList<ArrayList<Integer>> m2_list = matchSingleGroupMacroStepData(macroJsonObject, "M2", macroMenuBean.isHasMacro_2(), macro_udlr_key_list, m_containLeftRock, m_containRightRock, m_containUDLR, macroMaxSteps.get(1));
            ArrayList<ArrayList<Integer>> m3_list = matchSingleGroupMacroStepData(macroJsonObject, "M3", macroMenuBean.isHasMacro_3(), macro_udlr_key_list, m_containLeftRock, m_containRightRock, m_containUDLR, macroMaxSteps.get(2));
            ArrayList<ArrayList<Integer>> m4_list = matchSingleGroupMacroStepData(macroJsonObject, "M4", macroMenuBean.isHasMacro_4(), macro_udlr_key_list, m_containLeftRock, m_containRightRock, m_containUDLR, macroMaxSteps.get(3));
            ArrayList<ArrayList<Integer>> m5_list = matchSingleGroupMacroStepData(macroJsonObject, "M5", macroMenuBean.isHasMacro_5(), macro_udlr_key_list, m_containLeftRock, m_containRightRock, m_containUDLR, macroMaxSteps.get(4));
            ArrayList<ArrayList<Integer>> m6_list = matchSingleGroupMacroStepData(macroJsonObject, "M6", macroMenuBean.isHasMacro_6(), macro_udlr_key_list, m_containLeftRock, m_containRightRock, m_containUDLR, macroMaxSteps.get(5));
            ArrayList<ArrayList<Integer>> m7_list = matchSingleGroupMacroStepData(macroJsonObject, "ML", macroMenuBean.isHasMacro_7(), macro_udlr_key_list, m_containLeftRock, m_containRightRock, m_containUDLR, macroMaxSteps.get(6));
            ArrayList<ArrayList<Integer>> m8_list = matchSingleGroupMacroStepData(macroJsonObject, "MR", macroMenuBean.isHasMacro_8(), macro_udlr_key_list, m_containLeftRock, m_containRightRock, m_containUDLR, macroMaxSteps.get(7));

            // The third argument is the group's index into the shared "loop_time" array. -1 comes
            // back when the group key is absent from the cloud, the menu lacks that macro, or
            // "loop_time" cannot be read.
            int m1_loop_time = matchSingleGroupMacroCircleTime(macroJsonObject, "M1", 0, macroMenuBean.isHasMacro_1());
            int m2_loop_time = matchSingleGroupMacroCircleTime(macroJsonObject, "M2", 1, macroMenuBean.isHasMacro_2());
            int m3_loop_time = matchSingleGroupMacroCircleTime(macroJsonObject, "M3", 2, macroMenuBean.isHasMacro_3());
            int m4_loop_time = matchSingleGroupMacroCircleTime(macroJsonObject, "M4", 3, macroMenuBean.isHasMacro_4());
            int m5_loop_time = matchSingleGroupMacroCircleTime(macroJsonObject, "M5", 4, macroMenuBean.isHasMacro_5());
            int m6_loop_time = matchSingleGroupMacroCircleTime(macroJsonObject, "M6", 5, macroMenuBean.isHasMacro_6());
            int m7_loop_time = matchSingleGroupMacroCircleTime(macroJsonObject, "ML", 6, macroMenuBean.isHasMacro_7());
            int m8_loop_time = matchSingleGroupMacroCircleTime(macroJsonObject, "MR", 7, macroMenuBean.isHasMacro_8());
            //m1
            if (m1_list.size() > 0) {
                // The step parser returns an empty list only on its early exits (group absent,
                // macro not in the menu, or more steps than the group's maximum); otherwise it
                // pads to at least five rows. So a group the cloud lacks or overfills is reset to
                // five default rows when the menu has it, and left alone when it does not.
                group_each_macro_data_list.get(0).clear();
                group_each_macro_data_list.get(0).addAll(m1_list);
            } else {
                setFiveDefaultMacroData(macro_udlr_key_list, group_each_macro_data_list, 0, macroMenuBean.isHasMacro_1());
            }
            //m2
            if (m2_list.size() > 0) {
                group_each_macro_data_list.get(1).clear();
                group_each_macro_data_list.get(1).addAll(m2_list);
            } else {
                setFiveDefaultMacroData(macro_udlr_key_list, group_each_macro_data_list, 1, macroMenuBean.isHasMacro_2());
            }
            //m3
            if (m3_list.size() > 0) {
                group_each_macro_data_list.get(2).clear();
                group_each_macro_data_list.get(2).addAll(m3_list);
            } else {
                setFiveDefaultMacroData(macro_udlr_key_list, group_each_macro_data_list, 2, macroMenuBean.isHasMacro_3());
            }
            //m4
            if (m4_list.size() > 0) {
                group_each_macro_data_list.get(3).clear();
                group_each_macro_data_list.get(3).addAll(m4_list);
            } else {
                setFiveDefaultMacroData(macro_udlr_key_list, group_each_macro_data_list, 3, macroMenuBean.isHasMacro_4());
            }
            //m5
            if (m5_list.size() > 0) {
                group_each_macro_data_list.get(4).clear();
                group_each_macro_data_list.get(4).addAll(m5_list);
            } else {
                setFiveDefaultMacroData(macro_udlr_key_list, group_each_macro_data_list, 4, macroMenuBean.isHasMacro_5());
            }
            //m6
            if (m6_list.size() > 0) {
                group_each_macro_data_list.get(5).clear();
                group_each_macro_data_list.get(5).addAll(m6_list);
            } else {
                setFiveDefaultMacroData(macro_udlr_key_list, group_each_macro_data_list, 5, macroMenuBean.isHasMacro_6());
            }

            //ml
            if (m7_list.size() > 0) {
                group_each_macro_data_list.get(6).clear();
                group_each_macro_data_list.get(6).addAll(m7_list);
            } else {
                setFiveDefaultMacroData(macro_udlr_key_list, group_each_macro_data_list, 6, macroMenuBean.isHasMacro_7());
            }
            //mr
            if (m8_list.size() > 0) {
                group_each_macro_data_list.get(7).clear();
                group_each_macro_data_list.get(7).addAll(m8_list);
            } else {
                setFiveDefaultMacroData(macro_udlr_key_list, group_each_macro_data_list, 7, macroMenuBean.isHasMacro_8());
            }

            // Cloud loop times are stored locally five times larger, in slot 1 of the group's
            // entry: a cloud 4 becomes 20, and macroDataToJson divides by 5 to go back. A negative
            // read, including the -1 for no value, sets 0 for a group the menu has.
            if (m1_loop_time >= 0) {
                int time = m1_loop_time * 5;
                group_pos_loopTime_trigger_list.get(0).set(1, time);
            } else {
                setDefaultLoopTime(group_pos_loopTime_trigger_list, 0, macroMenuBean.isHasMacro_1());
            }
            if (m2_loop_time >= 0) {
                int time = m2_loop_time * 5;
                group_pos_loopTime_trigger_list.get(1).set(1, time);
            } else {
                setDefaultLoopTime(group_pos_loopTime_trigger_list, 1, macroMenuBean.isHasMacro_2());
            }
            if (m3_loop_time >= 0) {
                int time = m3_loop_time * 5;
                group_pos_loopTime_trigger_list.get(2).set(1, time);
            } else {
                setDefaultLoopTime(group_pos_loopTime_trigger_list, 2, macroMenuBean.isHasMacro_3());
            }
            if (m4_loop_time >= 0) {
                int time = m4_loop_time * 5;
                group_pos_loopTime_trigger_list.get(3).set(1, time);
            } else {
                setDefaultLoopTime(group_pos_loopTime_trigger_list, 3, macroMenuBean.isHasMacro_4());
            }
            if (m5_loop_time >= 0) {
                int time = m5_loop_time * 5;
                group_pos_loopTime_trigger_list.get(4).set(1, time);
            } else {
                setDefaultLoopTime(group_pos_loopTime_trigger_list, 4, macroMenuBean.isHasMacro_5());
            }
            if (m6_loop_time >= 0) {
                int time = m6_loop_time * 5;
                group_pos_loopTime_trigger_list.get(5).set(1, time);
            } else {
                setDefaultLoopTime(group_pos_loopTime_trigger_list, 5, macroMenuBean.isHasMacro_6());
            }
            if (m7_loop_time >= 0) {
                int time = m7_loop_time * 5;
                group_pos_loopTime_trigger_list.get(6).set(1, time);
            } else {
                setDefaultLoopTime(group_pos_loopTime_trigger_list, 6, macroMenuBean.isHasMacro_7());
            }
            if (m8_loop_time >= 0) {
                int time = m8_loop_time * 5;
                group_pos_loopTime_trigger_list.get(7).set(1, time);
            } else {
                setDefaultLoopTime(group_pos_loopTime_trigger_list, 7, macroMenuBean.isHasMacro_8());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets slot 1 of the group's entry to 0 only for macros the menu has; other groups keep their
     * value. The entry needs at least two slots.
     */
    private static void setDefaultLoopTime(ArrayList<ArrayList<Integer>> group_pos_loopTime_trigger_list, int currentMacroPos, boolean isHasMacro) {
        if (!isHasMacro) {
            return;
        }
        group_pos_loopTime_trigger_list.get(currentMacroPos).set(1, 0);
    }

    /**
     * Replaces the group's steps with five rows of the default form: delay 20 in column 0 and 0 in
     * every key column, one key column per merged key entry. Example: with merged keys [1,-1,18]
     * each row is [20,0,0,0]. The group is untouched when the menu lacks that macro.
     */
    private static void setFiveDefaultMacroData(ArrayList<Integer> localTotalUDLR_Key, ArrayList<ArrayList<ArrayList<Integer>>> group_each_macro_data_list, int currentMacroPos, boolean isHasMacro) {
        if (!isHasMacro) {
            return;
        }
        ArrayList<ArrayList<Integer>> defaultTotalArrayList = new ArrayList<>();
        for (int j = 0; j < 5; j++) {
            ArrayList<Integer> aDefaultArrayList = new ArrayList<>();
            for (int i = 0; i < localTotalUDLR_Key.size() + 1; i++) {
                if (i == 0) {
                    aDefaultArrayList.add(20);
                } else {
                    aDefaultArrayList.add(0);
                }
            }
            defaultTotalArrayList.add(aDefaultArrayList);
        }
        group_each_macro_data_list.get(currentMacroPos).clear();
        group_each_macro_data_list.get(currentMacroPos).addAll(defaultTotalArrayList);
    }

    /**
     * Loads one macro group, chosen by currentMacroPos, from a document whose "macro_data" object
     * holds a "macroData" step array and a "cycleTime". Unlike matchMacroData, it ignores the menu
     * flags and has no reset step: a step list over the group's maximum leaves the group's steps
     * unchanged. A missing "macro_data" object throws before anything changes.
     */
    public static void importMacroGame(String macroJsonText, ArrayList<ArrayList<Integer>> group_pos_loopTime_trigger_list, ArrayList<ArrayList<ArrayList<Integer>>> group_each_macro_data_list, ArrayList<Integer> macro_key_list, List<Integer> macroMaxSteps, int currentMacroPos) {
        ArrayList<Integer> macro_udlr_key_list = new ArrayList<>();
        for (int key : macro_key_list) {
            if (key == 13 || key == 14 || key == 15 || key == 16) {
                if (!macro_udlr_key_list.contains(-1)) {
                    macro_udlr_key_list.add(-1);
                }
            } else {
                macro_udlr_key_list.add(key);
            }
        }

        boolean m_containLeftRock = macro_key_list.contains(18);
        boolean m_containRightRock = macro_key_list.contains(19);
        boolean m_containUDLR = macro_udlr_key_list.contains(-1);
        try {
            JSONObject macroJsonObject = new JSONObject(macroJsonText).getJSONObject("macro_data");

            // If "macroData" is missing, the importer catches that and still pads, so the group is
            // replaced by five default rows.
            ArrayList<ArrayList<Integer>> m_macro_single_list = importSingleGroupMacroStepData(macroJsonObject, "macroData", macro_udlr_key_list, m_containLeftRock, m_containRightRock, m_containUDLR, macroMaxSteps.get(currentMacroPos));
            // optInt returns 0 for a missing "cycleTime", so the loop time below is then set to 0;
            // only a negative value keeps the old time.
            int m_loop_time = importSingleGroupMacroCircleTime(macroJsonObject);
            if (m_macro_single_list.size() > 0) {
                group_each_macro_data_list.get(currentMacroPos).clear();
                group_each_macro_data_list.get(currentMacroPos).addAll(m_macro_single_list);
            }
            if (m_loop_time >= 0) {
                int time = m_loop_time * 5;
                group_pos_loopTime_trigger_list.get(currentMacroPos).set(1, time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns one cloud macro group into local step rows. Each cloud step is an array whose first
     * number is the delay and whose later numbers are pressed keys. 18.x and 19.x are stick
     * directions, 13 to 16 fold into one direction value in the -1 column, and any other code
     * marks its own column with 1. An empty, unpadded list is returned when the key is absent, the
     * menu lacks the macro, or there are more steps than maxSupportSteps.
     */
    public static ArrayList<ArrayList<Integer>> matchSingleGroupMacroStepData(JSONObject macroJsonObject, String currentStringMacro, boolean isHasMacro, ArrayList<Integer> localTotalUDLR_Key, boolean m_containLeftRock, boolean m_containRightRock, boolean m_containUDLR, int maxSupportSteps) {
        ArrayList<ArrayList<Integer>> m_macro_single_list = new ArrayList<>();
        try {
            if (!macroJsonObject.has(currentStringMacro) || !isHasMacro) {
                return m_macro_single_list;
            }

            JSONArray singleArray = macroJsonObject.getJSONArray(currentStringMacro);
            // Example: with maxSupportSteps 30, a 31-step group returns empty here, and
            // matchMacroData then resets the group to defaults.
            if (singleArray.length() > maxSupportSteps) {
                return m_macro_single_list;
            }
            for (int i = 0; i < singleArray.length(); i++) {
                JSONArray everyStepArray = singleArray.getJSONArray(i);
                // The row starts as all zeros, so keys not named in a step stay released, and a
                // step holding only a delay gives the delay followed by zeros.
                int everyKeyAction[] = new int[localTotalUDLR_Key.size() + 1];
                ArrayList<Integer> everyKeyActionList = new ArrayList<>();
                for (int j = 0; j < everyStepArray.length(); j++) {
                    if (j == 0) {
                        // Column 0 always takes the step's first element as the delay.
                        int valueOfDelay = everyStepArray.getInt(j);
                        everyKeyAction[0] = valueOfDelay;
                    } else {
                        for (int k = 0; k < localTotalUDLR_Key.size() + 1; k++) {
                            double valueOfKey = everyStepArray.getDouble(j);
                            int valueOfKeyInt = (int) valueOfKey;
                            // When a stick is not in the merged key list its flag is false, so
                            // 18.x falls through to the plain-key branch, where indexOf(18) is -1
                            // and the key is dropped.
                            if (valueOfKeyInt == 18 && m_containLeftRock) {
                                // 18.1 .. 18.8 -> direction 1 .. 8
                                int valueTemp = (int) (valueOfKey * 10);
                                everyKeyAction[localTotalUDLR_Key.indexOf(18) + 1] = valueTemp - 180;
                            } else if (valueOfKeyInt == 19 && m_containRightRock) {
                                int valueTemp = (int) (valueOfKey * 10);
                                // Example: 19.6 gives 196 minus 190, so 6 goes into the column
                                // after 19's list position.
                                everyKeyAction[localTotalUDLR_Key.indexOf(19) + 1] = valueTemp - 190;
                            } else if ((valueOfKeyInt == 13 || valueOfKeyInt == 14 || valueOfKeyInt == 15 || valueOfKeyInt == 16) && m_containUDLR) {
                                // posRevertUDLR is the -1 entry's list position; the column
                                // written is one further on because column 0 holds the delay.
                                int posRevertUDLR = localTotalUDLR_Key.indexOf(-1);
                                // The direction column combines key presses in order. A first key
                                // sets up 5, down 1, left 3 or right 7, and a second key at a
                                // right angle turns that into a diagonal: up then right gives 6,
                                // down then left gives 2. An opposite key, or any key after a
                                // diagonal, leaves the value unchanged. Example: step [30,13,16]
                                // gives direction 6.
                                if (everyKeyAction[posRevertUDLR + 1] == 0) {
                                    if (valueOfKeyInt == 13) {//up
                                        everyKeyAction[posRevertUDLR + 1] = 5;
                                    } else if (valueOfKeyInt == 14) {//down
                                        everyKeyAction[posRevertUDLR + 1] = 1;
                                    } else if (valueOfKeyInt == 15) {//left
                                        everyKeyAction[posRevertUDLR + 1] = 3;
                                    } else if (valueOfKeyInt == 16) {//right
                                        everyKeyAction[posRevertUDLR + 1] = 7;
                                    }
                                } else if (everyKeyAction[posRevertUDLR + 1] == 1) {
                                    // From down (1), left makes 2 and right makes 8; these are the
                                    // same pairs singleMacroDataToJson writes back for those
                                    // values.
                                    if (valueOfKeyInt == 15) {
                                        everyKeyAction[posRevertUDLR + 1] = 2;
                                    } else if (valueOfKeyInt == 16) {
                                        everyKeyAction[posRevertUDLR + 1] = 8;
                                    }
                                } else if (everyKeyAction[posRevertUDLR + 1] == 3) {
                                    if (valueOfKeyInt == 13) {
                                        everyKeyAction[posRevertUDLR + 1] = 4;
                                    } else if (valueOfKeyInt == 14) {
                                        everyKeyAction[posRevertUDLR + 1] = 2;
                                    }
                                } else if (everyKeyAction[posRevertUDLR + 1] == 5) {
                                    if (valueOfKeyInt == 15) {
                                        everyKeyAction[posRevertUDLR + 1] = 4;
                                    } else if (valueOfKeyInt == 16) {
                                        everyKeyAction[posRevertUDLR + 1] = 6;
                                    }
                                } else if (everyKeyAction[posRevertUDLR + 1] == 7) {
                                    if (valueOfKeyInt == 13) {
                                        everyKeyAction[posRevertUDLR + 1] = 6;
                                    } else if (valueOfKeyInt == 14) {
                                        everyKeyAction[posRevertUDLR + 1] = 8;
                                    }
                                }
                            } else {
                                // indexOf returns -1 for a key not in the merged list, making
                                // valuePos 0, and the check keeps such keys from overwriting the
                                // delay in column 0.
                                int valuePos = localTotalUDLR_Key.indexOf(valueOfKeyInt) + 1;
                                if (valuePos != 0) {
                                    everyKeyAction[valuePos] = 1;
                                }
                            }
                        }
                    }

                }

                // Each row has exactly merged-list size plus one entries, matching the default
                // rows below and the column layout singleMacroDataToJson reads.
                for (int k = 0; k < localTotalUDLR_Key.size() + 1; k++) {
                    everyKeyActionList.add(everyKeyAction[k]);
                }
                m_macro_single_list.add(everyKeyActionList);
            }
        } catch (JSONException e) {
            // A step that is not an array, or a key that is not numeric, stops parsing; the rows
            // finished so far are kept and padded below.
            e.printStackTrace();
        }
        // Groups shorter than five steps are filled to five with default rows (delay 20, keys 0):
        // a cloud group of two steps comes back with three default rows after them.
        if (m_macro_single_list.size() < 5) {
            for (int j = m_macro_single_list.size(); j < 5; j++) {
                ArrayList<Integer> aDefaultArrayList = new ArrayList<>();
                for (int i = 0; i < localTotalUDLR_Key.size() + 1; i++) {
                    if (i == 0) {
                        aDefaultArrayList.add(20);
                    } else {
                        aDefaultArrayList.add(0);
                    }
                }
                m_macro_single_list.add(aDefaultArrayList);
            }
        }
        return m_macro_single_list;
    }

    /**
     * Parses a step array with the same encoding as matchSingleGroupMacroStepData, but without the
     * presence and menu checks. A missing array is caught and reaches the padding, so it returns
     * five default rows; only a step count above maxSupportSteps returns an empty list.
     */
    public static ArrayList<ArrayList<Integer>> importSingleGroupMacroStepData(JSONObject macroJsonObject, String keyJsonArray, ArrayList<Integer> macro_udlr_key_list, boolean m_containLeftRock, boolean m_containRightRock, boolean m_containUDLR, int maxSupportSteps) {
        ArrayList<ArrayList<Integer>> m_macro_single_list = new ArrayList<>();
        try {
            JSONArray singleArray = macroJsonObject.getJSONArray(keyJsonArray);
            if (singleArray.length() > maxSupportSteps) {
                return m_macro_single_list;
            }
            for (int i = 0; i < singleArray.length(); i++) {
                JSONArray everyStepArray = singleArray.getJSONArray(i);
                int everyKeyAction[] = new int[macro_udlr_key_list.size() + 1];
                ArrayList<Integer> everyKeyActionList = new ArrayList<>();
                for (int j = 0; j < everyStepArray.length(); j++) {
                    if (j == 0) {
                        int valueOfDelay = everyStepArray.getInt(j);
                        everyKeyAction[0] = valueOfDelay;
                    } else {
                        for (int k = 0; k < macro_udlr_key_list.size() + 1; k++) {
                            double valueOfKey = everyStepArray.getDouble(j);
                            int valueOfKeyInt = (int) valueOfKey;
                            if (valueOfKeyInt == 18 && m_containLeftRock) {
                                // 18.1 .. 18.8 -> direction 1 .. 8
                                int valueTemp = (int) (valueOfKey * 10);
                                everyKeyAction[macro_udlr_key_list.indexOf(18) + 1] = valueTemp - 180;
                            } else if (valueOfKeyInt == 19 && m_containRightRock) {
                                int valueTemp = (int) (valueOfKey * 10);
                                everyKeyAction[macro_udlr_key_list.indexOf(19) + 1] = valueTemp - 190;
                            } else if ((valueOfKeyInt == 13 || valueOfKeyInt == 14 || valueOfKeyInt == 15 || valueOfKeyInt == 16) && m_containUDLR) {
                                // Direction keys fold into one column as in the cloud reader: step
                                // [10,14,15] yields direction 2, down then left.
                                int posRevertUDLR = macro_udlr_key_list.indexOf(-1);
                                if (everyKeyAction[posRevertUDLR + 1] == 0) {
                                    if (valueOfKeyInt == 13) {//up
                                        everyKeyAction[posRevertUDLR + 1] = 5;
                                    } else if (valueOfKeyInt == 14) {//down
                                        everyKeyAction[posRevertUDLR + 1] = 1;
                                    } else if (valueOfKeyInt == 15) {//left
                                        everyKeyAction[posRevertUDLR + 1] = 3;
                                    } else if (valueOfKeyInt == 16) {//right
                                        everyKeyAction[posRevertUDLR + 1] = 7;
                                    }
                                } else if (everyKeyAction[posRevertUDLR + 1] == 1) {
                                    if (valueOfKeyInt == 15) {
                                        everyKeyAction[posRevertUDLR + 1] = 2;
                                    } else if (valueOfKeyInt == 16) {
                                        everyKeyAction[posRevertUDLR + 1] = 8;
                                    }
                                } else if (everyKeyAction[posRevertUDLR + 1] == 3) {
                                    if (valueOfKeyInt == 13) {
                                        everyKeyAction[posRevertUDLR + 1] = 4;
                                    } else if (valueOfKeyInt == 14) {
                                        everyKeyAction[posRevertUDLR + 1] = 2;
                                    }
                                } else if (everyKeyAction[posRevertUDLR + 1] == 5) {
                                    if (valueOfKeyInt == 15) {
                                        everyKeyAction[posRevertUDLR + 1] = 4;
                                    } else if (valueOfKeyInt == 16) {
                                        everyKeyAction[posRevertUDLR + 1] = 6;
                                    }
                                } else if (everyKeyAction[posRevertUDLR + 1] == 7) {
                                    if (valueOfKeyInt == 13) {
                                        everyKeyAction[posRevertUDLR + 1] = 6;
                                    } else if (valueOfKeyInt == 14) {
                                        everyKeyAction[posRevertUDLR + 1] = 8;
                                    }
                                }
                            } else {
                                // A key absent from the merged list maps to valuePos 0 and is
                                // skipped, so column 0 keeps the delay.
                                int valuePos = macro_udlr_key_list.indexOf(valueOfKeyInt) + 1;
                                if (valuePos != 0) {
                                    everyKeyAction[valuePos] = 1;
                                }
                            }
                        }
                    }

                }
                for (int k = 0; k < macro_udlr_key_list.size() + 1; k++) {
                    everyKeyActionList.add(everyKeyAction[k]);
                }
                m_macro_single_list.add(everyKeyActionList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: a one-step import comes back as five rows, the parsed step followed by four
        // [20,0,…] rows.
        if (m_macro_single_list.size() < 5) {
            for (int j = m_macro_single_list.size(); j < 5; j++) {
                ArrayList<Integer> aDefaultArrayList = new ArrayList<>();
                for (int i = 0; i < macro_udlr_key_list.size() + 1; i++) {
                    if (i == 0) {
                        aDefaultArrayList.add(20);
                    } else {
                        aDefaultArrayList.add(0);
                    }
                }
                m_macro_single_list.add(aDefaultArrayList);
            }
        }
        return m_macro_single_list;
    }

    /**
     * Returns the group's loop count from the shared "loop_time" array at currentMacroPos, or -1
     * when the group key is absent or the menu lacks the macro; the group name serves only that
     * presence check. A missing "loop_time" array or an index past its end is caught and also
     * returns -1, because value is assigned only after the lookup succeeds.
     */
    public static int matchSingleGroupMacroCircleTime(JSONObject macroJsonObject, String currentStringMacro, int currentMacroPos, boolean isHasMacro) {
        int value = -1;
        try {
            if (!macroJsonObject.has(currentStringMacro) || !isHasMacro) {
                return value;
            }
            value = (int) (macroJsonObject.getJSONArray("loop_time").get(currentMacroPos));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * optInt returns 0 when "cycleTime" is missing or not numeric, so here a missing value reads
     * as 0 rather than as the -1 the group reader uses.
     */
    public static int importSingleGroupMacroCircleTime(JSONObject macroJsonObject) {
        return macroJsonObject.optInt("cycleTime");
    }

    /**
     * Writes the "macro" section: "loop_time" and "macro_loop" arrays with one entry per element
     * of group_pos_loopTime_trigger_list, then a step array for each group the menu has. The
     * merged key list is rebuilt from macro_key_list the same way the readers build it, so the key
     * list must be the one the rows were built with for columns to map to the right keys.
     */
    public static void macroDataToJson(JSONObject cloudJsonObject, HostMenuBean macroMenuBean, ArrayList<ArrayList<Integer>> group_pos_loopTime_trigger_list, ArrayList<ArrayList<ArrayList<Integer>>> group_each_macro_data_list, ArrayList<Integer> macro_key_list) {
        ArrayList<Integer> macro_udlr_key_list = new ArrayList<>();
        for (int key : macro_key_list) {
            if (key == 13 || key == 14 || key == 15 || key == 16) {
                if (!macro_udlr_key_list.contains(-1)) {
                    macro_udlr_key_list.add(-1);
                }
            } else {
                macro_udlr_key_list.add(key);
            }
        }
        JSONObject jsonObjectMacro = new JSONObject();
        try {
            JSONArray loopTimeIntArray = new JSONArray();
            for (int i = 0; i < group_pos_loopTime_trigger_list.size(); i++) {
                if (group_pos_loopTime_trigger_list.get(i).size() > 0) {
                    // The local loop time in slot 1 is divided by 5 with integer division: 20
                    // gives 4, and 22 also gives 4. An entry with no slots writes 0, and a
                    // non-empty entry needs slot 1.
                    int time = group_pos_loopTime_trigger_list.get(i).get(1) / 5;
                    loopTimeIntArray.put(i, time);
                } else {
                    loopTimeIntArray.put(i, 0);
                }
            }
            jsonObjectMacro.put("loop_time", loopTimeIntArray);

            JSONArray macroLoopArray = new JSONArray();
            for (int i = 0; i < group_pos_loopTime_trigger_list.size(); i++) {
                if (group_pos_loopTime_trigger_list.get(i).size() > 0) {
                    // macro_loop is 1 exactly when the local loop time is above 0, and 0
                    // otherwise.
                    if (group_pos_loopTime_trigger_list.get(i).get(1) > 0) {
                        macroLoopArray.put(i, 1);
                    } else {
                        macroLoopArray.put(i, 0);
                    }
                } else {
                    macroLoopArray.put(i, 0);
                }
            }
            jsonObjectMacro.put("macro_loop", macroLoopArray);

            // Groups the menu lacks get no key; on reading, a missing group is reset only if the
            // menu has that macro.
            if (macroMenuBean.isHasMacro_1()) {
                singleMacroDataToJson(jsonObjectMacro, group_each_macro_data_list.get(0), "M1", macro_udlr_key_list);
            }
            if (macroMenuBean.isHasMacro_2()) {
                singleMacroDataToJson(jsonObjectMacro, group_each_macro_data_list.get(1), "M2", macro_udlr_key_list);
            }
            if (macroMenuBean.isHasMacro_3()) {
                singleMacroDataToJson(jsonObjectMacro, group_each_macro_data_list.get(2), "M3", macro_udlr_key_list);
            }
            if (macroMenuBean.isHasMacro_4()) {
                singleMacroDataToJson(jsonObjectMacro, group_each_macro_data_list.get(3), "M4", macro_udlr_key_list);
            }
            if (macroMenuBean.isHasMacro_5()) {
                singleMacroDataToJson(jsonObjectMacro, group_each_macro_data_list.get(4), "M5", macro_udlr_key_list);
            }
            if (macroMenuBean.isHasMacro_6()) {
                singleMacroDataToJson(jsonObjectMacro, group_each_macro_data_list.get(5), "M6", macro_udlr_key_list);
            }
            if (macroMenuBean.isHasMacro_7()) {
                singleMacroDataToJson(jsonObjectMacro, group_each_macro_data_list.get(6), "ML", macro_udlr_key_list);
            }
            if (macroMenuBean.isHasMacro_8()) {
                singleMacroDataToJson(jsonObjectMacro, group_each_macro_data_list.get(7), "MR", macro_udlr_key_list);
            }
            cloudJsonObject.put("macro", jsonObjectMacro);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts each local row back to the cloud step form: the delay first, then the pressed keys
     * in merged-list order. Stick columns holding 1 to 8 become 18.x or 19.x, the direction column
     * becomes one or two of 13 to 16, and a nonzero plain key column adds its key code. Zero
     * columns add nothing, so step arrays vary in length. Example: merged keys [1,-1,18] and row
     * [30,1,6,3] give [30,1,13,16,18.3], which the reader turns back into the same row.
     */
    private static void singleMacroDataToJson(JSONObject jsonObjectMacro, ArrayList<ArrayList<Integer>> m1MacroList, String currentMacro, ArrayList<Integer> localTotalUDLR_Key) {
        JSONArray m1JSONArray = new JSONArray();
        try {
            for (int i = 0; i < m1MacroList.size(); i++) {
                ArrayList<Integer> aMacroEachStepList = m1MacroList.get(i);
                JSONArray everyStepJSONArray = new JSONArray();
                // Element 0 of each row is the delay and is written unchanged.
                everyStepJSONArray.put(aMacroEachStepList.get(0));
                for (int j = 0; j < localTotalUDLR_Key.size(); j++) {
                    int key = localTotalUDLR_Key.get(j);
                    if (key == 18) {
                        // Column j+1 belongs to merged key j, since column 0 is the delay; values
                        // outside 1 to 8 add nothing.
                        int keyValueRock = aMacroEachStepList.get(j + 1);
                        if (keyValueRock == 1) {
                            everyStepJSONArray.put(18.1);
                        } else if (keyValueRock == 2) {
                            everyStepJSONArray.put(18.2);
                        } else if (keyValueRock == 3) {
                            everyStepJSONArray.put(18.3);
                        } else if (keyValueRock == 4) {
                            everyStepJSONArray.put(18.4);
                        } else if (keyValueRock == 5) {
                            everyStepJSONArray.put(18.5);
                        } else if (keyValueRock == 6) {
                            everyStepJSONArray.put(18.6);
                        } else if (keyValueRock == 7) {
                            everyStepJSONArray.put(18.7);
                        } else if (keyValueRock == 8) {
                            everyStepJSONArray.put(18.8);
                        }
                    } else if (key == 19) {
                        int keyValueRock = aMacroEachStepList.get(j + 1);
                        if (keyValueRock == 1) {
                            everyStepJSONArray.put(19.1);
                        } else if (keyValueRock == 2) {
                            everyStepJSONArray.put(19.2);
                        } else if (keyValueRock == 3) {
                            everyStepJSONArray.put(19.3);
                        } else if (keyValueRock == 4) {
                            everyStepJSONArray.put(19.4);
                        } else if (keyValueRock == 5) {
                            everyStepJSONArray.put(19.5);
                        } else if (keyValueRock == 6) {
                            everyStepJSONArray.put(19.6);
                        } else if (keyValueRock == 7) {
                            everyStepJSONArray.put(19.7);
                        } else if (keyValueRock == 8) {
                            everyStepJSONArray.put(19.8);
                        }
                    } else if (key == -1) {
                        // Single directions map back as 1 to down (14), 5 to up (13), 7 to right
                        // (16) and 3 to left (15). Diagonals emit two keys, ordered so that the
                        // reader, combining them in sequence, rebuilds the same value: 2 writes 14
                        // then 15, which reads as 1 then 2.
                        int keyValueRock = aMacroEachStepList.get(j + 1);
                        if (keyValueRock == 1) {
                            everyStepJSONArray.put(14);
                        } else if (keyValueRock == 5) {
                            everyStepJSONArray.put(13);
                        } else if (keyValueRock == 7) {
                            everyStepJSONArray.put(16);
                        } else if (keyValueRock == 3) {
                            everyStepJSONArray.put(15);
                        } else if (keyValueRock == 2) {
                            everyStepJSONArray.put(14);
                            everyStepJSONArray.put(15);
                        } else if (keyValueRock == 4) {
                            everyStepJSONArray.put(13);
                            everyStepJSONArray.put(15);
                        } else if (keyValueRock == 6) {
                            everyStepJSONArray.put(13);
                            everyStepJSONArray.put(16);
                        } else if (keyValueRock == 8) {
                            everyStepJSONArray.put(14);
                            everyStepJSONArray.put(16);
                        }
                    } else {
                        // A plain key column holds a pressed state; any nonzero value writes the
                        // key code once.
                        if (aMacroEachStepList.get(j + 1) != 0) {
                            int value = key;
                            everyStepJSONArray.put(value);
                        }
                    }
                }
                m1JSONArray.put(everyStepJSONArray);
            }
            // The group array replaces any earlier value under this group name in the macro
            // object.
            jsonObjectMacro.put(currentMacro, m1JSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
