/*
 * Maps a color value to a bar position from 0 to 100 in two steps: binarysearchKey negates its
 * argument and snaps it to the nearest entry of a 101-value table, and byColorValueToBarPosition
 * turns that entry into a position. The table is sorted in place on every search call, so after
 * the first call its order no longer matches the order it is written in. The position lookup
 * therefore does not read the array; its switch hard-codes the index each entry has in the array
 * as written. A raw value that is not a table entry yields 0 from the position lookup, so the
 * search result is the argument that fits it.
 */
package com.soldeza.inputset.host.util;

import android.util.Log;

import java.util.Arrays;

public class LightingBarPosition {
    /**
     * Shared lookup table of 101 values, written with 16777216 at index 0 and 1 at index 100. The
     * field is static and mutable, so once binarysearchKey sorts it ascending, that order stays
     * for the life of the class.
     */
    private static int[] colorValues = new int[]
            {16777216, 15986927, 15262175, 14471886, 13747133, 12956845, 12232092, 11441803,
                    10717051, 9668476, 8490630, 7378320, 6200474, 5022373, 3844527, 2732217, 1554371, 1031621, 1687734, 2409640,
                    3065753, 3787659, 4443772, 5165421, 5821791, 6543440, 7263055, 7982671, 8702286, 9487438, 10207053,
                    10926668, 11646284, 12365899, 12953414, 13409342, 13865527, 14321455, 14843176, 15299104, 15755289,
                    16211217, 16537360, 16537885, 16603946, 16604727, 16670788, 16671313, 16671838, 16738155, 16738680,
                    15623295, 14573191, 13457806, 12342166, 11292317, 10176933, 9061292, 8011444, 7027127, 6108345, 5189563,
                    4270781, 3352254, 2433472, 1514690, 595908, 6087, 8654, 11222, 13789, 16356, 18923, 21490, 24057, 26624,
                    1077239, 2127855, 3178470, 4229085, 5279701, 6330316, 7446468, 8497083, 8627377, 8362919, 8033180, 7768722,
                    7438728, 7174270, 6844531, 6580073, 6118750, 5329234, 4605511, 3815995, 3092272, 2302756, 1513240, 789517,
                    1}
            ;

    // 二分查找算法（如果查找的数或者和需要查找的数相邻的数不存在数组中，那么就取与需要查找数差值绝对值最小的那个数）
    public static int binarysearchKey(int target) {
        int l = 0;
        // 传入的颜色值取反后再查找
        int targetNum = 0 - target;
        Log.d("zzzzz6", "targetNum=" + targetNum + "  colorValues.size=" + colorValues.length);
        // Binary search needs ascending order, so the sort runs on every call and rewrites the
        // shared array. After the first call the array is already sorted, so later sorts leave the
        // order as it is.
        Arrays.sort(colorValues);//排列数组中元素为升序
        int h = colorValues.length - 1;
        // l and h start at the two ends of the array. If the target equals a middle entry, the
        // method returns at once and skips the closest-value step.
        while (l != h) {
            int m = (h + l) / 2;//折半
            int differ = h - l;
            int currentKey = colorValues[m];
            if (targetNum == currentKey) {//找到与查找的数相等的数
                return currentKey;
            }
            if (targetNum > currentKey) {//去右边找
                // Setting l = m, not m + 1, means that once l has moved, colorValues[l] stays
                // below the target. When the loop ends, the target therefore lies between
                // colorValues[l] and colorValues[h].
                l = m;
            } else {//去左边找
                h = m;
            }
            // differ is the width before this step. At width 1 the two entries are adjacent, and
            // another pass would compute m = l again without progress, so the loop breaks. A width
            // of 2 narrows to 1 here and breaks on the next pass.
            if (differ <= 1) {//只有相邻的两个数时，不再继续折半
                break;
            }
        }
        int closest = colorValues[h];
        int lowValue = colorValues[l];
        // The lower neighbour wins when the target is at least half the gap below the upper one,
        // so an exact midpoint goes to the lower entry. The halving is integer division, so for an
        // odd gap the threshold rounds down. When l equals h both values are the same, and that
        // entry is returned.
        if (Math.abs((closest - lowValue) / 2) <= Math.abs(closest - targetNum)) {//在二者之间取差值较小的那个数
            closest = lowValue;
        }
        System.out.println("和要查找的数：" + targetNum + "最接近的数：" + closest);
        Log.d("zzzzz5", "要查找的数targetNum=" + targetNum + " 最接近的数= " + closest);
        return closest;
    }

