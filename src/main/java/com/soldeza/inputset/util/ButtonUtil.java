/*
 * Maps button codes, given as plain ints, to the small and big image resources that show them, and
 * converts codes between their paired forms. BUTTON_CODE, SMALL_BUTTON_RES and BIG_BUTTON_RES are
 * parallel arrays of 111 entries each. A code's index in BUTTON_CODE picks the resource at the
 * same index in the other two, so any entry added, removed or moved in one array must be matched
 * at the same index in the others. Codes above 0x7F are stored as negative bytes and are compared
 * through ByteUtil.byte2Int, which turns them back into values from 0 to 255. change3DMode and
 * is3DButton work on the same int codes without using the tables.
 */
package com.soldeza.inputset.util;

import android.util.Log;

import com.soldeza.inputset.R;

public class ButtonUtil {
    /**
     * Lookup keys in table order. From 0x01 to 0x5B, index i holds the code i+1; after that the
     * order is irregular. Because of this the index cannot be computed from the code, and the
     * lookup methods scan the array linearly. Values above 0x7F go through ByteUtil.int2Byte,
     * which keeps the low 8 bits; for example 0x92 is stored as -110.
     */
    private static final byte[] BUTTON_CODE = {
            0x01, 0x02, 0x03, 0x04,//A B X Y
            0x05, 0x06, 0x07, 0x08,//L1 R1 L2 R2
            0x09, 0x0A, 0x0B, 0x0C,//select start l3 r3
            0x0D, 0x0E, 0x0F, 0x10,//down up right left
            0x11, 0x12, 0x13, 0x14,//home l3d r3d l4
            0x15, 0x16, 0x17, 0x18,//r4 l5 r5 ml
            0x19, 0x1A, 0x1B, 0x1C,//mr mc m f1
            0x1D, 0x1E, 0x1F, 0x20,//f2 f3 f4 f5
            0x21, 0x22, 0x23, 0x24,//f6 f7 f8 f9
            0x25, 0x26, 0x27, 0x28,//f10 f11 f12 1
            0x29, 0x2A, 0x2B, 0x2C,//2 3 4 5
            0x2D, 0x2E, 0x2F, 0x30,//6 7 8 9
            0x31, 0x32, 0x33, 0x34,//0 Q W E
            0x35, 0x36, 0x37, 0x38,//R T Y U
            0x39, 0x3A, 0x3B, 0x3C,//I O P A
            0x3D, 0x3E, 0x3F, 0x40,//S D F G
            0x41, 0x42, 0x43, 0x44,//H J K L
            0x45, 0x46, 0x47, 0x48,//Z X C V
            0x49, 0x4A, 0x4B, 0x4C,//B N M Esc
            0x4D, 0x4E, 0x4F, 0x50, //Tab caps lshift lctrl
            0x51, 0x52, 0x53, 0x54, //lalt space ralt rctrl
            0x55, 0x56, 0x57, 0x58, //rshift lenter up down
            0x59, 0x5A, 0x5B, //left right renter
            ByteUtil.int2Byte(0x92), ByteUtil.int2Byte(0x93), ByteUtil.int2Byte(0x9b),//l3d r3d m
            ByteUtil.int2Byte(0xDC), ByteUtil.int2Byte(0x5E), ByteUtil.int2Byte(0x5D),
            ByteUtil.int2Byte(0x5F), 0x60, 0x61,
            0x62, 0x63, 0x64, 0x65,
            0x66, 0x67, 0x68, 0x69,
            0x6a, 0x6b, 0x6c
    };

