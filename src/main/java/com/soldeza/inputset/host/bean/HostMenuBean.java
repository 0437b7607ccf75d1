/*
 * Mutable holder for one menu entry and the features it enables: many independent boolean
 * has-flags, three gamepad flags, fourteen tooble_data ints, a menu name with two image ids and a
 * motor value, a childrenItem int, a list of menu names and a list of LightingDataBean entries.
 * Either constructor leaves most fields at their Java defaults of false, 0 or null, so callers
 * fill the rest through setters. Each accessor reads or writes only its own field, and no value is
 * range-checked, so any link between a general flag such as hasMacro and its numbered variants is
 * kept only by callers.
 */
package com.soldeza.inputset.host.bean;

import java.util.ArrayList;
import java.util.List;

public class HostMenuBean {

    /**
     * Null until setData is called; the getter hands back this same list, so adding or removing
     * entries through it changes this bean.
     */
    private List<LightingDataBean> data;//多组动态灯效结构
    /**
     * Every boolean flag below starts false and changes only through its own setter; nothing here
     * derives one flag from another.
     */
    private boolean has3DRock;//含有体感遥感这种协议
    private boolean hasLeftRock;
    private boolean hasRightRock;
    private boolean hasTrigger;
    private boolean hasLeftTrigger;
    private boolean hasRightTrigger;
    /**
     * hasMotor and hasMotor_1 through hasMotor_4 are separate fields, so setting hasMotor true
     * leaves the numbered flags false until each one is set; the macro, lighting and nfc groups
     * below follow the same pattern.
     */
    private boolean hasMotor;
    private boolean hasMotor_1;
    private boolean hasMotor_2;
    private boolean hasMotor_3;
    private boolean hasMotor_4;
    private boolean hasTooble;
    /**
     * hasMacro and hasMacro_1 to hasMacro_8 are nine independent fields; clearing hasMacro does
     * not clear any numbered flag.
     */
    private boolean hasMacro;
    private boolean hasMacro_1;
    private boolean hasMacro_2;
    private boolean hasMacro_3;
    private boolean hasMacro_4;
    private boolean hasMacro_5;
    private boolean hasMacro_6;
    private boolean hasMacro_7;
    private boolean hasMacro_8;
    private boolean hasChangeKey;
    /**
     * hasLighting is not derived from the data list, so a true flag can coexist with an empty or
     * null list.
     */
    private boolean hasLighting;
    private boolean hasLighting_1;
    private boolean hasLighting_2;
    private boolean hasLighting_3;
    private boolean hasLighting_4;
    private boolean hasEq;
    private boolean hasNfc;
    private boolean hasNfc_1;
    private boolean hasNfc_2;
    private boolean hasNfc_3;
    private boolean hasNfc_4;
    private boolean hasSensor;
    /**
     * The left, right and pro gamepad flags do not exclude each other: all three can be true at
     * once, because each setter writes only its own field.
     */
    private boolean isLeftGamepad;
    private boolean isRightGamepad;
    private boolean isProGamepad;
    private boolean hasOther;
    /**
     * The fourteen tooble_data ints, suffixed 0 to 13, start at 0 and accept any int, negative
     * values included, without checks.
     */
    private int tooble_data0_len;
    private int tooble_data1_speed;
    private int tooble_data2_global1_key1;
    private int tooble_data3_global2_key2;
    private int tooble_data4;
    private int tooble_data5;
    private int tooble_data6;
    private int tooble_data7;
    private int tooble_data8;
    private int tooble_data9;
    private int tooble_data10;
    private int tooble_data11;
    private int tooble_data12;
    private int tooble_data13;
    /**
     * Created empty along with the object, so getMenuNameList returns a usable list even before
     * any setter runs, unless setMenuNameList later stores null.
     */
    private ArrayList<String> menuNameList =new ArrayList<>();


    public List<LightingDataBean> getData() {
        return data;
    }

    public void setData(List<LightingDataBean> data) {
        this.data = data;
    }

    public boolean isHas3DRock() {
        return has3DRock;
    }

    public void setHas3DRock(boolean has3DRock) {
        this.has3DRock = has3DRock;
    }

    public boolean isHasLeftRock() {
        return hasLeftRock;
    }

    public void setHasLeftRock(boolean hasLeftRock) {
        this.hasLeftRock = hasLeftRock;
    }

    public boolean isHasRightRock() {
        return hasRightRock;
    }

    public void setHasRightRock(boolean hasRightRock) {
        this.hasRightRock = hasRightRock;
    }

    public boolean isHasTrigger() {
        return hasTrigger;
    }

    public void setHasTrigger(boolean hasTrigger) {
        this.hasTrigger = hasTrigger;
    }

    public boolean isHasLeftTrigger() {
        return hasLeftTrigger;
    }

