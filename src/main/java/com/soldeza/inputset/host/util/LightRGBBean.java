/*
 * Matches an arbitrary RGB colour to the closest entry of a fixed palette and returns that entry's
 * index. getNearEastColorPos measures every palette row with getColorDistance and picks the
 * smallest distance. The palette is read-only and shared through a lazily created instance.
 */
package com.soldeza.inputset.host.util;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 该类是生成颜色库和 根据参考颜色获取颜色库中最相近的颜色位置的工具类
 */
public class LightRGBBean {

    private static final String PREFERENCE_NAME = "config";
    private static LightRGBBean instance;

    public static LightRGBBean getInstance()
    {
        if (instance == null)
        {
            // The String constant serves as the lock for the second null check.
            synchronized (PREFERENCE_NAME){
                //为了避免同步带来的性能资源消耗，最好判断两次
                if(instance == null) {
                    instance= new LightRGBBean();
                }
            }
        }
        return instance;
    }

    /**
     * Each row is {r, g, b}, and callers receive row indexes, so inserting, removing or reordering
     * rows changes the positions they get.
     */
    private int[][] rgb_s = new int[][] {
            {255, 0, 0},
            {255, 9, 0},
            {255, 18, 0},
            {255, 27, 0},
            {255, 36, 0},
            {255, 45, 0},
            {255, 54, 0},
            {255, 63, 0},
            {255, 72, 0},
            {255, 81, 0},
            {255, 90, 0},
            {255, 99, 0},
            {255, 108, 0},
            {255, 116, 0},
            {255, 125, 0},
            {255, 134, 0},
            {255, 143, 0},
            {255, 152, 0},
            {255, 161, 0},
            {255, 170, 0},
            {255, 179, 0},
            {255, 188, 0},
            {255, 197, 0},
            {255, 205, 0},
            {255, 214, 0},
            {255, 223, 0},
            {255, 232, 0},
            {255, 241, 0},
            {255, 250, 0},
            {252, 253, 1},
            {244, 249, 3},
            {236, 245, 5},
            {228, 240, 7},
            {220, 236, 10},
            {212, 232, 12},
            {204, 228, 14},
            {196, 223, 16},
            {188, 219, 18},
            {180, 215, 20},
            {173, 210, 23},
            {165, 206, 25},
            {157, 202, 27},
            {149, 198, 29},
            {141, 195, 31},
            {131, 199, 29},
            {121, 203, 26},
            {111, 207, 24},
            {101, 212, 22},
            {91, 216, 20},
            {81, 220, 18},
            {71, 225, 16},
            {61, 229, 13},
            {51, 233, 11},
            {41, 237, 9},
            {31, 242, 7},
            {21, 246, 5},
            {11, 250, 2},
            {1, 254, 0},
            {0, 255, 15},
            {0, 255, 33},
            {0, 255, 51},
            {0, 255, 69},
            {0, 255, 87},
            {0, 255, 105},
            {0, 255, 122},
            {0, 255, 140},
            {0, 255, 158},
            {0, 255, 176},
            {0, 255, 194},
            {0, 255, 212},
            {0, 255, 230},
            {0, 255, 247},
            {0, 245, 255},
            {0, 227, 255},
            {0, 209, 255},
            {0, 191, 255},
            {0, 173, 255},
            {0, 156, 255},
            {0, 138, 255},
            {0, 120, 255},
            {0, 102, 255},
            {0, 84, 255},
            {0, 66, 255},
            {0, 48, 255},
            {0, 31, 255},
            {0, 13, 255},
            {3, 0, 255},
            {12, 0, 255},
            {20, 0, 255},
            {29, 0, 255},
            {38, 0, 255},
            {47, 0, 255},
            {56, 0, 255},
            {65, 0, 255},
            {74, 0, 255},
            {83, 0, 255},
            {92, 0, 255},
            {101, 0, 255},
            {110, 0, 255},
            {119, 0, 255},
            {128, 0, 255},
    };

    /**
     * 获取颜色库中某个位置的颜色和参考颜色的距离
     * @param rbg_r r
     * @param rbg_g g
     * @param rbg_b b
     * @param each_pos_rgb 位置颜色
     * @return 距离
     */
    public double getColorDistance(int rbg_r, int rbg_g, int rbg_b,
                                   int[] each_pos_rgb)
    {
        // Red and blue differences are weighted by the mean red of the two colours, (512 +
        // rmean)/256 and (767 − rmean)/256, and green by 4; the shifts by 8 do the division by
        // 256. Example: reference (255, 0, 0) against row {255, 9, 0} gives rmean 255, r 0, g −9
        // and b 0, so the result is sqrt(4·81) = 18.
        long rmean = ((long) rbg_r + each_pos_rgb[0]) / 2;
        long r = (long) rbg_r - each_pos_rgb[0];
        long g = (long) rbg_g - each_pos_rgb[1];
        long b = (long) rbg_b - each_pos_rgb[2];
        return Math.sqrt(((((512 + rmean) * r * r) >> 8) + 4 * g * g + (((767 - rmean) * b * b) >> 8)));
    }

    /**
     * 获取和参考颜色最近的颜色库中最相近的颜色位置
     * @param rbg_r r
     * @param rbg_g g
     * @param rbg_b b
     * @return 最相近的位置
     */
    public int getNearEastColorPos(int rbg_r, int rbg_g, int rbg_b){
        ArrayList<Double> distances = new ArrayList<>();
        distances.clear();
        // One distance per palette row, so a list index equals a palette index.
        for (int i = 0; i < rgb_s.length; i++)
        {
            distances.add(getColorDistance(rbg_r, rbg_g, rbg_b, rgb_s[i]));
        }
        // indexOf returns the first index holding the minimum, so ties go to the lowest row.
        // Example: (255, 0, 0) matches row 0 exactly at distance 0 and returns 0.
        int pos = distances.indexOf(Collections.min(distances));
        return pos == -1?0:pos;
    }
}
