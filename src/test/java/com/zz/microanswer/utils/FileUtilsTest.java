/*
 * Checks FileUtils.unzip on zips built here with zip4j's standard password encryption, the form
 * emoji packages take. passwordZip writes a single smile.png and packs it with the given password;
 * one test unpacks it into a folder that does not exist yet, the other expects a ZipException for
 * a wrong password and for an empty file.
 */
package com.zz.microanswer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

/** Emoji packages arrive as password zips; FileUtils.unzip opens them into the emoji folder. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every call creates smile.png and pack.zip in the same temporary folder, so each test may
     * call it only once.
     */
    private File passwordZip(String password) throws Exception {
        File face = tmp.newFile("smile.png");
        FileOutputStream out = new FileOutputStream(face);
        out.write("png-bytes".getBytes(UTF_8));
        out.close();
        File zip = new File(tmp.getRoot(), "pack.zip");
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword(password);
        new ZipFile(zip).addFile(face, parameters);
        return zip;
    }

    @Test
    public void unzipsPasswordZipIntoNewFolder() throws Exception {
        File zip = passwordZip("secret");
        // The destination does not exist yet, and unzip is given it with a trailing separator, the
        // form the caller passes.
        File dest = new File(tmp.getRoot(), "emoji/pack/");
        FileUtils.unzip(zip, dest.getPath() + "/", "secret");
        assertEquals("png-bytes", new String(Files.readAllBytes(new File(dest, "smile.png").toPath()), UTF_8));
    }

    @Test
    public void wrongPasswordOrBrokenZipThrows() throws Exception {
        File zip = passwordZip("secret");
        File dest = new File(tmp.getRoot(), "out");
        try {
            // Here the path has no trailing separator; the check only needs the wrong password to
            // be refused.
            FileUtils.unzip(zip, dest.getPath(), "wrong");
            fail("wrong password accepted");
        } catch (ZipException expected) {
        }

        // A new empty file is not a valid zip at all.
        File broken = tmp.newFile("broken.zip");
        try {
            FileUtils.unzip(broken, dest.getPath(), "secret");
            fail("broken zip accepted");
        } catch (ZipException expected) {
        }
    }
}
