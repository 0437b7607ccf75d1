/*
 * Each test builds a HostMenuBean with only the features under test, writes setting lists into a
 * JSONObject with the ToJson methods, and feeds json.toString() back to the match methods, which
 * fill or change lists the caller owns. Sticks and triggers are compared through
 * SimplifyDataParse's apply-data builders, so equality means the same bytes would be written.
 * Motors, turbo, lights and key changes are compared as lists.
 */
package com.soldeza.inputset.host.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.soldeza.inputset.host.bean.HostMenuBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The cloud form of the host settings: what sharing writes into data.txt, matched back onto the
 * controller's settings by the preview, gives the same write frames; what the config leaves out
 * or the controller lacks stays as the controller has it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudParseTest {

    @Test
    public void sharedSticksAndTriggersComeBackAsTheSameWriteFrames() {
        HostMenuBean rock = new HostMenuBean();
        rock.setHas3DRock(true);
        rock.setHasLeftRock(true);
        rock.setHasRightRock(true);
        HostMenuBean trigger = new HostMenuBean();
        trigger.setHasTrigger(true);
        trigger.setHasLeftTrigger(true);
        trigger.setHasRightTrigger(true);
        // Each stick list has nine values and each trigger list seven. ToJson gets copies, so the
        // originals stay intact for the comparison below.
        ArrayList<Integer> leftRock = list(5, 90, 33, 34, 66, 67, 1, 0, 1);
        ArrayList<Integer> rightRock = list(8, 80, 30, 31, 60, 61, 0, 1, 1);
        ArrayList<Integer> leftTrigger = list(10, 180, 67, 68, 133, 134, 1);
        ArrayList<Integer> rightTrigger = list(30, 160, 60, 61, 120, 121, 1);
        JSONObject json = new JSONObject();
        CloudParse.rockerDataToJson(json, rock, new ArrayList<>(leftRock), new ArrayList<>(rightRock));
        CloudParse.triggerDataToJson(json, trigger, new ArrayList<>(leftTrigger), new ArrayList<>(rightTrigger));

        ArrayList<Integer> l = new ArrayList<>();
        ArrayList<Integer> r = new ArrayList<>();
        // l and r start empty and are filled by the match. They are reused for the triggers while
        // still holding stick values, so the trigger assertion holds only if matchTriggerData
        // replaces their contents rather than adding to them.
        CloudParse.matchRockerData(rock, json.toString(), l, r);
        assertArrayEquals(SimplifyDataParse.getRockerApplyData(leftRock, rightRock), SimplifyDataParse.getRockerApplyData(l, r));
        CloudParse.matchTriggerData(trigger, json.toString(), l, r);
        assertArrayEquals(SimplifyDataParse.getTriggerApplyData(leftTrigger, rightTrigger), SimplifyDataParse.getTriggerApplyData(l, r));
    }

    @Test
    public void motorsTheControllerLacksAreNeitherSharedNorApplied() {
        HostMenuBean twoMotors = new HostMenuBean();
        twoMotors.setHasMotor_1(true);
        twoMotors.setHasMotor_2(true);
        JSONObject json = new JSONObject();
        // The share comes from a two-motor controller, so only two motor values and the fifth
        // value, 25, have anything to carry.
        CloudParse.motorAndOtherDataToJson(json, twoMotors, list(204, 102, 51, 51, 25));

        HostMenuBean fourMotors = new HostMenuBean();
        fourMotors.setHasMotor_1(true);
        fourMotors.setHasMotor_2(true);
        fourMotors.setHasMotor_3(true);
        fourMotors.setHasMotor_4(true);
        ArrayList<Integer> controller = list(153, 153, 153, 153, 10);
        // The controller list is changed in place.
        CloudParse.matchMotorAndOtherData(fourMotors, json.toString(), controller);
        // Motors 1 and 2 take the shared 204 and 102, motors 3 and 4 keep the controller's 153,
        // and the fifth value goes from the controller's 10 to the shared 25.
        assertEquals(Arrays.asList(204, 102, 153, 153, 25), controller);
    }

    @Test
    public void sharedTurboAndLightsComeBackOntoTheControllersKeysAndLights() {
        JSONObject json = new JSONObject();
        // Shares speed 80, keys 1 to 4, hand keys 2 and 4, and auto key 3.
        CloudParse.turboDataToJson(json, 80, list(1, 2, 3, 4), list(2, 4), list(3));
        HostMenuBean lights = new HostMenuBean();
        lights.setHasLighting_1(true);
        lights.setHasLighting_2(true);
        lights.setHasLighting_3(true);
        lights.setHasLighting_4(true);
        CloudParse.lampDataToJson(json, lights, list(0, 0, 255, 1, 100, 1000), list(1, 2, 3, 0, 50, 500),
                list(4, 5, 6, 0, 50, 500), list(7, 8, 9, 1, 20, 4095));

        // The controller turbo-fires key 1 by hand and key 2 automatically, and has no key 4.
        ArrayList<Integer> hand = list(1);
        ArrayList<Integer> auto = list(2);
        // list(1, 2, 3) is the controller's key list. Hand changes from [1] to [2] because shared
        // key 4 is dropped, auto changes from [2] to [3], and the speed is read separately below.
        CloudParse.matchTurboData(json.toString(), list(1, 2, 3), hand, auto);
        assertEquals(Arrays.asList(2), hand);
        assertEquals(Arrays.asList(3), auto);
        assertEquals(80, CloudParse.matchTurboDataSpeed(json.toString()));

        ArrayList<Integer> l1 = new ArrayList<>();
        ArrayList<Integer> l4 = new ArrayList<>();
        // Only lights 1 and 4 are checked; the lists for lights 2 and 3 are thrown away. Both
        // return their six shared values unchanged, including 4095.
        CloudParse.matchLamplightData(lights, json.toString(), l1, new ArrayList<>(), new ArrayList<>(), l4);
        assertEquals(Arrays.asList(0, 0, 255, 1, 100, 1000), l1);
        assertEquals(Arrays.asList(7, 8, 9, 1, 20, 4095), l4);
    }

    @Test
    public void aControllerWithTwoLightsGetsItsSharedLightsBack() {
        HostMenuBean twoLights = new HostMenuBean();
        twoLights.setHasLighting_1(true);
        twoLights.setHasLighting_2(true);
        JSONObject json = new JSONObject();
        // Lights 3 and 4 are passed as empty lists because this bean lacks them.
        CloudParse.lampDataToJson(json, twoLights, list(0, 0, 255, 1, 100, 1000), list(1, 2, 3, 0, 50, 500),
                new ArrayList<>(), new ArrayList<>());

        ArrayList<Integer> l1 = new ArrayList<>();
        ArrayList<Integer> l2 = new ArrayList<>();
        // The bean lacks lights 3 and 4, so only l1 and l2 are expected to be filled, each with
        // its six shared values.
        CloudParse.matchLamplightData(twoLights, json.toString(), l1, l2, new ArrayList<>(), new ArrayList<>());
        assertEquals(Arrays.asList(0, 0, 255, 1, 100, 1000), l1);
        assertEquals(Arrays.asList(1, 2, 3, 0, 50, 500), l2);
    }

    @Test
    public void sharedMacroStepsKeepTheirPadDirections() throws Exception {
        HostMenuBean macro = new HostMenuBean();
        macro.setHasMacro_1(true);
        // A step is the delay, key 1, then the pad's direction 1..8 (one merged slot for 13..16).
        ArrayList<ArrayList<Integer>> m1 = new ArrayList<>();
        // Eight steps, each with delay 20 and key 0, one per pad direction.
        for (int direction = 1; direction <= 8; direction++) {
            m1.add(list(20, 0, direction));
        }
        ArrayList<ArrayList<ArrayList<Integer>>> groups = new ArrayList<>();
        groups.add(m1);
        ArrayList<ArrayList<Integer>> settings = new ArrayList<>();
        settings.add(list(0, 0, 0));
        JSONObject json = new JSONObject();
        // One settings entry for the one macro group, and the supported-key list that includes the
        // merged slot.
        CloudParse.macroDataToJson(json, macro, settings, groups, list(1, 13, 14, 15, 16));

        // Reading group M1 back from the macro object must return all eight steps unchanged, so
        // every direction from 1 to 8 survives the round trip.
        assertEquals(m1, CloudParse.matchSingleGroupMacroStepData(json.getJSONObject("macro"), "M1", true,
                list(1, -1), false, false, true, 8));
    }

    @Test
    public void aConfigWithoutASectionLeavesThatSectionAsRead() {
        String noSticks = "{\"changeKey\":{\"oldKey\":[1,9],\"newKey\":[2,1]}}";
        HostMenuBean rock = new HostMenuBean();
        rock.setHas3DRock(true);
        rock.setHasLeftRock(true);
        ArrayList<Integer> left = list(5, 90, 33, 33, 66, 66, 0, 0, 0);
        // The config has no stick section, so the left stick list must stay exactly as given.
        CloudParse.matchRockerData(rock, noSticks, left, new ArrayList<>());
        assertEquals(Arrays.asList(5, 90, 33, 33, 66, 66, 0, 0, 0), left);

        // Only the keys the controller can change are taken.
        ArrayList<Integer> oldKeys = list(1, 2, 3);
        ArrayList<Integer> newKeys = list(1, 2, 3);
        // The shared pair old 1 to new 2 lands at the position of key 1, while old 9 is not among
        // the controller's keys, so its new value 1 is ignored; newKeys goes from [1, 2, 3] to [2,
        // 2, 3].
        CloudParse.matchChangeKeyData(noSticks, oldKeys, newKeys);
        assertEquals(Arrays.asList(2, 2, 3), newKeys);
    }

    /**
     * Returns a new, growable ArrayList. The match methods change lists in place, which a
     * fixed-size Arrays.asList result would not allow.
     */
    private static ArrayList<Integer> list(int... values) {
        ArrayList<Integer> out = new ArrayList<>();
        for (int value : values) {
            out.add(value);
        }
        return out;
    }
}