    public void setHasLeftTrigger(boolean hasLeftTrigger) {
        this.hasLeftTrigger = hasLeftTrigger;
    }

    public boolean isHasRightTrigger() {
        return hasRightTrigger;
    }

    public void setHasRightTrigger(boolean hasRightTrigger) {
        this.hasRightTrigger = hasRightTrigger;
    }

    public boolean isHasMotor() {
        return hasMotor;
    }

    public void setHasMotor(boolean hasMotor) {
        this.hasMotor = hasMotor;
    }

    public boolean isHasMotor_1() {
        return hasMotor_1;
    }

    public void setHasMotor_1(boolean hasMotor_1) {
        this.hasMotor_1 = hasMotor_1;
    }

    public boolean isHasMotor_2() {
        return hasMotor_2;
    }

    public void setHasMotor_2(boolean hasMotor_2) {
        this.hasMotor_2 = hasMotor_2;
    }

    public boolean isHasMotor_3() {
        return hasMotor_3;
    }

    public void setHasMotor_3(boolean hasMotor_3) {
        this.hasMotor_3 = hasMotor_3;
    }

    public boolean isHasMotor_4() {
        return hasMotor_4;
    }

    public void setHasMotor_4(boolean hasMotor_4) {
        this.hasMotor_4 = hasMotor_4;
    }

    public boolean isHasTooble() {
        return hasTooble;
    }

    public void setHasTooble(boolean hasTooble) {
        this.hasTooble = hasTooble;
    }

    public boolean isHasMacro() {
        return hasMacro;
    }

    public void setHasMacro(boolean hasMacro) {
        this.hasMacro = hasMacro;
    }

    public boolean isHasMacro_1() {
        return hasMacro_1;
    }

    public void setHasMacro_1(boolean hasMacro_1) {
        this.hasMacro_1 = hasMacro_1;
    }

    public boolean isHasMacro_2() {
        return hasMacro_2;
    }

    public void setHasMacro_2(boolean hasMacro_2) {
        this.hasMacro_2 = hasMacro_2;
    }

    public boolean isHasMacro_3() {
        return hasMacro_3;
    }

    public void setHasMacro_3(boolean hasMacro_3) {
        this.hasMacro_3 = hasMacro_3;
    }

    public boolean isHasMacro_4() {
        return hasMacro_4;
    }

    public void setHasMacro_4(boolean hasMacro_4) {
        this.hasMacro_4 = hasMacro_4;
    }

    public boolean isHasMacro_5() {
        return hasMacro_5;
    }

    public void setHasMacro_5(boolean hasMacro_5) {
        this.hasMacro_5 = hasMacro_5;
    }

    public boolean isHasMacro_6() {
        return hasMacro_6;
    }

    public void setHasMacro_6(boolean hasMacro_6) {
        this.hasMacro_6 = hasMacro_6;
    }

    public boolean isHasMacro_7() {
        return hasMacro_7;
    }

    public void setHasMacro_7(boolean hasMacro_7) {
        this.hasMacro_7 = hasMacro_7;
    }

    public boolean isHasMacro_8() {
        return hasMacro_8;
    }

    public void setHasMacro_8(boolean hasMacro_8) {
        this.hasMacro_8 = hasMacro_8;
    }

    public boolean isHasChangeKey() {
        return hasChangeKey;
    }

    public void setHasChangeKey(boolean hasChangeKey) {
        this.hasChangeKey = hasChangeKey;
    }

    public boolean isHasLighting() {
        return hasLighting;
    }

    public void setHasLighting(boolean hasLighting) {
        this.hasLighting = hasLighting;
    }

    public boolean isHasLighting_1() {
        return hasLighting_1;
    }

    public void setHasLighting_1(boolean hasLighting_1) {
        this.hasLighting_1 = hasLighting_1;
    }

    public boolean isHasLighting_2() {
        return hasLighting_2;
    }

    public void setHasLighting_2(boolean hasLighting_2) {
        this.hasLighting_2 = hasLighting_2;
    }

    public boolean isHasLighting_3() {
        return hasLighting_3;
    }

    public void setHasLighting_3(boolean hasLighting_3) {
        this.hasLighting_3 = hasLighting_3;
    }

    public boolean isHasLighting_4() {
        return hasLighting_4;
    }

    public void setHasLighting_4(boolean hasLighting_4) {
        this.hasLighting_4 = hasLighting_4;
    }

    public boolean isHasEq() {
        return hasEq;
    }

    public void setHasEq(boolean hasEq) {
        this.hasEq = hasEq;
    }

    public boolean isHasNfc() {
        return hasNfc;
    }

    public void setHasNfc(boolean hasNfc) {
        this.hasNfc = hasNfc;
    }

