/*
 * Holds one key binding's settings: one or two key codes, a screen position, 3D bounds and radius,
 * repeat-fire, slide-screen, press-gun and macro steps. It converts each group to and from compact
 * byte layouts. Each encoding method builds a byte array from the fields, and its matching set
 * method parses an int array of byte values back into them. Header bytes carry feature flags in
 * their top bits and the caller's order number in the remaining low bits, and coordinates travel
 * as two 12-bit values packed into three bytes. setButtonByteData must run before set3DByteData,
 * and setMacro0to13Data must size the macro list before setMacroXYandTime fills it; several
 * encoders clamp or default fields in place, so encoding can change state.
 */
package com.soldeza.inputset.bean;

import android.util.Log;

import com.soldeza.inputset.util.ByteUtil;
import com.soldeza.inputset.util.StringUtil;

import java.util.ArrayList;

/**
 * Key slots use 0 as empty, and the classification methods compare buttonOne and buttonTwo with
 * fixed code sets, in which 146, 147 and 155 are 18, 19 and 27 with the 0x80 bit added.
 */
public class ButtonBean extends BaseBean {
    //选择的按键
    private int buttonOne;
    /**
     * Second key code, with 0 marking the slot empty; after setButtonByteData a lone code always
     * lands in buttonOne, and of two codes the smaller one does.
     */
    private int buttonTwo;
    //按键的坐标
    private int x;
    /**
     * Screen position, held by getButtonByteData within 0..1200 for x and 0..2200 for y; both fit
     * in 12 bits, which is what lets the byte layouts pack the pair into three bytes.
     */
    private int y;

    //以下是3d的坐标，上下左右
    private int left = 250;
    /**
     * These bounds change only through set3DByteData or the setters, and the 250 defaults stand
     * until then; after decoding, bottom and top hold the low and high X bounds and left and right
     * the low and high Y bounds.
     */
    private int top = 250;
    private int right = 250;
    private int bottom = 250;
    //灵敏度
    private int sensitivity = 32;
    //连发
    private boolean hasTooble;
    /**
     * Repeat-fire hold and gap times, each sent as one raw byte by getToobleData.
     */
    private int toobleKeepTime; //按压时间
    private int toobleIntervalTime;//间隔时间
    //宏命令
    private boolean isHasMacro;//是否有宏命令
    /**
     * isHasMacro, isRepeatMacro and isSynchronizationMacro fill the top three bits of byte 0 of
     * getMacroData0to13 in that order, while the release-trigger flag goes to the top bit of
     * getMacroData5 instead.
     */
    private boolean isRepeatMacro;//是否重复
    private boolean isSynchronizationMacro;//是否同步
    private boolean isReleaseTiggerMacro;//是否是松手触发
    private ArrayList<MacroBean> macroBeanArrayList = new ArrayList<>();

    //按键一的坐标
    private int buttonOneX = -1;
    private int buttonOneY = -1;
    //按键二的坐标
    private int buttonTwoX = -1;
    /**
     * Second point of the slide feature; the -1 defaults are stored as 0 once getSlideScreenData
     * clamps them.
     */
    private int buttonTwoY = -1;
    //是否需要重复
    private boolean isSlideRepeat;
    //是否是同步
    private boolean isSlideSynchronization;
    //点击时间的等待时间和持续时间
    private int waitTime1;
    /**
     * Slide timings, each carried as a single byte in bytes 1 to 4 of getSlideScreenData in the
     * order wait1, duration1, wait2, duration2.
     */
    private int durationTime1;
    private int waitTime2;
    private int durationTime2;
    private boolean hasSlideScreen;//是否有滑屏功能

    //3D半径
    private int radius;
    //以下是压枪功能
    private boolean hasPressGun;//是否启用按压
    /**
     * Press-gun intensity and frequency travel as raw bytes 1 and 2 of getPressGunData.
     */
    private int press_intensity;//按压力度
    private int press_frequency;//按压频率

    /**
     * True when at least one slot holds a code.
     */
    public boolean isEffective() {
        return buttonOne != 0 || buttonTwo != 0;
    }

    //是否是单独按键
    public boolean isSingleButton() {
        // Exactly one slot must be non-zero; both empty or both set returns false.
        if (buttonOne != 0 && buttonTwo == 0) {
            return true;
        } else if (buttonOne == 0 && buttonTwo != 0) {
            return true;
        } else {
            return false;
        }
    }

