/*
 * Holds one configuration split into seven groups: key change, rock, trigger, motor, turbo, light
 * and macro. Each group is a static nested class reached through a getter and setter on the outer
 * object. Every group starts null until its setter is called. Every setter in the outer and nested
 * classes stores the given reference as is, with no copy, check or default, so a list the caller
 * changes after setting it is changed here too. toString builds a one-line dump by concatenating
 * each group's own toString.
 */
package com.soldeza.inputset.host.bean;

import java.util.List;

public class HostUpCloudBean {
    /**
     * The field is changeKey, but its accessors are getChangekey and setChangekey with a lowercase
     * k. The other groups use their field name in their accessors, except motor and turbo.
     */
    private ChangekeyBean changeKey;
    private RockBean rock;
    private TriggerBean trigger;
    private MotorBean motor;
    private TurboBean turbo;
    private LightBean light;
    private MacroBean macro;

    public ChangekeyBean getChangekey() {
        return changeKey;
    }

    public void setChangekey(ChangekeyBean changekeyBean) {
        this.changeKey = changekeyBean;
    }

    public RockBean getRock() {
        return rock;
    }

    public void setRock(RockBean rockBean) {
        this.rock = rockBean;
    }

    public TriggerBean getTrigger() {
        return trigger;
    }

    public void setTrigger(TriggerBean triggerBean) {
        this.trigger = triggerBean;
    }

    /**
     * Accessors for the motor field are spelled getMoter and setMoter, and toString labels it
     * moter, so search for that spelling when tracing its callers.
     */
    public MotorBean getMoter() {
        return motor;
    }

    public void setMoter(MotorBean moter) {
        this.motor = moter;
    }

    /**
     * Accessors for the turbo field are named getTooble and setTooble, matching the tooble label
     * in toString.
     */
    public TurboBean getTooble() {
        return turbo;
    }

    public void setTooble(TurboBean tooble) {
        this.turbo = tooble;
    }

    public LightBean getLight() {
        return light;
    }

    public void setLight(LightBean light) {
        this.light = light;
    }

    public MacroBean getMacro() {
        return macro;
    }

    public void setMacro(MacroBean macro) {
        this.macro = macro;
    }

    /**
     * Every group is concatenated directly, so a group that is null prints "null". Neither
     * TurboBean nor MacroBean overrides toString, so a set value prints only the default class
     * name and hash.
     */
    @Override
    public String toString() {
        return "HostUpCloudBean{" +
                "changeKey=" + changeKey +
                ", rock=" + rock +
                ", trigger=" + trigger +
                ", moter=" + motor +
                ", tooble=" + turbo +
                ", light=" + light +
                ", macro=" + macro +
                '}';
    }

    /**
     * Holds two integer lists, oldKey and newKey, kept as separate references; nothing here
     * requires them to have the same length or relates an entry in one to an entry in the other.
     */
    public static class ChangekeyBean {
        private List<Integer> oldKey;
        private List<Integer> newKey;

        /**
         * The getter is spelled getoldKey with a lowercase o while the setter is setOldKey, so
         * callers must use these exact names.
         */
        public List<Integer> getoldKey() {
            return oldKey;
        }

        public void setOldKey(List<Integer> oldKey) {
            this.oldKey = oldKey;
        }

        public List<Integer> getNewKey() {
            return newKey;
        }

        public void setNewKey(List<Integer> newKey) {
            this.newKey = newKey;
        }

        @Override
        public String toString() {
            // A null list prints as null, and a set list prints with its own toString, such as [1,
            // 2] for a two-entry list.
            return "ChangekeyBean{" +
                    "oldKey=" + oldKey +
                    ", newKey=" + newKey +
                    '}';
        }
    }

    /**
     * Holds an int swap value and two integer lists; the swap value is 0 until set and the lists
     * are null until set.
     */
    public static class RockBean {
        private int rock_swap;
        private List<Integer> L3D;
        private List<Integer> R3D;

        public int getRock_swap() {
            return rock_swap;
        }

        public void setRock_swap(int rock_swap) {
            this.rock_swap = rock_swap;
        }

        public List<Integer> getL3D() {
            return L3D;
        }

        public void setL3D(List<Integer> l3D) {
            L3D = l3D;
        }

        public List<Integer> getR3D() {
            return R3D;
        }

        public void setR3D(List<Integer> r3D) {
            R3D = r3D;
        }

        @Override
        public String toString() {
            return "RockBean{" +
                    "rock_swap=" + rock_swap +
                    ", L3D=" + L3D +
                    ", R3D=" + R3D +
                    '}';
        }
    }

    /**
     * Same shape as RockBean: an int swap value that starts at 0 and two integer lists that start
     * null, with plain accessors and a toString that prints all three.
     */
    public static class TriggerBean {
        private int trigger_swap;
        private List<Integer> trigger_L;
        private List<Integer> trigger_R;

        public int getTrigger_swap() {
            return trigger_swap;
        }

        public void setTrigger_swap(int trigger_swap) {
            this.trigger_swap = trigger_swap;
        }

        public List<Integer> getTrigger_L() {
            return trigger_L;
        }

        public void setTrigger_L(List<Integer> trigger_L) {
            this.trigger_L = trigger_L;
        }

        public List<Integer> getTrigger_R() {
            return trigger_R;
        }

        public void setTrigger_R(List<Integer> trigger_R) {
            this.trigger_R = trigger_R;
        }

        @Override
        public String toString() {
            return "TriggerBean{" +
                    "trigger_swap=" + trigger_swap +
                    ", trigger_L=" + trigger_L +
                    ", trigger_R=" + trigger_R +
                    '}';
        }
    }