    /**
     * Returns the position of an exact table entry, from 1 to 100. Any other value falls to
     * default and returns 0, and so does the first entry, 16777216, which has no case; 0 is also
     * that entry's index in the array as written.
     */
    public static int byColorValueToBarPosition(int colorValue) {
        int dataCount = 0;
        // Cases are listed in ascending value order, not position order. For example, the run 6087
        // → 67 through 26624 → 75 is the stretch the table holds at indexes 67 to 75 as written.
        switch (colorValue) {
            case 1:
                dataCount = 100;
                break;
            case 6087:
                dataCount = 67;
                break;
            case 8654:
                dataCount = 68;
                break;
            case 11222:
                dataCount = 69;
                break;
            case 13789:
                dataCount = 70;
                break;
            case 16356:
                dataCount = 71;
                break;
            case 18923:
                dataCount = 72;
                break;
            case 21490:
                dataCount = 73;
                break;
            case 24057:
                dataCount = 74;
                break;
            case 26624:
                dataCount = 75;
                break;
            case 595908:
                dataCount = 66;
                break;
            case 789517:
                dataCount = 99;
                break;
            case 1031621:
                dataCount = 17;
                break;
            case 1077239:
                dataCount = 76;
                break;
            case 1513240:
                dataCount = 98;
                break;
            case 1514690:
                dataCount = 65;
                break;
            case 1554371:
                dataCount = 16;
                break;
            case 1687734:
                dataCount = 18;
                break;
            case 2127855:
                dataCount = 77;
                break;
            case 2302756:
                dataCount = 97;
                break;
            case 2409640:
                dataCount = 19;
                break;
            case 2433472:
                dataCount = 64;
                break;
            case 2732217:
                dataCount = 15;
                break;
            case 3065753:
                dataCount = 20;
                break;
            case 3092272:
                dataCount = 96;
                break;
            case 3178470:
                dataCount = 78;
                break;
            case 3352254:
                dataCount = 63;
                break;
            case 3787659:
                dataCount = 21;
                break;
            case 3815995:
                dataCount = 95;
                break;
            case 3844527:
                dataCount = 14;
                break;
            case 4229085:
                dataCount = 79;
                break;
            case 4270781:
                dataCount = 62;
                break;
            case 4443772:
                dataCount = 22;
                break;
            case 4605511:
                dataCount = 94;
                break;
            case 5022373:
                dataCount = 13;
                break;
            case 5165421:
                dataCount = 23;
                break;
            case 5189563:
                dataCount = 61;
                break;
            case 5279701:
                dataCount = 80;
                break;
            case 5329234:
                dataCount = 93;
                break;
            case 5821791:
                dataCount = 24;
                break;
            case 6108345:
                dataCount = 60;
                break;
            case 6118750:
                dataCount = 92;
                break;
            case 6200474:
                dataCount = 12;
                break;
            case 6330316:
                dataCount = 81;
                break;
            case 6543440:
                dataCount = 25;
                break;
            case 6580073:
                dataCount = 91;
                break;
            case 6844531:
                dataCount = 90;
                break;
            case 7027127:
                dataCount = 59;
                break;
            case 7174270:
                dataCount = 89;
                break;
            case 7263055:
                dataCount = 26;
                break;
            case 7378320:
                dataCount = 11;
                break;
            case 7438728:
                dataCount = 88;
                break;
            case 7446468:
                dataCount = 82;
                break;
            case 7768722:
                dataCount = 87;
                break;
            case 7982671:
                dataCount = 27;
                break;
            case 8011444:
                dataCount = 58;
                break;
            case 8033180:
                dataCount = 86;
                break;
            case 8362919:
                dataCount = 85;
                break;
            case 8490630:
                dataCount = 10;
                break;
            case 8497083:
                dataCount = 83;
                break;
            case 8627377:
                dataCount = 84;
                break;
            case 8702286:
                dataCount = 28;
                break;
            case 9061292:
                dataCount = 57;
                break;
            case 9487438:
                dataCount = 29;
                break;
            case 9668476:
                dataCount = 9;
                break;
            case 10176933:
                dataCount = 56;
                break;
            case 10207053:
                dataCount = 30;
                break;
            case 10717051:
                dataCount = 8;
                break;
            case 10926668:
                dataCount = 31;
                break;
            case 11292317:
                dataCount = 55;
                break;
            case 11441803:
                dataCount = 7;
                break;
            case 11646284:
                dataCount = 32;
                break;
            case 12232092:
                dataCount = 6;
                break;
            case 12342166:
                dataCount = 54;
                break;
            case 12365899:
                dataCount = 33;
                break;
            case 12953414:
                dataCount = 34;
                break;
            case 12956845:
                dataCount = 5;
                break;
            case 13409342:
                dataCount = 35;
                break;
            case 13457806:
                dataCount = 53;
                break;
            case 13747133:
                dataCount = 4;
                break;
            case 13865527:
                dataCount = 36;
                break;
            case 14321455:
                dataCount = 37;
                break;
            case 14471886:
                dataCount = 3;
                break;
            case 14573191:
                dataCount = 52;
                break;
            case 14843176:
                dataCount = 38;
                break;
            case 15262175:
                dataCount = 2;
                break;
            case 15299104:
                dataCount = 39;
                break;
            case 15623295:
                dataCount = 51;
                break;
            case 15755289:
                dataCount = 40;
                break;
            case 15986927:
                dataCount = 1;
                break;
            case 16211217:
                dataCount = 41;
                break;
            case 16537360:
                dataCount = 42;
                break;
            case 16537885:
                dataCount = 43;
                break;
            case 16603946:
                dataCount = 44;
                break;
            case 16604727:
                dataCount = 45;
                break;
            case 16670788:
                dataCount = 46;
                break;
            case 16671313:
                dataCount = 47;
                break;
            case 16671838:
                dataCount = 48;
                break;
            case 16738155:
                dataCount = 49;
                break;
            case 16738680:
                dataCount = 50;
                break;
            // No match leaves dataCount at its initial 0.
            default:
                break;
        }
        return dataCount;
    }

}