    public boolean isHasNfc_1() {
        return hasNfc_1;
    }

    public void setHasNfc_1(boolean hasNfc_1) {
        this.hasNfc_1 = hasNfc_1;
    }

    public boolean isHasNfc_2() {
        return hasNfc_2;
    }

    public void setHasNfc_2(boolean hasNfc_2) {
        this.hasNfc_2 = hasNfc_2;
    }

    public boolean isHasNfc_3() {
        return hasNfc_3;
    }

    public void setHasNfc_3(boolean hasNfc_3) {
        this.hasNfc_3 = hasNfc_3;
    }

    public boolean isHasNfc_4() {
        return hasNfc_4;
    }

    public void setHasNfc_4(boolean hasNfc_4) {
        this.hasNfc_4 = hasNfc_4;
    }

    public boolean isHasSensor() {
        return hasSensor;
    }

    public void setHasSensor(boolean hasSensor) {
        this.hasSensor = hasSensor;
    }

    public boolean isLeftGamepad() {
        return isLeftGamepad;
    }

    public void setLeftGamepad(boolean leftGamepad) {
        isLeftGamepad = leftGamepad;
    }

    public boolean isRightGamepad() {
        return isRightGamepad;
    }

    public void setRightGamepad(boolean rightGamepad) {
        isRightGamepad = rightGamepad;
    }

    public boolean isProGamepad() {
        return isProGamepad;
    }

    public void setProGamepad(boolean proGamepad) {
        isProGamepad = proGamepad;
    }

    public boolean isHasOther() {
        return hasOther;
    }

    public void setHasOther(boolean hasOther) {
        this.hasOther = hasOther;
    }

    /**
     * Returns the live list, so names a caller adds through it are seen by every later caller of
     * this getter.
     */
    public ArrayList<String> getMenuNameList() {
        return menuNameList;
    }

    /**
     * Replaces the reference outright instead of copying the entries, so later edits to the passed
     * list show up here too.
     */
    public void setMenuNameList(ArrayList<String> menuNameList) {
        this.menuNameList = menuNameList;
    }

    /**
     * Starts false like the other flags; neither constructor sets it.
     */
    private boolean hasOta;//设备固件更新

    /**
     * Leaves every field at its default except menuNameList, which its initializer has already
     * filled with an empty list.
     */
    public HostMenuBean() {
    }

    /**
     * Sets only the four given fields, so the name, both image ids and motor are ready while data
     * stays null, childrenItem stays 0 and every flag stays false. Example: new HostMenuBean(name,
     * 5, 6, 0) yields getImageId() 5, getClickImageId() 6 and getMotor() 0.
     */
    public HostMenuBean(String menuName, int imageId, int clickImageId, int motor) {
        this.menuName = menuName;
        this.imageId = imageId;
        this.clickImageId = clickImageId;
        this.motor = motor;
    }

    public boolean isHasOta() {
        return hasOta;
    }

    public void setHasOta(boolean hasOta) {
        this.hasOta = hasOta;
    }

    public int getChildrenItem() {
        return childrenItem;
    }

    public void setChildrenItem(int childrenItem) {
        this.childrenItem = childrenItem;
    }

    /**
     * Neither constructor assigns this field, so it keeps its default 0 until setChildrenItem is
     * called.
     */
    private int childrenItem;

    public int getMotor() {
        return motor;
    }

    public void setMotor(int motor) {
        this.motor = motor;
    }

    /**
     * Stored as a plain int with no range check; apart from setMotor, only the four-argument
     * constructor writes it.
     */
    private int motor;

    public int getClickImageId() {
        return clickImageId;
    }

    public void setClickImageId(int clickImageId) {
        this.clickImageId = clickImageId;
    }

    /**
     * Kept separate from imageId; nothing here chooses between the two ids, so the caller decides
     * which one to use.
     */
    private int clickImageId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    private int imageId;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    /**
     * Set by the four-argument constructor or by setMenuName; the no-argument constructor leaves
     * it null, so callers reading it must allow for null.
     */
    private String menuName;

    /**
     * Each tooble getter returns the stored int unchanged; no getter combines or scales these
     * values.
     */
    public int getTooble_data0_len() {
        return tooble_data0_len;
    }

    /**
     * Accepts any int; for instance, setTooble_data0_len(-1) stores -1, since nothing compares the
     * value with the other tooble fields.
     */
    public void setTooble_data0_len(int tooble_data0_len) {
        this.tooble_data0_len = tooble_data0_len;
    }

    public int getTooble_data1_speed() {
        return tooble_data1_speed;
    }

    public void setTooble_data1_speed(int tooble_data1_speed) {
        this.tooble_data1_speed = tooble_data1_speed;
    }

