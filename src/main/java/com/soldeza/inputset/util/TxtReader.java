/*
 * Reads a whole text file as UTF-8 and returns its lines joined with "\r\n", with no separator
 * after the last line. Errors are printed, and whatever was read so far is returned. A missing
 * file therefore gives an empty string rather than an exception.
 */
package com.soldeza.inputset.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class TxtReader {
    public static String readtxt(String path) {
        StringBuffer body = new StringBuffer();
        File file = new File(path);
        int i = 0;
        try {
            FileInputStream is = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader reader = new BufferedReader(isr);
            String line = "";
            while ((line = reader.readLine()) != null) {
                // i counts the lines read, so the separator goes before every line except the
                // first.
                if (i != 0) {
                    body.append(new String(("\r\n" + line).getBytes(), "utf-8"));
                } else {
                    body.append(new String((line).getBytes(), "utf-8"));
                }
                i++;
            }
            isr.close();
            is.close();
        } catch (UnsupportedEncodingException | FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return body.toString();
    }
}