    /**
     * Holds five ints; four start at -1 and offtime starts at 0. No setter checks a range, so any
     * int, including a negative one, is stored.
     */
    public static class MotorBean {
        /**
         * L, R, LQ and RQ start at -1, so a MotorBean whose setters were never called reports -1
         * for these four rather than 0.
         */
        private int L=-1;
        private int R=-1;
        private int LQ=-1;
        private int RQ=-1;
        private int offtime;

        public int getL() {
            return L;
        }

        public void setL(int L) {
            this.L = L;
        }

        public int getR() {
            return R;
        }

        public void setR(int R) {
            this.R = R;
        }

        public int getLQ() {
            return LQ;
        }

        public void setLQ(int LQ) {
            this.LQ = LQ;
        }

        public int getRQ() {
            return RQ;
        }

        public void setRQ(int RQ) {
            this.RQ = RQ;
        }

        public int getOfftime() {
            return offtime;
        }

        public void setOfftime(int offtime) {
            this.offtime = offtime;
        }

        @Override
        public String toString() {
            // Prints all five fields, so an instance with no setter called prints L=-1, R=-1,
            // LQ=-1, RQ=-1, offtime=0.
            return "MotorBean{" +
                    "L=" + L +
                    ", R=" + R +
                    ", LQ=" + LQ +
                    ", RQ=" + RQ +
                    ", offtime=" + offtime +
                    '}';
        }
    }

    /**
     * Holds an int speed and two integer lists. The speed field is turbo_speed, but its accessors
     * use the Tooble spelling, getTooble_speed and setTooble_speed, and so do the accessors for
     * the key list.
     */
    public static class TurboBean {
        private int turbo_speed;
        private List<Integer> turbo_key;
        private List<Integer> state;

        public int getTooble_speed() {
            return turbo_speed;
        }

        public void setTooble_speed(int turbo_speed) {
            this.turbo_speed = turbo_speed;
        }

        public List<Integer> getTooble_key() {
            return turbo_key;
        }

        public void setTooble_key(List<Integer> turbo_key) {
            this.turbo_key = turbo_key;
        }

        public List<Integer> getState() {
            return state;
        }

        public void setState(List<Integer> state) {
            this.state = state;
        }

    }

    /**
     * Holds four integer lists, light_1 to light_4, each null until set and each stored by
     * reference.
     */
    public static class LightBean {
        private List<Integer> light_1;
        private List<Integer> light_2;
        private List<Integer> light_3;
        private List<Integer> light_4;

        public List<Integer> getLight_1() {
            return light_1;
        }

        public void setLight_1(List<Integer> light_1) {
            this.light_1 = light_1;
        }

        public List<Integer> getLight_2() {
            return light_2;
        }

        public void setLight_2(List<Integer> light_2) {
            this.light_2 = light_2;
        }

        public List<Integer> getLight_3() {
            return light_3;
        }

        public void setLight_3(List<Integer> light_3) {
            this.light_3 = light_3;
        }

        public List<Integer> getLight_4() {
            return light_4;
        }

        public void setLight_4(List<Integer> light_4) {
            this.light_4 = light_4;
        }

        @Override
        public String toString() {
            return "LightBean{" +
                    "light_1=" + light_1 +
                    ", light_2=" + light_2 +
                    ", light_3=" + light_3 +
                    ", light_4=" + light_4 +
                    '}';
        }
    }

    /**
     * Holds eight lists of Double lists, M1 to M6, ML and MR, and two integer lists, loop_time and
     * macro_loop; all ten start null and every setter stores the reference it is given.
     */
    public static class MacroBean {
        private List<List<Double>> M1;
        private List<List<Double>> M2;
        private List<List<Double>> M3;
        private List<List<Double>> M4;
        private List<List<Double>> M5;
        private List<List<Double>> M6;
        private List<List<Double>> ML;
        private List<List<Double>> MR;
        private List<Integer> loop_time;
        private List<Integer> macro_loop;

        /**
         * The accessors for M5 and M6 come before those for M1 to M4; their order in the class
         * does not affect behaviour.
         */
        public List<List<Double>> getM5() {
            return M5;
        }

        public void setM5(List<List<Double>> m5) {
            M5 = m5;
        }

        public List<List<Double>> getM6() {
            return M6;
        }

        public void setM6(List<List<Double>> m6) {
            M6 = m6;
        }

        public List<List<Double>> getM1() {
            return M1;
        }

        public void setM1(List<List<Double>> m1) {
            this.M1 = m1;
        }

        public List<List<Double>> getM2() {
            return M2;
        }

        public void setM2(List<List<Double>> m2) {
            this.M2 = m2;
        }

        public List<List<Double>> getM3() {
            return M3;
        }

        public void setM3(List<List<Double>> m3) {
            M3 = m3;
        }

        public List<List<Double>> getM4() {
            return M4;
        }

        public void setM4(List<List<Double>> m4) {
            M4 = m4;
        }

        public List<List<Double>> getML() {
            return ML;
        }

        public void setML(List<List<Double>> ML) {
            this.ML = ML;
        }

        public List<List<Double>> getMR() {
            return MR;
        }

        public void setMR(List<List<Double>> MR) {
            this.MR = MR;
        }

        public List<Integer> getMacro_loop() {
            return macro_loop;
        }

        public void setMacro_loop(List<Integer> macro_loop) {
            this.macro_loop = macro_loop;
        }

        public List<Integer> getLoop_time() {
            return loop_time;
        }

        public void setLoop_time(List<Integer> loop_time) {
            this.loop_time = loop_time;
        }
    }
}