    public int getTooble_data2_global1_key1() {
        return tooble_data2_global1_key1;
    }

    public void setTooble_data2_global1_key1(int tooble_data2_global1_key1) {
        this.tooble_data2_global1_key1 = tooble_data2_global1_key1;
    }

    public int getTooble_data3_global2_key2() {
        return tooble_data3_global2_key2;
    }

    public void setTooble_data3_global2_key2(int tooble_data3_global2_key2) {
        this.tooble_data3_global2_key2 = tooble_data3_global2_key2;
    }

    public int getTooble_data4() {
        return tooble_data4;
    }

    public void setTooble_data4(int tooble_data4) {
        this.tooble_data4 = tooble_data4;
    }

    public int getTooble_data5() {
        return tooble_data5;
    }

    public void setTooble_data5(int tooble_data5) {
        this.tooble_data5 = tooble_data5;
    }

    public int getTooble_data6() {
        return tooble_data6;
    }

    public void setTooble_data6(int tooble_data6) {
        this.tooble_data6 = tooble_data6;
    }

    public int getTooble_data7() {
        return tooble_data7;
    }

    public void setTooble_data7(int tooble_data7) {
        this.tooble_data7 = tooble_data7;
    }

    public int getTooble_data8() {
        return tooble_data8;
    }

    public void setTooble_data8(int tooble_data8) {
        this.tooble_data8 = tooble_data8;
    }

    public int getTooble_data9() {
        return tooble_data9;
    }

    public void setTooble_data9(int tooble_data9) {
        this.tooble_data9 = tooble_data9;
    }

    public int getTooble_data10() {
        return tooble_data10;
    }

    public void setTooble_data10(int tooble_data10) {
        this.tooble_data10 = tooble_data10;
    }

    public int getTooble_data11() {
        return tooble_data11;
    }

    public void setTooble_data11(int tooble_data11) {
        this.tooble_data11 = tooble_data11;
    }

    public int getTooble_data12() {
        return tooble_data12;
    }

    public void setTooble_data12(int tooble_data12) {
        this.tooble_data12 = tooble_data12;
    }

    public int getTooble_data13() {
        return tooble_data13;
    }

    public void setTooble_data13(int tooble_data13) {
        this.tooble_data13 = tooble_data13;
    }

    /**
     * One entry of the data list; its ints start at 0, isOpenBreath starts false, and none of its
     * setters clamps or validates a value.
     */
    public static class LightingDataBean {

        /**
         * lighting_No is a plain field with no uniqueness check, so two entries in the same list
         * may carry the same number.
         */
        private int lighting_No;
        /**
         * lighting_r, lighting_g and lighting_b are stored separately and accept any int, so a
         * value such as 300 or -1 is kept as given.
         */
        private int lighting_r;
        private int lighting_g;
        private int lighting_b;
        /**
         * The getter shares this field's name, while the setter drops its is prefix.
         */
        private boolean isOpenBreath;
        private int lighting_light;

        public int getLighting_No() {
            return lighting_No;
        }

        public void setLighting_No(int lighting_No) {
            this.lighting_No = lighting_No;
        }

        public int getLighting_r() {
            return lighting_r;
        }

        public void setLighting_r(int lighting_r) {
            this.lighting_r = lighting_r;
        }

        public int getLighting_g() {
            return lighting_g;
        }

        public void setLighting_g(int lighting_g) {
            this.lighting_g = lighting_g;
        }

        public int getLighting_b() {
            return lighting_b;
        }

        public void setLighting_b(int lighting_b) {
            this.lighting_b = lighting_b;
        }

        public boolean isOpenBreath() {
            return isOpenBreath;
        }

        public void setOpenBreath(boolean openBreath) {
            isOpenBreath = openBreath;
        }

        public int getLighting_light() {
            return lighting_light;
        }

        public void setLighting_light(int lighting_light) {
            this.lighting_light = lighting_light;
        }

        /**
         * lighting_speed is declared below its accessors, together with lighting_data4 and
         * lighting_data5; all three start at 0.
         */
        public int getLighting_speed() {
            return lighting_speed;
        }

        public void setLighting_speed(int lighting_speed) {
            this.lighting_speed = lighting_speed;
        }

        private int lighting_speed;
        private int lighting_data4;
        private int lighting_data5;

        /**
         * This class gives lighting_data4 and lighting_data5 no meaning; their getters return
         * whatever the last setter call stored, or 0.
         */
        public int getLighting_data4() {
            return lighting_data4;
        }

        public void setLighting_data4(int lighting_data4) {
            this.lighting_data4 = lighting_data4;
        }

        public int getLighting_data5() {
            return lighting_data5;
        }

        public void setLighting_data5(int lighting_data5) {
            this.lighting_data5 = lighting_data5;
        }
    }
}
