/*
 * Converts a turbo rate among three forms: hertz, a slider position from 0 to 16, and a
 * press-and-release time in milliseconds. The tables agree for 1 to 17 Hz, so 10 Hz maps to
 * progress 9 and to 100 ms, and each of those maps back to 10 Hz. Values outside the tables fall
 * to a fixed default that differs per method, so a round trip through an unlisted value need not
 * return it.
 */
package com.soldeza.inputset.host.util;

public class ToobleUtil {
    //根据 HZ 获取播放速度位置
    public static int byHZtoProgress(int HZ) {
        // Rates 1 to 17 map to progress equal to the rate minus 1. 20, 25 and 33 share progress
        // 14, 15 and 16 with 15, 16 and 17 Hz, and any other rate gives 0.
        switch (HZ) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                return 10;
            case 12:
                return 11;
            case 13:
                return 12;
            case 14:
                return 13;
            case 15:
                return 14;
            case 16:
                return 15;
            case 17:
                return 16;
            // Example: 20 Hz gives progress 14, and byProgressToTime(14) then gives 50 ms, the
            // time listed for 15 Hz.
            case 20:
                return 14;
            case 25:
                return 15;
            case 33:
                return 16;
            default:
                return 0;
        }
    }

    //根据HZ 获取按下 和 抬起时间
    public static int byHZtoTime(int HZ) {
        // Times for 1 to 17 Hz come from the table rather than a formula; for example, 3 Hz gives
        // 330 and 6 Hz gives 160, not 1000 divided by the rate.
        switch (HZ) {
            case 1:
                return 1000;
            case 2:
                return 500;
            case 3:
                return 330;
            case 4:
                return 250;
            case 5:
                return 200;
            case 6:
                return 160;
            case 7:
                return 140;
            case 8:
                return 120;
            case 9:
                return 110;
            case 10:
                return 100;
            case 11:
                return 90;
            case 12:
                return 80;
            case 13:
                return 70;
            case 14:
                return 60;
            case 15:
                return 50;
            case 16:
                return 40;
            case 17:
                return 30;
            // 20, 25 and 33 Hz are not listed in this table. Like any other unlisted rate they get
            // 80 ms, the time listed for 12 Hz.
            default:
                return 80;
        }
    }

    //根据播放速度progress 获取按下和抬起时间
    public static int byProgressToTime(int progress) {
        // Gives the same times as byHZtoTime, indexed by progress 0 to 16. Any other progress,
        // negative values included, yields 0 rather than a default time.
        if (progress == 0) {
            return 1000;
        } else if (progress == 1) {
            return 500;
        } else if (progress == 2) {
            return 330;
        } else if (progress == 3) {
            return 250;
        } else if (progress == 4) {
            return 200;
        } else if (progress == 5) {
            return 160;
        } else if (progress == 6) {
            return 140;
        } else if (progress == 7) {
            return 120;
        } else if (progress == 8) {
            return 110;
        } else if (progress == 9) {
            return 100;
        } else if (progress == 10) {
            return 90;
        } else if (progress == 11) {
            return 80;
        } else if (progress == 12) {
            return 70;
        } else if (progress == 13) {
            return 60;
        } else if (progress == 14) {
            return 50;
        } else if (progress == 15) {
            return 40;
        } else if (progress == 16) {
            return 30;
        } else {
            return 0;
        }

    }

    //根据按下和抬起 时间 获取 HZ
    public static int byTimeToHz(int time) {
        // Exact inverse of byHZtoTime for its 17 listed times. A time between entries, such as 85,
        // is not rounded and falls to the default.
        switch (time) {
            case 1000:
                return 1;
            case 500:
                return 2;
            case 330:
                return 3;
            case 250:
                return 4;
            case 200:
                return 5;
            case 160:
                return 6;
            case 140:
                return 7;
            case 120:
                return 8;
            case 110:
                return 9;
            case 100:
                return 10;
            case 90:
                return 11;
            case 80:
                return 12;
            case 70:
                return 13;
            case 60:
                return 14;
            case 50:
                return 15;
            case 40:
                return 16;
            case 30:
                return 17;
            // Unlisted times give 12 Hz, which matches the 80 ms default of byHZtoTime.
            default:
                return 12;
        }
    }


    //根据按下和播抬起 获取 速度 progress
    public static int byTimeToProgress(int time) {
        // Inverse of byProgressToTime. Unlisted times give progress 0, the 1000 ms entry, whereas
        // byTimeToHz defaults to 12 Hz, which is progress 11.
        switch (time) {
            case 1000:
                return 0;
            case 500:
                return 1;
            case 330:
                return 2;
            case 250:
                return 3;
            case 200:
                return 4;
            case 160:
                return 5;
            case 140:
                return 6;
            case 120:
                return 7;
            case 110:
                return 8;
            case 100:
                return 9;
            case 90:
                return 10;
            case 80:
                return 11;
            case 70:
                return 12;
            case 60:
                return 13;
            case 50:
                return 14;
            case 40:
                return 15;
            case 30:
                return 16;
            default:
                return 0;
        }
    }
}
