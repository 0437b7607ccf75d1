/*
 * Converts between Java's signed bytes and other forms: their unsigned int values from 0 to 255,
 * binary strings, and UTF-8 text. The array and list forms apply byte2Int to each element in turn.
 */
package com.soldeza.inputset.util;

import java.util.ArrayList;
import java.util.List;

public class ByteUtil {
    /**
     * Keeps only the low 8 bits, so 0x92 becomes -110.
     */
    public static byte int2Byte(int i){
        return (byte) i;
    }

    /**
     * Returns the unsigned value of b, from 0 to 255. A negative byte widens to an int with its
     * high bits set, so for those the method adds 128 to bits 0 to 6. For example, -110 has low
     * bits 0x12, giving 128 + 18 = 146.
     */
    public static int byte2Int(byte b){
        int value = 0;
        int temp = (int) b;
        boolean high = (temp & 0x80) != 0;
        if(high){
            value = 128
                    + ((temp & 0x40) != 0?64:0)
                    + ((temp & 0x20) != 0?32:0)
          + ((temp & 0x10) != 0?16:0)
           + ((temp & 0x08) != 0?8:0)
         + ((temp & 0x04) != 0?4:0)
         + ((temp & 0x02) != 0?2:0)
            + ((temp & 0x01) != 0?1:0);
        }else{
            value = temp;
        }
        return value;
    }

    public static int[] byte2Int(byte[] b) {
        int[] ints = new int[b.length];
        for (int i = 0; i < ints.length; i++) {
           ints[i] = byte2Int(b[i]);
        }
        return ints;
    }

    /**
     * Returns a new list of the unsigned values, in the order of b.
     */
    public static List<Integer> byte2List(byte[] b) {
        List<Integer> list = new ArrayList<>();
        int[] ints = new int[b.length];
        for (int i = 0; i < ints.length; i++) {
            list.add(byte2Int(b[i]));
        }
        return list;
    }

    /**
     * Builds eight '0'/'1' characters, most significant bit first. Masking each shift with 0x1
     * keeps sign extension out of the result, so -110 gives "10010010".
     */
    public static String byte2Bit(byte b) {
        return  String.valueOf( (b >> 7) & 0x1)
                + String.valueOf((b >> 6) & 0x1)
                + String.valueOf( (b >> 5) & 0x1)
                + String.valueOf((b >> 4) & 0x1)
                + String.valueOf((b >> 3) & 0x1)
                + String.valueOf((b >> 2) & 0x1)
                + String.valueOf( (b >> 1) & 0x1)
                + String.valueOf((b >> 0) & 0x1);
    }

    /**
     * Returns 0 for null or for any length other than 4 or 8. Characters other than '0' and '1'
     * make Integer.parseInt throw.
     */
    public static byte bit2Byte(String  bit){
        if(bit == null) return 0;
        int length = bit.length();
        if(length != 4 && length != 8) return 0;
        byte b;
        boolean high;
        if(length == 8){
            high = bit.charAt(0) == '0';
            if(high){
                b = (byte)Integer.parseInt(bit, 2);
            }else{
                // An 8-character string that starts with '1' parses to a value from 128 to 255;
                // subtracting 256 gives the signed byte. For example, "10010010" gives 146 - 256 =
                // -110.
                b = (byte)(Integer.parseInt(bit, 2) - 256);
            }
        }else{
            b = (byte)Integer.parseInt(bit, 2);
        }
        return b;
    }


    /**
     * Keeps only the low 8 bits of each int and decodes the resulting bytes as UTF-8, so {72, 105}
     * gives "Hi". If decoding throws, the method prints the stack trace and returns the empty
     * string.
     */
    public static String intToString(int temp[]) {
        char[] c = new char[temp.length];
        byte[] t = new byte[c.length];
        int k = 0;
        for (int tep : temp)
            c[k++] = (char) tep;
        for (int m = 0; m < t.length; m++) {
            t[m] = (byte) c[m];

        }
        String tmp = "";
        try {
            tmp = new String(t, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }
}