    /**
     * Small images, index-aligned with BUTTON_CODE. For example, index 94 comes right after the
     * three 0x9x codes; it holds R.mipmap.sensor and pairs with code 0xDC.
     */
    private static final int[] SMALL_BUTTON_RES = {
            R.mipmap.ic_small_code_0x01_a, R.mipmap.ic_small_code_0x02_b, R.mipmap.ic_small_code_0x03_x, R.mipmap.ic_small_code_0x04_y,
            R.mipmap.ic_small_code_0x05_l1, R.mipmap.ic_small_code_0x06_r1, R.mipmap.ic_small_code_0x07_l2, R.mipmap.ic_small_code_0x08_r2,
            R.mipmap.ic_small_code_0x09_select, R.mipmap.ic_small_code_0x0a_start, R.mipmap.ic_small_code_0x0b_l3, R.mipmap.ic_small_code_0x0c_r3,
            R.mipmap.ic_small_code_0x0d_down, R.mipmap.ic_small_code_0x0e_up, R.mipmap.ic_small_code_0x0f_right, R.mipmap.ic_small_code_0x10_left,
            R.mipmap.ic_small_code_0x11_home, R.mipmap.ic_small_code_0x12_l3d, R.mipmap.ic_small_code_0x13_r3d, R.mipmap.ic_small_code_0x14_l4,
            R.mipmap.ic_small_code_0x15_r4, R.mipmap.ic_small_code_0x16_l5, R.mipmap.ic_small_code_0x17_r5, R.mipmap.ic_small_code_0x18_ml,
            R.mipmap.ic_small_code_0x19_mr, R.mipmap.ic_small_code_0x1a_mc, R.mipmap.ic_small_code_0x1b_m, R.mipmap.ic_small_code_0x1c_f1,
            R.mipmap.ic_small_code_0x1d_f2, R.mipmap.ic_small_code_0x1e_f3, R.mipmap.ic_small_code_0x1f_f4, R.mipmap.ic_small_code_0x20_f5,
            R.mipmap.ic_small_code_0x21_f6, R.mipmap.ic_small_code_0x22_f7, R.mipmap.ic_small_code_0x23_f8, R.mipmap.ic_small_code_0x24_f9,
            R.mipmap.ic_small_code_0x25_f10, R.mipmap.ic_small_code_0x26_f11, R.mipmap.ic_small_code_0x27_f12, R.mipmap.ic_small_code_0x28_1,
            R.mipmap.ic_small_code_0x29_2, R.mipmap.ic_small_code_0x2a_3, R.mipmap.ic_small_code_0x2b_4, R.mipmap.ic_small_code_0x2c_5,
            R.mipmap.ic_small_code_0x2d_6, R.mipmap.ic_small_code_0x2e_7, R.mipmap.ic_small_code_0x2f_8, R.mipmap.ic_small_code_0x30_9,
            R.mipmap.ic_small_code_0x31_0, R.mipmap.ic_small_code_0x32_q, R.mipmap.ic_small_code_0x33_w, R.mipmap.ic_small_code_0x34_e,
            R.mipmap.ic_small_code_0x35_r, R.mipmap.ic_small_code_0x36_t, R.mipmap.ic_small_code_0x37_y, R.mipmap.ic_small_code_0x38_u,
            R.mipmap.ic_small_code_0x39_i, R.mipmap.ic_small_code_0x3a_o, R.mipmap.ic_small_code_0x3b_p, R.mipmap.ic_small_code_0x3c_a,
            R.mipmap.ic_small_code_0x3d_s, R.mipmap.ic_small_code_0x3e_d, R.mipmap.ic_small_code_0x3f_f, R.mipmap.ic_small_code_0x40_g,
            R.mipmap.ic_small_code_0x41_h, R.mipmap.ic_small_code_0x42_j, R.mipmap.ic_small_code_0x43_k, R.mipmap.ic_small_code_0x44_l,
            R.mipmap.ic_small_code_0x45_z, R.mipmap.ic_small_code_0x46_x, R.mipmap.ic_small_code_0x47_c, R.mipmap.ic_small_code_0x48_v,
            R.mipmap.ic_small_code_0x49_b, R.mipmap.ic_small_code_0x4a_n, R.mipmap.ic_small_code_0x4b_m, R.mipmap.ic_small_code_0x4c_esc,
            R.mipmap.ic_small_code_0x4d_tab, R.mipmap.ic_small_code_0x4e_caps, R.mipmap.ic_small_code_0x4f_lshift, R.mipmap.ic_small_code_0x50_lctrl,
            R.mipmap.ic_small_code_0x51_lalt, R.mipmap.ic_small_code_0x52_space, R.mipmap.ic_small_code_0x53_ralt, R.mipmap.ic_small_code_0x54_rctrl,
            R.mipmap.ic_small_code_0x55_rshift, R.mipmap.ic_small_code_0x56_lenter, R.mipmap.ic_small_code_0x57_up, R.mipmap.ic_small_code_0x58_down,
            R.mipmap.ic_small_code_0x59_left, R.mipmap.ic_small_code_0x5a_right, R.mipmap.ic_small_code_0x5b_renter,
            R.mipmap.ic_small_code_0x92_l3d, R.mipmap.ic_small_code_0x93_r3d,R.mipmap.ic_small_code_0x9b_m,
            R.mipmap.sensor, R.mipmap.small_macro_add_img, R.mipmap.small_macro_reduce_img,R.mipmap.ic_small_code_0x5f_cap,
            R.mipmap.ic_small_code_0x60_tooble,R.mipmap.ic_small_code_0x61_ml,R.mipmap.ic_small_code_0x62_mr,
            R.mipmap.ic_small_code_0x63_modle,R.mipmap.ic_small_code_0x64_fn,R.mipmap.ic_small_code_0x65_sl,
            R.mipmap.ic_small_code_0x66_sr,R.mipmap.ic_small_code_0x67_m1,R.mipmap.ic_small_code_0x68_m2,
            R.mipmap.ic_small_code_0x69_m3,R.mipmap.ic_small_code_0x6a_m4,R.mipmap.ic_small_code_0x6b_m5,
            R.mipmap.ic_small_code_0x6c_m6
    };



