/*
 * Writes a three-byte file and checks ApkVerifier.verify against that file's MD5 and against a
 * different hash.
 */
package cn.lannenia.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The update's check of a downloaded APK against the MD5 of the update answer. */
public class ApkVerifierTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlyTheFileWithTheGivenMd5Passes() throws Exception {
        File apk = folder.newFile("app.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // try-with-resources closes the stream, so the bytes are on disk before verify reads
            // the file.
            out.write("abc".getBytes(StandardCharsets.UTF_8));
        }
        // md5("abc")
        assertTrue(ApkVerifier.verify(apk.getPath(), "900150983CD24FB0D6963F7D28E17F72"));
        // Any hash other than the file's must fail. The passing hash above is in upper case, so
        // verify must accept that form.
        assertFalse(ApkVerifier.verify(apk.getPath(), "d41d8cd98f00b204e9800998ecf8427e"));
    }
}
