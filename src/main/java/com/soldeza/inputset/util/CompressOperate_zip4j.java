/*
 * Wraps zip4j for the cloud-share zips. compressZip4j and uncompressZip4j turn the password into a
 * char array the same way, so a zip packed by one opens in the other with the same password. Both
 * close the ZipFile through try-with-resources.
 */
package com.soldeza.inputset.util;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.IOException;

/**
 * Packs a cloud-share folder into a password-protected zip and unpacks such zips, with zip4j.
 */
public class CompressOperate_zip4j {

    /**
     * Zips the folder src, the folder itself included, into the file dest with AES-256 under
     * password. The folder of dest must already exist.
     */
    public static void compressZip4j(String src, String dest, String password) {
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        // An IOException is only logged, so the caller gets no sign that dest was not written.
        try (ZipFile zipFile = new ZipFile(dest, password.toCharArray())) {
            zipFile.addFolder(new File(src), parameters);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts the zip into the folder dest. Returns 0 on success and -1 when the zip is missing,
     * damaged or the password is wrong.
     */
    public static int uncompressZip4j(String zip, String dest, String password) {
        // A null password throws NullPointerException from toCharArray; it is not an IOException,
        // so it is not turned into -1.
        try (ZipFile zipFile = new ZipFile(zip, password.toCharArray())) {
            zipFile.extractAll(dest);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