    /**
     * Big images, index-aligned with BUTTON_CODE in the same way as SMALL_BUTTON_RES, so
     * R.mipmap.sensor again sits at index 94 and pairs with 0xDC.
     */
    private static final int[] BIG_BUTTON_RES = {
            R.mipmap.ic_big_code_0x01_a1, R.mipmap.ic_big_code_0x02_b, R.mipmap.ic_big_code_0x03_x, R.mipmap.ic_big_code_0x04_y,
            R.mipmap.ic_big_code_0x05_l1, R.mipmap.ic_big_code_0x06_r1, R.mipmap.ic_big_code_0x07_l2, R.mipmap.ic_big_code_0x08_r2,
            R.mipmap.ic_big_code_0x09_select, R.mipmap.ic_big_code_0x0a_start, R.mipmap.ic_big_code_0x0b_l3, R.mipmap.ic_big_code_0x0c_r3,
            R.mipmap.ic_big_code_0x0d_down, R.mipmap.ic_big_code_0x0e_up, R.mipmap.ic_big_code_0x0f_right, R.mipmap.ic_big_code_0x10_left,
            R.mipmap.ic_big_code_0x11_home, R.mipmap.ic_big_code_0x12_l3d, R.mipmap.ic_big_code_0x13_r3d, R.mipmap.ic_big_code_0x14_l4,
            R.mipmap.ic_big_code_0x15_r4, R.mipmap.ic_big_code_0x16_l5, R.mipmap.ic_big_code_0x17_r5, R.mipmap.ic_big_code_0x18_ml,
            R.mipmap.ic_big_code_0x19_mr, R.mipmap.ic_big_code_0x1a_mc, R.mipmap.ic_big_code_0x1b_m, R.mipmap.ic_big_code_0x1c_f1,
            R.mipmap.ic_big_code_0x1d_f2, R.mipmap.ic_big_code_0x1e_f3, R.mipmap.ic_big_code_0x1f_f4, R.mipmap.ic_big_code_0x20_f5,
            R.mipmap.ic_big_code_0x21_f6, R.mipmap.ic_big_code_0x22_f7, R.mipmap.ic_big_code_0x23_f8, R.mipmap.ic_big_code_0x24_f9,
            R.mipmap.ic_big_code_0x25_f10, R.mipmap.ic_big_code_0x26_f11, R.mipmap.ic_big_code_0x27_f12, R.mipmap.ic_big_code_0x28_1,
            R.mipmap.ic_big_code_0x29_2, R.mipmap.ic_big_code_0x2a_3, R.mipmap.ic_big_code_0x2b_4, R.mipmap.ic_big_code_0x2c_5,
            R.mipmap.ic_big_code_0x2d_6, R.mipmap.ic_big_code_0x2e_7, R.mipmap.ic_big_code_0x2f_8, R.mipmap.ic_big_code_0x30_9,
            R.mipmap.ic_big_code_0x31_0, R.mipmap.ic_big_code_0x32_q, R.mipmap.ic_big_code_0x33_w, R.mipmap.ic_big_code_0x34_e,
            R.mipmap.ic_big_code_0x35_r, R.mipmap.ic_big_code_0x36_t, R.mipmap.ic_big_code_0x37_y, R.mipmap.ic_big_code_0x38_u,
            R.mipmap.ic_big_code_0x39_i, R.mipmap.ic_big_code_0x3a_o, R.mipmap.ic_big_code_0x3b_p, R.mipmap.ic_big_code_0x3c_a,
            R.mipmap.ic_big_code_0x3d_s, R.mipmap.ic_big_code_0x3e_d, R.mipmap.ic_big_code_0x3f_f, R.mipmap.ic_big_code_0x40_g,
            R.mipmap.ic_big_code_0x41_h, R.mipmap.ic_big_code_0x42_j, R.mipmap.ic_big_code_0x43_k, R.mipmap.ic_big_code_0x44_l,
            R.mipmap.ic_big_code_0x45_z, R.mipmap.ic_big_code_0x46_x, R.mipmap.ic_big_code_0x47_c, R.mipmap.ic_big_code_0x48_v,
            R.mipmap.ic_big_code_0x49_b, R.mipmap.ic_big_code_0x4a_n, R.mipmap.ic_big_code_0x4b_m, R.mipmap.ic_big_code_0x4c_esc,
            R.mipmap.ic_big_code_0x4d_tab, R.mipmap.ic_big_code_0x4e_caps, R.mipmap.ic_big_code_0x4f_lshift, R.mipmap.ic_big_code_0x50_lctrl,
            R.mipmap.ic_big_code_0x51_lalt, R.mipmap.ic_big_code_0x52_space, R.mipmap.ic_big_code_0x53_ralt, R.mipmap.ic_big_code_0x54_rctrl,
            R.mipmap.ic_big_code_0x55_rshift, R.mipmap.ic_big_code_0x56_lenter, R.mipmap.ic_big_code_0x57_up, R.mipmap.ic_big_code_0x58_down,
            R.mipmap.ic_big_code_0x59_left, R.mipmap.ic_big_code_0x5a_right, R.mipmap.ic_big_code_0x5b_renter,
            R.mipmap.ic_big_code_0x92_l3d, R.mipmap.ic_big_code_0x93_r3d,R.mipmap.ic_big_code_0x9b_m,
            R.mipmap.sensor, R.mipmap.macro_add_img, R.mipmap.macro_reduce_img,R.mipmap.ic_big_code_0x5f_cap,
            R.mipmap.ic_big_code_0x60_tooble,R.mipmap.ic_big_code_0x61_ml,R.mipmap.ic_big_code_0x62_mr,
            R.mipmap.ic_big_code_0x63_modle,R.mipmap.ic_big_code_0x64_fn,R.mipmap.ic_big_code_0x65_sl,
            R.mipmap.ic_big_code_0x66_sr,R.mipmap.ic_big_code_0x67_m1,R.mipmap.ic_big_code_0x68_m2,
            R.mipmap.ic_big_code_0x69_m3,R.mipmap.ic_big_code_0x6a_m4,R.mipmap.ic_big_code_0x6b_m5,
            R.mipmap.ic_big_code_0x6c_m6
    };

