/*
 * Sizes the buffer from File.length and fills it with readFully.
 */
package com.soldeza.inputset.fota.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a firmware file into memory for the OTA manager.
 */
public class FileUtils {

    /**
     * Returns the whole content of the file at path.
     */
    public static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            // readFully throws EOFException if the file holds fewer bytes than its length said,
            // and the finally block still closes the stream.
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }
}
