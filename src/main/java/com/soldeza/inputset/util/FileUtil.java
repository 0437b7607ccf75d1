/*
 * Two stream helpers that read files in 1024-byte chunks. copyFile writes each chunk straight to
 * the target, and getFileMD5 feeds each chunk to a MessageDigest and then formats the digest as
 * hex. Both log errors and swallow them.
 */
package com.soldeza.inputset.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File copy and file MD5 helpers.
 */
public class FileUtil {

    /**
     * Copies oldPath to newPath, overwriting it. The target folder must already exist. A missing
     * or null source copies nothing.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                InputStream inStream = new FileInputStream(oldFile);
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                int byteRead;
                // read returns -1 at end of file. byteRead bounds the write, so a short last chunk
                // adds no stale bytes from the buffer.
                while ((byteRead = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteRead);
                }
                fs.close();
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MD5 of the file content as 32 lower-case hex digits, the form the server sends as mdf.
     * Returns "" when the file cannot be read.
     */
    public static String getFileMD5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            StringBuilder sBuilder = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255, so byte -1 becomes "ff" and not
                // "ffffffff".
                String str = Integer.toHexString(b & 0xff);
                // Single hex digits get a leading zero: byte 0x0a gives "a", padded to "0a". This
                // keeps two characters per byte, 32 in all for the 16 digest bytes.
                if (str.length() == 1) {
                    sBuilder.append("0");
                }
                sBuilder.append(str);
            }
            return sBuilder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