    /**
     * Thirty-two macro images ordered by the number in their names, so index 0 holds macro_1_img
     * and index 31 holds macro_32_img. No method in this class reads this array.
     */
    public static final int[] MACRO_NUMBER = {
            R.mipmap.macro_1_img, R.mipmap.macro_2_img, R.mipmap.macro_3_img, R.mipmap.macro_4_img,
            R.mipmap.macro_5_img, R.mipmap.macro_6_img, R.mipmap.macro_7_img, R.mipmap.macro_8_img,
            R.mipmap.macro_9_img, R.mipmap.macro_10_img, R.mipmap.macro_11_img, R.mipmap.macro_12_img,
            R.mipmap.macro_13_img, R.mipmap.macro_14_img, R.mipmap.macro_15_img, R.mipmap.macro_16_img,
            R.mipmap.macro_17_img, R.mipmap.macro_18_img, R.mipmap.macro_19_img, R.mipmap.macro_20_img,
            R.mipmap.macro_21_img, R.mipmap.macro_22_img, R.mipmap.macro_23_img, R.mipmap.macro_24_img,
            R.mipmap.macro_25_img, R.mipmap.macro_26_img, R.mipmap.macro_27_img, R.mipmap.macro_28_img,
            R.mipmap.macro_29_img, R.mipmap.macro_30_img, R.mipmap.macro_31_img, R.mipmap.macro_32_img
    };

