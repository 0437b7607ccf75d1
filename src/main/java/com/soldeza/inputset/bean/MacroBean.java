/*
 * Serializable settings for one macro step: wait and duration times, two button codes, an X/Y
 * position, the has_bond_left_rock and has_bond_right_rock flags, and repeat and single-button
 * flags. Every field has a plain getter and setter. The only logic is getEffectiveButton, which
 * picks between the two button codes.
 */
package com.soldeza.inputset.bean;

import java.io.Serializable;

public class MacroBean implements Serializable {

    private int waitTime;
    private int durationTime;
    private boolean has_bond_left_rock;
    private boolean has_bond_right_rock;
    private int button_one;
    private int button_two;
    /**
     * Both coordinates default to -1 rather than 0, so a value of 0 only appears once setButtonX
     * or setButtonY stores it.
     */
    private int buttonX = -1;
    private int buttonY = -1;
    private boolean isMacroRepeat;
    private boolean isSingleButton;

    public MacroBean() {
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public boolean isHas_bond_left_rock() {
        return has_bond_left_rock;
    }

    public void setHas_bond_left_rock(boolean has_bond_left_rock) {
        this.has_bond_left_rock = has_bond_left_rock;
    }

    public boolean isHas_bond_right_rock() {
        return has_bond_right_rock;
    }

    public void setHas_bond_right_rock(boolean has_bond_right_rock) {
        this.has_bond_right_rock = has_bond_right_rock;
    }

    public int getButtonX() {
        return buttonX;
    }

    public void setButtonX(int buttonX) {
        this.buttonX = buttonX;
    }

    public int getButtonY() {
        return buttonY;
    }

    public void setButtonY(int buttonY) {
        this.buttonY = buttonY;
    }

    public boolean isMacroRepeat() {
        return isMacroRepeat;
    }

    public void setMacroRepeat(boolean macroRepeat) {
        isMacroRepeat = macroRepeat;
    }

    public int getButton_one() {
        return button_one;
    }

    public void setButton_one(int button_one) {
        this.button_one = button_one;
    }

    public int getButton_two() {
        return button_two;
    }

    public void setButton_two(int button_two) {
        this.button_two = button_two;
    }

    public boolean isSingleButton() {
        return isSingleButton;
    }

    public void setSingleButton(boolean singleButton) {
        isSingleButton = singleButton;
    }

    /**
     * Returns button_one unless it is 0, and button_two otherwise. For example, one=0 and two=5
     * gives 5, and one=3 and two=5 gives 3. When both are 0 the result is 0.
     */
    public int getEffectiveButton() {
        return button_one != 0 ? button_one : button_two;
    }
}
