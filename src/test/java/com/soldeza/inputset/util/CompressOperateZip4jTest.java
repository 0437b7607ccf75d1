/*
 * Checks CompressOperate_zip4j on a plain JVM without Robolectric. A folder with one JSON file is
 * packed into a password-protected zip, then unpacked once with a wrong password and once with the
 * right one. uncompressZip4j must return -1 for the wrong password and 0 for success. The unpacked
 * path shows the folder itself is kept as the zip's top entry.
 */
package com.soldeza.inputset.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CompressOperateZip4jTest {
    /**
     * Gives each run a fresh folder, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipOpensOnlyWithItsPassword() throws Exception {
        File share = tmp.newFolder("1700000000");
        Files.write(new File(share, "data.txt").toPath(), "{\"name\":\"a\"}".getBytes(StandardCharsets.UTF_8));
        File zip = new File(tmp.getRoot(), "1700000000.zip");

        CompressOperate_zip4j.compressZip4j(share.getPath(), zip.getPath(), "secret");
        assertTrue(zip.isFile());

        File wrong = tmp.newFolder("wrong");
        assertEquals(-1, CompressOperate_zip4j.uncompressZip4j(zip.getPath(), wrong.getPath(), "other"));

        File out = tmp.newFolder("out");
        assertEquals(0, CompressOperate_zip4j.uncompressZip4j(zip.getPath(), out.getPath(), "secret"));
        assertEquals("{\"name\":\"a\"}", new String(Files.readAllBytes(new File(out, "1700000000/data.txt").toPath()), StandardCharsets.UTF_8));
    }
}