    /**
     * Returns the small image for code no. It scans BUTTON_CODE for the first entry whose unsigned
     * value equals no and takes SMALL_BUTTON_RES at that index. For no = 0x92, the stored byte
     * -110 reads back as 146 and matches at index 91. A code not in the table falls through to the
     * fallback image; this includes negative values and values above 0xFF.
     */
    public static int getButtonSmallRes(int no) {
        // Logs each requested code under the tag "rrrr" on every call, before the lookup runs.
        Log.d("rrrr","no=="+no);
        for (int i = 0; i < BUTTON_CODE.length; i++) {
            // The unsigned conversion is required here, because comparing no with the raw signed
            // byte would never match codes of 0x80 and above.
            if (no == ByteUtil.byte2Int(BUTTON_CODE[i])) {
                return SMALL_BUTTON_RES[i];
            }
        }
        // Reached when no entry in the table matches no.
        return R.mipmap.ic_small_no_button;
    }

    /**
     * Runs the same scan as getButtonSmallRes but returns the entry from BIG_BUTTON_RES. It writes
     * no log.
     */
    public static int getButtonBigRes(int no) {
        for (int i = 0; i < BUTTON_CODE.length; i++) {
            if (no == ByteUtil.byte2Int(BUTTON_CODE[i])) {
                return BIG_BUTTON_RES[i];
            }
        }
        // Fallback for unknown codes, the big counterpart of the small one.
        return R.mipmap.ic_big_no_button;
    }

    /**
     * Swaps a code between its two forms, which differ only in bit 0x80. The pairs are 0x12 and
     * 0x92, 0x13 and 0x93, and 0x1B and 0x9B. Calling it twice returns the original code.
     */
    public static int change3DMode(int no) {
        int newModeNo;
        switch (no) {
            case 0x12:
                newModeNo = 0x92;
                break;
            case 0x13:
                newModeNo = 0x93;
                break;
            case 0x1B:
                newModeNo = 0x9B;
                break;
            case 0x92:
                newModeNo = 0x12;
                break;
            case 0x93:
                newModeNo = 0x13;
                break;
            case 0x9B:
                newModeNo = 0x1B;
                break;
            // Every value outside the six paired codes comes back unchanged, including 0xDC, which
            // is in BUTTON_CODE but has no pair.
            default:
                newModeNo = no;
                break;

        }
        return newModeNo;
    }

    /**
     * Returns true for the six codes that change3DMode swaps, and also for 0xDC, which has no swap
     * partner.
     */
    public static boolean is3DButton(int no) {
        // byte2Int((byte) 0xDC) evaluates to 220, the same value as the plain literal 0xDC.
        if (no == 0x12 || no == 0x92 || no == 0x13 || no == 0x93 || no == 0x1B || no == 0x9B || no == ByteUtil.byte2Int((byte) 0xDC)) {
            return true;
        }
        return false;
    }
}