    //只有单键时才有可能是3D
    public boolean is3D() {
        // Requires a single key, then accepts 18, 19, 27 or their 0x80 variants in whichever slot
        // holds it; isRocker differs by ignoring the 0x80 variants and by not requiring a single
        // key.
        if (isSingleButton()) {
            if (buttonOne == 18 || buttonOne == 146||buttonOne==19||buttonOne==147) {
                return true;
            } else if (buttonOne == 27 || buttonOne == 155) {
                return true;
            } else if (buttonTwo == 18 || buttonTwo == 146||buttonTwo==19||buttonTwo==147) {
                return true;
            } else if (buttonTwo == 27 || buttonTwo == 155) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //判断是否是摇杆
    public boolean isRocker() {
        // Checks either slot for 18, 19 or 27 without the single-key test, so a two-key binding
        // containing one of them still counts; get3DByteData uses this to force radius and
        // sensitivity.
        if (buttonOne == 18 || buttonOne == 19) {
            return true;
        } else if (buttonOne == 27) {
            return true;
        } else if (buttonTwo == 18 || buttonTwo == 19) {
            return true;
        } else if (buttonTwo == 27) {
            return true;
        } else {
            return false;
        }
    }

    //判断是否是点击屏幕按键
    public boolean isView() {
        // Accepts 0x92, 0x93 or 0x9b in either slot, plus 0xDC in buttonTwo only; together with
        // isSingleButton this selects the fixed 550 box in get3DByteData.
        if (buttonOne == 0x92 || buttonOne == 0x93||buttonOne==0x9b) {
            return true;
        } else if (buttonTwo == 0x92 || buttonTwo == 0x93||buttonTwo==0x9b||buttonTwo==0xDC) {
            return true;
        } else {
            return false;
        }
    }

    //判断是摇杆还是点击屏幕
    public boolean has3D() {
        // Same code set as is3D without the single-key requirement, plus 0xDC in buttonTwo, which
        // hasSensor also tests.
        if (buttonOne == 18 || buttonOne == 146 || buttonOne == 19 || buttonOne == 147 || buttonOne == 27 || buttonOne == 155) {
            return true;
        } else if (buttonTwo == 18 || buttonTwo == 146 || buttonTwo == 19 || buttonTwo == 147 || buttonTwo == 27 || buttonTwo == 155 || buttonTwo == 0xDC) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasSensor() {
        return buttonTwo == 0xDC;
    }

    public int getEffectiveButton() {
        // Returns buttonOne when set, otherwise buttonTwo, which is 0 when both slots are empty.
        if (buttonOne != 0) {
            return buttonOne;
        } else {
            return buttonTwo;
        }
    }

    //获取按键及其xy坐标的数据，坐标会被限制在范围内
    public byte[] getButtonByteData() {
        // Clamping writes back into x and y, so encoding a bean changes its stored position, and
        // the values always fit the 12-bit fields.
        x = x < 0 ? 0 : x;
        x = x > 1200 ? 1200 : x;
        y = y < 0 ? 0 : y;
        y = y > 2200 ? 2200 : y;
        // The substrings below rely on formatNumberDigit yielding exactly 12 binary digits, most
        // significant first.
        String tempX = StringUtil.formatNumberDigit(Integer.toBinaryString(x), 12);
        String tempY = StringUtil.formatNumberDigit(Integer.toBinaryString(y), 12);
        // Five bytes: the two key codes, x's low 8 bits, a byte whose high nibble is y's low 4
        // bits and whose low nibble is x's high 4 bits, then y's high 8 bits. For x=600
        // (001001011000) and y=1000 (001111101000) the last three bytes are 0x58, 0x82 and 0x3E.
        byte[] range = new byte[]{
                ByteUtil.int2Byte(buttonOne),
                ByteUtil.int2Byte(buttonTwo),
                ByteUtil.bit2Byte(tempX.substring(4, 12)),
                ByteUtil.bit2Byte(tempY.substring(8, 12) + tempX.substring(0, 4)),
                ByteUtil.bit2Byte(tempY.substring(0, 8))};
        return range;
    }

    /**
     * Reads the five-value layout of getButtonByteData, so data needs at least five entries; keys
     * are reordered on the way in, so the decoded slot order can differ from the sender's.
     */
    public void setButtonByteData(int[] data) {
        int one = 0;
        int two = 0;
        // A lone non-zero code goes to buttonOne and two zeros stay zero, while two non-zero codes
        // are stored smaller first, so 0x93 and 0x12 become buttonOne 0x12 and buttonTwo 0x93.
        if (data[0] == 0 || data[1] == 0) {
            if (data[0] == 0 && data[1] != 0) {
                one = data[1];
                two = data[0];
            } else if (data[1] == 0 && data[0] != 0) {
                one = data[0];
                two = data[1];
            } else {
                one = data[0];
                two = data[1];
            }
        } else {
            one = data[0] > data[1] ? data[1] : data[0];
            two = data[0] > data[1] ? data[0] : data[1];
        }
        setButtonOne(one);
        setButtonTwo(two);
        // Byte 3 is split: its low nibble is the top of x and its high nibble the bottom of y.
        // With data[2]=0x58, data[3]=0x82 and data[4]=0x3E this gives x = 0010 01011000 = 600 and
        // y = 00111110 1000 = 1000.
        String tempY = StringUtil.formatNumberDigit(ByteUtil.byte2Bit(ByteUtil.int2Byte(data[3])), 8);
        String tempX = tempY.substring(4, 8) + ByteUtil.byte2Bit(ByteUtil.int2Byte(data[2]));
        String str1 = ByteUtil.byte2Bit(ByteUtil.int2Byte(data[4]));
        String str2 = tempY.substring(0, 4);
        //Y轴两个坐标点联合起来
        String tempy = str1 + str2;
        setX(Integer.parseInt(tempX, 2));
        setY(Integer.parseInt(tempy, 2));
    }

    //注意这边返回了8个值
    public byte[] get3DByteData(int order) {
        // Radius becomes 250 only for a single-key rocker whose radius is still 0, so a two-key
        // rocker with radius 0 yields a zero-size box; this and the sensitivity reset below change
        // the bean's fields.
        if (isSingleButton()) { //如果是单个按键  才能设置3D
            if (isRocker() && radius == 0) {
                radius = 250;
            }
        }
        // Box around the stored position: left and top are y minus and plus radius, limited to
        // 0..2200, and bottom and right are x minus and plus radius, limited to 0..1200. For
        // x=600, y=1000 and radius 250 this gives bottom 350, right 850, left 750 and top 1250.
        String tempLeft = StringUtil.formatNumberDigit(Integer.toBinaryString(getY() - getRadius() <= 0 ? 0 : getY() - getRadius()), 12);
        String tempRight = StringUtil.formatNumberDigit(Integer.toBinaryString(getX() + getRadius() >= 1200 ? 1200 : getX() + getRadius()), 12);
        String tempTop = StringUtil.formatNumberDigit(Integer.toBinaryString(getY() + getRadius() >= 2200 ? 2200 : getY() + getRadius()), 12);
        String tempBottom = StringUtil.formatNumberDigit(Integer.toBinaryString(getX() - getRadius() <= 0 ? 0 : getX() - getRadius()), 12);
        Log.d("tttttt2", "读取的时候left=" + tempLeft + "  tempRight=" + tempTop + "tempTop=" + tempRight + "   tempBottom=" + tempBottom);
        // Rockers always send sensitivity 32, overwriting any stored value.
        if (isRocker()) {
            setSensitivity(32);
        }
        // A single screen-tap key ignores radius and uses a half-width of 550. The right
        // expression reduces to x+550, or 1200 when x exceeds 650, and the bottom one to x-550, or
        // 0 when x is under 550. For x=600, y=1000 this gives bottom 50, right 1150, left 450 and
        // top 1550.
        if (isView() && isSingleButton()) {
            tempLeft = StringUtil.formatNumberDigit(Integer.toBinaryString(getY() - 550 >= 0 ? getY() - 550 : 0), 12);
            tempRight = StringUtil.formatNumberDigit(Integer.toBinaryString(1200 - getX() - 550 < 0 ? 1200 : (1200 - (1200 - getX() - 550))), 12);
            tempTop = StringUtil.formatNumberDigit(Integer.toBinaryString(getY() + 550 <= 2200 ? getY() + 550 : 2200), 12);
            tempBottom = StringUtil.formatNumberDigit(Integer.toBinaryString(1200 - getX() + 550 > 1200 ? 0 : (1200 - (1200 - getX() + 550))), 12);
        }

        // Eight bytes: 0x80 ORed with order, then sensitivity, then bottom and right packed into
        // three bytes and left and top into three more, using the same 12-bit split as
        // getButtonByteData with the first value in the low bits.
        byte[] range = new byte[]{
                ByteUtil.int2Byte(0x80 | order),
                ByteUtil.int2Byte(getSensitivity()),//灵敏度
                ByteUtil.int2Byte(Integer.parseInt(tempBottom.substring(4, 12), 2)),//x轴下边坐标
                ByteUtil.int2Byte(Integer.parseInt(tempRight.substring(8, 12) + tempBottom.substring(0, 4), 2)), //x轴右边坐标
                ByteUtil.int2Byte(Integer.parseInt(tempRight.substring(0, 8), 2)),
                ByteUtil.int2Byte(Integer.parseInt(tempLeft.substring(4, 12), 2)),//y轴左边坐标
                ByteUtil.int2Byte(Integer.parseInt(tempTop.substring(8, 12) + tempLeft.substring(0, 4), 2)),//y轴上边坐标
                ByteUtil.int2Byte(Integer.parseInt(tempTop.substring(0, 8), 2))
        };
        return range;
    }

    /**
     * Reverses get3DByteData's bound bytes by position: bytes 2-4 become bottom and top (the X
     * bounds) and bytes 5-7 become left and right (the Y bounds). data needs at least eight
     * entries, and x and y must already be set, usually by setButtonByteData, because the radius
     * is measured from them.
     */
    public void set3DByteData(int[] data) {
        String tempX = StringUtil.formatNumberDigit(ByteUtil.byte2Bit(ByteUtil.int2Byte(data[3])), 8);
        String tempY = StringUtil.formatNumberDigit(ByteUtil.byte2Bit(ByteUtil.int2Byte(data[6])), 8);
        setBottom(Integer.parseInt(tempX.substring(4, 8) + ByteUtil.byte2Bit(ByteUtil.int2Byte(data[2])), 2));
        setTop(Integer.parseInt(ByteUtil.byte2Bit(ByteUtil.int2Byte(data[4])) + tempX.substring(0, 4), 2));
        setLeft(Integer.parseInt(tempY.substring(4, 8) + ByteUtil.byte2Bit(ByteUtil.int2Byte(data[5])), 2));
        setRight(Integer.parseInt(ByteUtil.byte2Bit(ByteUtil.int2Byte(data[7])) + tempY.substring(0, 4), 2));
        setSensitivity(data[1]);
        Log.d("tttttt23", "left=" + Integer.parseInt(tempY.substring(4, 8) + ByteUtil.byte2Bit(ByteUtil.int2Byte(data[5])), 2));
        Log.d("tttttt23", "right=" + Integer.parseInt(ByteUtil.byte2Bit(ByteUtil.int2Byte(data[7])) + tempY.substring(0, 4), 2));
        Log.d("tttttt23", "top=" + Integer.parseInt(ByteUtil.byte2Bit(ByteUtil.int2Byte(data[4])) + tempX.substring(0, 4), 2));
        Log.d("tttttt23", "bottom=" + Integer.parseInt(tempX.substring(4, 8) + ByteUtil.byte2Bit(ByteUtil.int2Byte(data[2])), 2));
        Log.d("tttttt23", "开始进来读取设置坐标的时候"
                + "left=" + getLeft() +
                "  top=" + getTop() +
                "  right=" + getRight() +
                "   bottom=" + getBottom() +
                " tempX=" + tempX +
                "   tempY=" + tempY +
                "  getX=" + getX() +
                "  getY=" + getY());
        // Radius along Y is right minus y and along X is top minus x; with x=600, y=1000 and
        // bounds 350/850 and 750/1250, both are 250.
        int rightRadius = getRight() - getY();
        int topRadius = getTop() - getX();
        //坐标贴边时改用另一侧计算半径
        if (getLeft() == 0) {
            rightRadius = getRight() - getY();
        }
        // When a high bound sits at its limit (2200 for right, 1200 for top), the distance to it
        // is short, so the low side is used instead: x=1100 with radius 250 stores top 1200, and x
        // minus bottom, 1100 - 850, recovers 250. The low-side checks leave the high-side result
        // as it was.
        if (getRight() == 2200) {
            rightRadius = getY() - getLeft();
        }
        if (getBottom() == 0) {
            topRadius = getTop() - getX();
        }
        if (getTop() == 1200) {
            topRadius = getX() - getBottom();
        }
        // Keeping the larger distance lets a box that is clamped on one axis still report the full
        // radius from the other.
        if (rightRadius > topRadius) {
            setRadius(rightRadius);
        } else {
            setRadius(topRadius);
        }
    }

    public int getButtonOne() {
        return buttonOne;
    }

    public void setButtonOne(int buttonOne) {
        this.buttonOne = buttonOne;
    }

    public int getButtonTwo() {
        return buttonTwo;
    }

    public void setButtonTwo(int buttonTwo) {
        this.buttonTwo = buttonTwo;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        Log.d("ttttt", "left=" + left + "  getY=" + getY());
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isHasTooble() {
        return hasTooble;
    }

    public void setHasTooble(boolean hasTooble) {
        this.hasTooble = hasTooble;
    }

    public int getToobleKeepTime() {
        return toobleKeepTime;
    }

    public void setToobleKeepTime(int toobleKeepTime) {
        this.toobleKeepTime = toobleKeepTime;
    }

    public int getToobleIntervalTime() {
        return toobleIntervalTime;
    }

    public void setToobleIntervalTime(int toobleIntervalTime) {
        this.toobleIntervalTime = toobleIntervalTime;
    }

    public boolean isHasMacro() {
        return isHasMacro;
    }

    public void setHasMacro(boolean hasMacro) {
        isHasMacro = hasMacro;
    }

    public boolean isRepeatMacro() {
        return isRepeatMacro;
    }

    public void setRepeatMacro(boolean repeatMacro) {
        isRepeatMacro = repeatMacro;
    }

    public boolean isSynchronizationMacro() {
        return isSynchronizationMacro;
    }

    public void setSynchronizationMacro(boolean synchronizationMacro) {
        isSynchronizationMacro = synchronizationMacro;
    }

    public boolean isReleaseTiggerMacro() {
        return isReleaseTiggerMacro;
    }

    public void setReleaseTiggerMacro(boolean releaseTiggerMacro) {
        isReleaseTiggerMacro = releaseTiggerMacro;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect the next encode.
     */
    public ArrayList<MacroBean> getMacroBeanArrayList() {
        return macroBeanArrayList;
    }

    /**
     * Stores the caller's list itself; with null, every macro encoder and decoder throws on its
     * first list access.
     */
    public void setMacroBeanArrayList(ArrayList<MacroBean> macroBeanArrayList) {
        this.macroBeanArrayList = macroBeanArrayList;
    }

    public int getButtonOneX() {
        return buttonOneX;
    }

    public void setButtonOneX(int buttonOneX) {
        this.buttonOneX = buttonOneX;
    }

    public int getButtonOneY() {
        return buttonOneY;
    }

    public void setButtonOneY(int buttonOneY) {
        this.buttonOneY = buttonOneY;
    }

    public int getButtonTwoX() {
        return buttonTwoX;
    }

    public void setButtonTwoX(int buttonTwoX) {
        this.buttonTwoX = buttonTwoX;
    }

    public int getButtonTwoY() {
        return buttonTwoY;
    }

    public void setButtonTwoY(int buttonTwoY) {
        this.buttonTwoY = buttonTwoY;
    }

    public boolean isSlideRepeat() {
        return isSlideRepeat;
    }

    public void setSlideRepeat(boolean slideRepeat) {
        isSlideRepeat = slideRepeat;
    }

    public boolean isSlideSynchronization() {
        return isSlideSynchronization;
    }

    public void setSlideSynchronization(boolean slideSynchronization) {
        isSlideSynchronization = slideSynchronization;
    }

    public int getWaitTime1() {
        return waitTime1;
    }

    public void setWaitTime1(int waitTime1) {
        this.waitTime1 = waitTime1;
    }

    public int getDurationTime1() {
        return durationTime1;
    }

    public void setDurationTime1(int durationTime1) {
        this.durationTime1 = durationTime1;
    }

    public int getWaitTime2() {
        return waitTime2;
    }

    public void setWaitTime2(int waitTime2) {
        this.waitTime2 = waitTime2;
    }

    public int getDurationTime2() {
        return durationTime2;
    }

    public void setDurationTime2(int durationTime2) {
        this.durationTime2 = durationTime2;
    }

    public boolean isHasSlideScreen() {
        return hasSlideScreen;
    }

    public void setHasSlideScreen(boolean hasSlideScreen) {
        this.hasSlideScreen = hasSlideScreen;
    }

    public boolean isHasPressGun() {
        return hasPressGun;
    }

    public void setHasPressGun(boolean hasPressGun) {
        this.hasPressGun = hasPressGun;
    }

    public int getPress_intensity() {
        return press_intensity;
    }

    public void setPress_intensity(int press_intensity) {
        this.press_intensity = press_intensity;
    }

    public int getPress_frequency() {
        return press_frequency;
    }

    public void setPress_frequency(int press_frequency) {
        this.press_frequency = press_frequency;
    }

    //用于程序接收连发键数据
    public void setToobleData(int[] data) {
        // The enable flag is the leftmost character of StringUtil.binaryString(data[0]), which the
        // code reads as bit 7 on the assumption that the string has 8 digits; data[1] and data[2]
        // are taken as the hold and gap times.
        if ("1".equals(StringUtil.binaryString(data[0]).substring(0, 1))) {
            hasTooble = true;
        } else {
            hasTooble = false;
        }
        toobleKeepTime = data[1];
        toobleIntervalTime = data[2];
    }

    //用于返回连发键数据
    public byte[] getToobleData(int order) {
        // Byte 0 keeps order's low seven bits and replaces bit 7 with hasTooble, so order 5 with
        // repeat-fire on gives 10000101, which is 0x85.
        String str = StringUtil.binaryString(order);
        byte[] bytes = new byte[]{
                ByteUtil.int2Byte(Integer.parseInt(hasTooble ? "1" + str.substring(1, 8) : "0" + str.substring(1, 8), 2)),
                ByteUtil.int2Byte(toobleKeepTime),
                ByteUtil.int2Byte(toobleIntervalTime)
        };
        return bytes;
    }

    //设置压枪功能
    public void setPressGunData(int[] data) {
        // Same layout as setToobleData: bit 7 of data[0] enables press-gun, data[1] is the
        // intensity and data[2] the frequency.
        if ("1".equals(StringUtil.binaryString(data[0]).substring(0, 1))) {
            hasPressGun = true;
        } else {
            hasPressGun = false;
        }
        press_intensity = data[1];
        press_frequency = data[2];
    }

    //得到压枪功能
    public byte[] getPressGunData(int order) {
        // Byte 0 is hasPressGun in bit 7 over order's low seven bits, followed by the intensity
        // and frequency bytes.
        String str = StringUtil.binaryString(order);
        byte[] bytes = new byte[]{
                ByteUtil.int2Byte(Integer.parseInt(hasPressGun ? "1" + str.substring(1, 8) : "0" + str.substring(1, 8), 2)),
                ByteUtil.int2Byte(press_intensity),
                ByteUtil.int2Byte(press_frequency)
        };
        return bytes;
    }


    /**
     * Byte 0's top three bits are enable, repeat and synchronize, bytes 1-4 are the four times,
     * and bytes 5-7 are the second point packed as in getButtonByteData, so data needs at least
     * eight entries; only buttonTwoX and buttonTwoY are set from the point.
     */
    public void setSlideScreenData(int[] data) {
        String str = StringUtil.binaryString(data[0]);
        //如果第一个byte的第一位是1 表示该功能确实启用
        if ("1".equals(str.substring(0, 1))) {
            hasSlideScreen = true;
        } else {
            hasSlideScreen = false;
        }
        //第二位为1表示重复
        if ("1".equals(str.substring(1, 2))) {
            isSlideRepeat = true;
        } else {
            isSlideRepeat = false;
        }
        //第三为为1表示同步
        if ("1".equals(str.substring(2, 3))) {
            isSlideSynchronization = true;
        } else {
            isSlideSynchronization = false;
        }
        //设置时间
        waitTime1 = data[1];
        durationTime1 = data[2];
        waitTime2 = data[3];
        durationTime2 = data[4];

        // Byte 6 holds X's high nibble in its low four bits and Y's low nibble in its high four,
        // so 0x58, 0x82 and 0x3E decode to 600 and 1000.
        String tempY = StringUtil.formatNumberDigit(ByteUtil.byte2Bit(ByteUtil.int2Byte(data[6])), 8);
        setButtonTwoX(Integer.parseInt(tempY.substring(4, 8) + ByteUtil.byte2Bit(ByteUtil.int2Byte(data[5])), 2));
        setButtonTwoY(Integer.parseInt(ByteUtil.byte2Bit(ByteUtil.int2Byte(data[7])) + tempY.substring(0, 4), 2));
    }

    public byte[] getSlideScreenData(int order) {
        // Byte 0 is the enable, repeat and synchronize bits over order's low five bits; order 3
        // with all three set gives 11100011, which is 0xE3.
        String str = StringUtil.binaryString(order);
        String tempSlideRepeat = isSlideRepeat ? "1" : "0";
        String tempSlideSynchronization = isSlideSynchronization ? "1" : "0";
        String temp = hasSlideScreen ? "1" + tempSlideRepeat + tempSlideSynchronization + str.substring(3, 8) : "0" + tempSlideRepeat + tempSlideSynchronization + str.substring(3, 8);
        // Clamping is written back, so the -1 defaults are stored as 0 after the first encode.
        buttonTwoX = buttonTwoX < 0 ? 0 : buttonTwoX;
        buttonTwoX = buttonTwoX > 1200 ? 1200 : buttonTwoX;
        buttonTwoY = buttonTwoY < 0 ? 0 : buttonTwoY;
        buttonTwoY = buttonTwoY > 2200 ? 2200 : buttonTwoY;
        String tempX = StringUtil.formatNumberDigit(Integer.toBinaryString(buttonTwoX), 12);
        String tempY = StringUtil.formatNumberDigit(Integer.toBinaryString(buttonTwoY), 12);
        // Eight bytes mirroring setSlideScreenData: header, wait1, duration1, wait2, duration2,
        // then the point in the three-byte 12-bit layout.
        byte[] bytes = new byte[]{
                ByteUtil.int2Byte(Integer.parseInt(temp, 2)),
                ByteUtil.int2Byte(waitTime1),
                ByteUtil.int2Byte(durationTime1),
                ByteUtil.int2Byte(waitTime2),
                ByteUtil.int2Byte(durationTime2),
                ByteUtil.bit2Byte(tempX.substring(4, 12)),
                ByteUtil.bit2Byte(tempY.substring(8, 12) + tempX.substring(0, 4)),
                ByteUtil.bit2Byte(tempY.substring(0, 8))
        };
        return bytes;
    }

    public byte getMacroData5() {
        // The low nibble is the step count minus one and the high nibble is 1000 when
        // release-trigger is set, so three steps with it set give 10000010, which is 0x82. Only
        // four bits of the count are kept, matching setMacro0to13Data, which builds group + 1
        // steps.
        String count = StringUtil.binaryString(macroBeanArrayList.size() - 1).substring(4, 8);
        return ByteUtil.bit2Byte(isReleaseTiggerMacro ? "1000" + count : "0000" + count);
    }

    public byte[] getMacroData0to13(int order) {
        // Builds the 13-byte macro header. Step 0 must exist, because its times go into bytes 1
        // and 2 and get(0) throws on an empty list. Byte 0 is the effective, repeat and
        // synchronize flags over order's low five bits, built as a decimal string and parsed back.
        String isEffective = isHasMacro ? "1" : "0";
        String isRepeat = isRepeatMacro ? "1" : "0";
        String isSynchronization = isSynchronizationMacro ? "1" : "0";
        String orderBits = StringUtil.binaryString(order).substring(3, 8);
        String tmp0 = Integer.parseInt(isEffective + isRepeat + isSynchronization + orderBits, 2) + "";

        String tmp1 = macroBeanArrayList.get(0).getWaitTime() + "";
        String tmp2 = macroBeanArrayList.get(0).getDurationTime() + "";
        // A zero time is sent as 4, the same substitution getMacroPointXY makes for each step;
        // decoding keeps the 4.
        if (Integer.parseInt(tmp1) == 0) {
            tmp1 = "4";
        }
        if (Integer.parseInt(tmp2) == 0) {
            tmp2 = "4";
        }
        String tmp3 = "";
        String tmp4 = "";

        // Bytes 3 and 4 carry one repeat flag per step except the last. Flags are appended from
        // the highest index down, so after left padding step 0 is bit 0: four steps with flags
        // true, false, true for steps 0-2 give 00000101. Up to nine steps fit in byte 3, and byte
        // 4 is then zero.
        if (macroBeanArrayList.size() <= 9) {
            for (int i = macroBeanArrayList.size() - 2; i >= 0; i--) {
                String flag = macroBeanArrayList.get(i).isMacroRepeat() ? "1" : "0";
                tmp3 = tmp3 + flag;
            }
            int len = tmp3.length();
            if (len < 8) {
                for (int i = 0; i < 8 - len; i++) {
                    tmp3 = "0" + tmp3;
                }
            }
            tmp4 = "00000000";
        } else {
            // With ten or more steps, byte 3 holds steps 0-7 and byte 4 steps 8 up to the
            // second-to-last, again with the lowest step in bit 0.
            for (int i = 7; i >= 0; i--) {
                String flag = macroBeanArrayList.get(i).isMacroRepeat() ? "1" : "0";
                tmp3 = tmp3 + flag;
            }

            for (int i = macroBeanArrayList.size() - 2; i >= 8; i--) {
                String flag = macroBeanArrayList.get(i).isMacroRepeat() ? "1" : "0";
                tmp4 = tmp4 + flag;
            }
            int len = tmp4.length();
            if (len < 8) {
                for (int i = 0; i < 8 - len; i++) {
                    tmp4 = "0" + tmp4;
                }
            }
        }

        String tmp5 = "";
        String tmp6 = "";
        String tmp7 = "";
        String tmp8 = "";
        String tmp9 = "";
        String tmp10 = "";
        String tmp11 = "";
        String tmp12 = "";
        // Bytes 5-12 pack two steps each as 00RL nibbles, R and L being the right and left rocker
        // flags. The later step is prepended, so step 0 sits in bits 0-1 and step 1 in bits 4-5;
        // steps past index 15 are not encoded.
        for (int i = 0; i < macroBeanArrayList.size(); i++) {
            if (i <= 1) {
                tmp5 = "00" + (macroBeanArrayList.get(i).isHas_bond_right_rock() ? "1" : "0") + (macroBeanArrayList.get(i).isHas_bond_left_rock() ? "1" : "0") + tmp5;
            } else if (i > 1 && i <= 3) {
                tmp6 = "00" + (macroBeanArrayList.get(i).isHas_bond_right_rock() ? "1" : "0") + (macroBeanArrayList.get(i).isHas_bond_left_rock() ? "1" : "0") + tmp6;
            } else if (i > 3 && i <= 5) {
                tmp7 = "00" + (macroBeanArrayList.get(i).isHas_bond_right_rock() ? "1" : "0") + (macroBeanArrayList.get(i).isHas_bond_left_rock() ? "1" : "0") + tmp7;
            } else if (i > 5 && i <= 7) {
                tmp8 = "00" + (macroBeanArrayList.get(i).isHas_bond_right_rock() ? "1" : "0") + (macroBeanArrayList.get(i).isHas_bond_left_rock() ? "1" : "0") + tmp8;
            } else if (i > 7 && i <= 9) {
                tmp9 = "00" + (macroBeanArrayList.get(i).isHas_bond_right_rock() ? "1" : "0") + (macroBeanArrayList.get(i).isHas_bond_left_rock() ? "1" : "0") + tmp9;
            } else if (i > 9 && i <= 11) {
                tmp10 = "00" + (macroBeanArrayList.get(i).isHas_bond_right_rock() ? "1" : "0") + (macroBeanArrayList.get(i).isHas_bond_left_rock() ? "1" : "0") + tmp10;
            } else if (i > 11 && i <= 13) {
                tmp11 = "00" + (macroBeanArrayList.get(i).isHas_bond_right_rock() ? "1" : "0") + (macroBeanArrayList.get(i).isHas_bond_left_rock() ? "1" : "0") + tmp11;
            } else if (i > 13 && i <= 15) {
                tmp12 = "00" + (macroBeanArrayList.get(i).isHas_bond_right_rock() ? "1" : "0") + (macroBeanArrayList.get(i).isHas_bond_left_rock() ? "1" : "0") + tmp12;
            }
        }
        // A group with one step (four digits) or no step is zero-filled to eight digits; tmp5
        // needs no such case because step 0 always exists, and leading zeros do not change the
        // parsed value.
        if (tmp6.length() < 8 || tmp6.equals("")) {
            if (tmp6.length() == 4) {
                tmp6 = "0000" + tmp6;
            } else {
                tmp6 = "00000000";
            }
        }
        if (tmp7.length() < 8 || tmp7.equals("")) {
            if (tmp7.length() == 4) {
                tmp7 = "0000" + tmp7;
            } else {
                tmp7 = "00000000";
            }
        }
        if (tmp8.length() < 8 || tmp8.equals("")) {
            if (tmp8.length() == 4) {
                tmp8 = "0000" + tmp8;
            } else {
                tmp8 = "00000000";
            }
        }
        if (tmp9.length() < 8 || tmp9.equals("")) {
            if (tmp9.length() == 4) {
                tmp9 = "0000" + tmp9;
            } else {
                tmp9 = "00000000";
            }
        }
        if (tmp10.length() < 8 || tmp10.equals("")) {
            if (tmp10.length() == 4) {
                tmp10 = "0000" + tmp10;
            } else {
                tmp10 = "00000000";
            }
        }
        if (tmp11.length() < 8 || tmp11.equals("")) {
            if (tmp11.length() == 4) {
                tmp11 = "0000" + tmp11;
            } else {
                tmp11 = "00000000";
            }
        }
        if (tmp12.length() < 8 || tmp12.equals("")) {
            if (tmp12.length() == 4) {
                tmp12 = "0000" + tmp12;
            } else {
                tmp12 = "00000000";
            }
        }

        // Byte 0 and the two times are parsed as decimal strings, and the flag bytes as binary.
        byte[] data = new byte[]{
                ByteUtil.int2Byte(Integer.parseInt(tmp0)),//0
                ByteUtil.int2Byte(Integer.parseInt(tmp1)),//等待时间
                ByteUtil.int2Byte(Integer.parseInt(tmp2)),//持续时间
                ByteUtil.int2Byte(Integer.parseInt(tmp3, 2)),//按键重复
                ByteUtil.int2Byte(Integer.parseInt(tmp4, 2)),//按键重复
                ByteUtil.int2Byte(Integer.parseInt(tmp5, 2)),
                ByteUtil.int2Byte(Integer.parseInt(tmp6, 2)),
                ByteUtil.int2Byte(Integer.parseInt(tmp7, 2)),
                ByteUtil.int2Byte(Integer.parseInt(tmp8, 2)),
                ByteUtil.int2Byte(Integer.parseInt(tmp9, 2)),
                ByteUtil.int2Byte(Integer.parseInt(tmp10, 2)),
                ByteUtil.int2Byte(Integer.parseInt(tmp11, 2)),
                ByteUtil.int2Byte(Integer.parseInt(tmp12, 2)),
        };

        return data;
    }

    /**
     * Here order is a step index, not a header value. Builds the five-byte record that
     * setMacroXYandTime reads: wait, duration, then the step's point in the 12-bit layout. Zero
     * times become 4, and the point is clamped in local copies, so the step itself is left as it
     * was.
     */
    public byte[] getMacroPointXY(int order) {
        int waitTime = macroBeanArrayList.get(order).getWaitTime();
        int durationTime = macroBeanArrayList.get(order).getDurationTime();
        if (waitTime == 0) {
            waitTime = 4;
        }
        if (durationTime == 0) {
            durationTime = 4;
        }
        int pointX = macroBeanArrayList.get(order).getButtonX() >= 0 ? macroBeanArrayList.get(order).getButtonX() : 0;
        int pointY = macroBeanArrayList.get(order).getButtonY() >= 0 ? macroBeanArrayList.get(order).getButtonY() : 0;
        pointX = pointX > 1200 ? 1200 : pointX;
        pointY = pointY > 2200 ? 2200 : pointY;

        String tempX = StringUtil.formatNumberDigit(Integer.toBinaryString(pointX), 12);
        String tempY = StringUtil.formatNumberDigit(Integer.toBinaryString(pointY), 12);
        byte[] range = new byte[]{
                ByteUtil.int2Byte(waitTime),//等待时间
                ByteUtil.int2Byte(durationTime),//持续时间
                ByteUtil.bit2Byte(tempX.substring(4, 12)),//x轴坐标
                ByteUtil.bit2Byte(tempY.substring(8, 12) + tempX.substring(0, 4)),//y轴坐标
                ByteUtil.bit2Byte(tempY.substring(0, 8))};
        return range;
    }

    /**
     * Rebuilds the macro list as group + 1 new steps, discarding the old ones, then applies
     * getMacroData0to13's header. data needs at least 13 entries, and group must be at most 15
     * because the flag arrays hold 16 slots. Times of steps other than step 0 stay as a new
     * MacroBean holds them until setMacroXYandTime fills them.
     */
    public void setMacro0to13Data(int[] data, int group, String is) {
        macroBeanArrayList.clear();
        for (int i = 0; i < group + 1; i++) {
            MacroBean macroBean = new MacroBean();
            macroBeanArrayList.add(macroBean);
        }

        //0
        String str1 = StringUtil.binaryString(data[0]);
        // The three leftmost characters of the 8-digit binary string are the effective, repeat and
        // synchronize flags, and the order bits after them are ignored.
        if ("1".equals(str1.substring(0, 1))) {
            isHasMacro = true;
        } else {
            isHasMacro = false;
        }
        if ("1".equals(str1.substring(1, 2))) {
            isRepeatMacro = true;
        } else {
            isRepeatMacro = false;
        }
        if ("1".equals(str1.substring(2, 3))) {
            isSynchronizationMacro = true;
        } else {
            isSynchronizationMacro = false;
        }

        //1
        macroBeanArrayList.get(0).setWaitTime(data[1]);
        //2
        macroBeanArrayList.get(0).setDurationTime(data[2]);

        String str3 = StringUtil.binaryString(data[3]);
        String str4 = StringUtil.binaryString(data[4]);

        String str5 = StringUtil.binaryString(data[5]);
        String str6 = StringUtil.binaryString(data[6]);
        String str7 = StringUtil.binaryString(data[7]);
        String str8 = StringUtil.binaryString(data[8]);
        String str9 = StringUtil.binaryString(data[9]);
        String str10 = StringUtil.binaryString(data[10]);
        String str11 = StringUtil.binaryString(data[11]);
        String str12 = StringUtil.binaryString(data[12]);

        // tmp13 lists data[3]'s bits from bit 0 upward, so tmp13[i] is step i's repeat flag; tmp14
        // does the same for steps 8-15 from data[4].
        String[] tmp13 = new String[]{
                str3.substring(7, 8),
                str3.substring(6, 7),
                str3.substring(5, 6),
                str3.substring(4, 5),
                str3.substring(3, 4),
                str3.substring(2, 3),
                str3.substring(1, 2),
                str3.substring(0, 1),
        };

        String[] tmp14 = new String[]{
                str4.substring(7, 8),
                str4.substring(6, 7),
                str4.substring(5, 6),
                str4.substring(4, 5),
                str4.substring(3, 4),
                str4.substring(2, 3),
                str4.substring(1, 2),
                str4.substring(0, 1),
        };

        // For each of bytes 5-12, bit 0 and bit 4 (characters 7 and 3) are the left rocker flags
        // of its even and odd step, and tmp16 takes bits 1 and 5 as the right flags, so index i in
        // both arrays is step i.
        String[] tmp15 = new String[]{
                str5.substring(7, 8), str5.substring(3, 4),
                str6.substring(7, 8), str6.substring(3, 4),
                str7.substring(7, 8), str7.substring(3, 4),
                str8.substring(7, 8), str8.substring(3, 4),
                str9.substring(7, 8), str9.substring(3, 4),
                str10.substring(7, 8), str10.substring(3, 4),
                str11.substring(7, 8), str11.substring(3, 4),
                str12.substring(7, 8), str12.substring(3, 4)
        };

        String[] tmp16 = new String[]{
                str5.substring(6, 7), str5.substring(2, 3),
                str6.substring(6, 7), str6.substring(2, 3),
                str7.substring(6, 7), str7.substring(2, 3),
                str8.substring(6, 7), str8.substring(2, 3),
                str9.substring(6, 7), str9.substring(2, 3),
                str10.substring(6, 7), str10.substring(2, 3),
                str11.substring(6, 7), str11.substring(2, 3),
                str12.substring(6, 7), str12.substring(2, 3)
        };

        // Steps 0-7 take their repeat flag from data[3] and steps 8-15 from data[4], and both
        // rocker flags come from the interleaved arrays.
        for (int i = 0; i < macroBeanArrayList.size(); i++) {
            if (i < 8) {
                macroBeanArrayList.get(i).setMacroRepeat(tmp13[i].equals("1"));
            } else {
                macroBeanArrayList.get(i).setMacroRepeat(tmp14[i - 8].equals("1"));
            }
            macroBeanArrayList.get(i).setHas_bond_left_rock(tmp15[i].equals("1"));
            macroBeanArrayList.get(i).setHas_bond_right_rock(tmp16[i].equals("1"));
        }

        // is must be non-null; "1" sets release-trigger and any other string clears it.
        if (is.equals("1")) {
            isReleaseTiggerMacro = true;
        } else {
            isReleaseTiggerMacro = false;
        }
    }

    public void setMacroXYandTime(int[] data, int group) {
        // Each five-value record in data fills step group + i in getMacroPointXY's layout: wait,
        // duration, then the point. The steps must already exist, so setMacro0to13Data runs first.
        // data's length must be a multiple of five, because a partial last record reads past the
        // array's end. Ten values with group 2 fill steps 2 and 3.
        for (int i = 0; i * 5 < data.length; i++) {
            macroBeanArrayList.get(group + i).setWaitTime(data[i * 5]);
            macroBeanArrayList.get(group + i).setDurationTime(data[i * 5 + 1]);

            // Record byte 3 splits as in setButtonByteData: its low nibble is the top of X and its
            // high nibble the bottom of Y.
            String str = StringUtil.formatNumberDigit(ByteUtil.byte2Bit(ByteUtil.int2Byte(data[i * 5 + 3])), 8);
            String tempX = str.substring(4, 8) + ByteUtil.byte2Bit(ByteUtil.int2Byte(data[i * 5 + 2]));
            String tempY = ByteUtil.byte2Bit(ByteUtil.int2Byte(data[i * 5 + 4])) + str.substring(0, 4);
            macroBeanArrayList.get(group + i).setButtonX(Integer.parseInt(tempX, 2));
            macroBeanArrayList.get(group + i).setButtonY(Integer.parseInt(tempY, 2));
        }
    }
}
