/*
 * Unit tests for the util helpers: FileUtil unzipping and emptying folders, HashUtil SHA-1
 * checksums, XorInputStream decoding, and ConfigUtil storing string sets. Each file test works
 * inside a TemporaryFolder, so everything written there is removed after the test. Robolectric
 * supplies the Application that ConfigUtil needs.
 */
package com.syvovex.appmanager.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * The SHA-1 digest of the three bytes "abc" in lowercase hex, shared by the string and file
     * checks.
     */
    private static final String SHA1_OF_ABC = "a9993e364706816aba3e25717850c26c9cd0d89d";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads a whole file as UTF-8 so its text can be compared with the bytes its zip entry held.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void unzipKeepsFoldersAndSkipsEntriesOutsideTheTarget() throws Exception {
        // Each file entry holds its own name as its bytes, so reading a file back proves that the
        // right entry landed at the right path.
        File zip = tmp.newFile("pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // the entries as zip -r writes a folder with a sub-folder
            for (String name : new String[] { "pack/", "pack/a.txt", "pack/sub/", "pack/sub/b.txt", "../escape.txt" }) {
                out.putNextEntry(new ZipEntry(name));
                // Folder entries end in a slash and carry no data.
                if (!name.endsWith("/")) {
                    out.write(name.getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        File dest = new File(tmp.getRoot(), "out");
        FileUtil.unzip(zip, dest);

        assertEquals("pack/a.txt", read(new File(dest, "pack/a.txt")));
        assertEquals("pack/sub/b.txt", read(new File(dest, "pack/sub/b.txt")));
        // dest is tmp/out, so ../escape.txt would land directly in the temporary root. Its absence
        // shows the entry was skipped.
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
    }

    @Test
    public void cleanDirEmptiesNestedFoldersAndKeepsTheFolder() throws Exception {
        File dir = tmp.newFolder("dir");
        // One file sits in a sub-folder and one at the top, so cleanDir must recurse and also
        // delete the emptied sub-folder.
        new File(dir, "sub").mkdirs();
        Files.write(new File(dir, "sub/a.txt").toPath(), new byte[] { 1 });
        Files.write(new File(dir, "b.txt").toPath(), new byte[] { 2 });
        FileUtil.cleanDir(dir);
        assertTrue(dir.isDirectory());
        // The folder itself must survive with nothing left in it.
        assertEquals(0, dir.list().length);
    }

    @Test
    public void checksumsOfStringAndFileMatchInEitherCase() throws Exception {
        assertEquals(SHA1_OF_ABC, HashUtil.getStringChecksum("abc"));
        File file = tmp.newFile("abc.txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals(SHA1_OF_ABC, HashUtil.getFileChecksum(file));
        // The expected checksum in uppercase still matches, so the comparison ignores case.
        assertTrue(HashUtil.checkFileIntegrity(file, SHA1_OF_ABC.toUpperCase()));
        // Swapping every a for b changes the digest, so the check must fail.
        assertFalse(HashUtil.checkFileIntegrity(file, SHA1_OF_ABC.replace('a', 'b')));
        // A file that does not exist gives false rather than an exception.
        assertFalse(HashUtil.checkFileIntegrity(new File(tmp.getRoot(), "missing.txt"), SHA1_OF_ABC));
    }

    @Test
    public void xorStreamRestoresTheBytes() throws Exception {
        byte[] plain = "Hello".getBytes(StandardCharsets.UTF_8);
        byte[] coded = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            // Each byte is coded with the same key. Because x ^ k ^ k = x, XORing again restores
            // it: 'H' is 0x48, and 0x48 ^ 0x5a = 0x12, which decodes back to 0x48.
            coded[i] = (byte) (plain[i] ^ 0x5a);
        }
        XorInputStream in = new XorInputStream(new ByteArrayInputStream(coded), 0x5a);
        byte[] read = new byte[plain.length];
        // One read fills all five bytes, and the next read returns -1 at the end of the stream.
        assertEquals(plain.length, in.read(read));
        assertArrayEquals(plain, read);
        assertEquals(-1, in.read());
    }

    @Test
    public void stringSetsAreStoredAndRead() {
        // "b|c" holds a bar, so the round trip must keep it as one element. HashSet equality
        // ignores order, and the null default is not returned because the key exists.
        Set<String> set = new HashSet<>(Arrays.asList("a", "b|c"));
        ConfigUtil.setStringSet(RuntimeEnvironment.getApplication(), "set", set);
        assertEquals(set, ConfigUtil.getStringSet(RuntimeEnvironment.getApplication(), "set", null));
    }
}
