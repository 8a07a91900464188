/*
 * Applies a stored binary patch to generated text files, both through PatchUtils.patch and through
 * the lower-level AppFactoryApplyPatch.applyPatch. setUp marks external storage as mounted and
 * uses the app's cache directory for every file. lines builds the 200-line old content, or with
 * changed set the new content the patch should produce. write and patchFile put the old file and a
 * fresh copy of the patch resource next to each other in the cache directory.
 */
package com.nd.sdp.android.increment;

import android.content.Context;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An xdelta3 patch turns the old package into the new one through PatchUtils and the native
 * patcher (test resource increment/lines.xd: lines 50-59 changed and "end" appended).
 */
@RunWith(RobolectricTestRunner.class)
public class PatchUtilsTest {

    private File mDir;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mDir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    private static String lines(boolean changed) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            sb.append(changed && i >= 50 && i < 60 ? "changed " : "line ").append(i).append('\n');
        }
        return changed ? sb.append("end\n").toString() : sb.toString();
    }

    private File write(String name, byte[] data) throws Exception {
        File f = new File(mDir, name);
        OutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        return f;
    }

    private File patchFile() throws Exception {
        InputStream in = getClass().getClassLoader().getResourceAsStream("increment/lines.xd");
        File f = new File(mDir, "update.xd");
        // REPLACE_EXISTING lets every test copy the patch again, because a successful patch
        // removes its patch file.
        Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        in.close();
        return f;
    }

    @Test
    public void thePatchMakesTheNewPackage() throws Exception {
        // Checks that the native patcher is available first, so its absence fails here rather than
        // surfacing as a wrong result.
        assertTrue(AppFactoryApplyPatch.canUseNative());
        Context context = RuntimeEnvironment.getApplication();
        File old = write("old.apk", lines(false).getBytes(StandardCharsets.UTF_8));
        File patch = patchFile();
        File result = new File(mDir, "new.apk");

        assertTrue(PatchUtils.patch(context, old.getAbsolutePath(), patch.getAbsolutePath(), result.getAbsolutePath()));

        assertEquals(lines(true), new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8));
        // The patch file is gone after a successful apply.
        assertFalse(patch.exists());
    }

    @Test
    public void aPatchForAnotherPackageMakesNoNewFile() throws Exception {
        File old = write("other.apk", "something else entirely".getBytes(StandardCharsets.UTF_8));
        File result = new File(mDir, "new2.apk");

        // A base that does not match the patch makes applyPatch return -4 and leaves no output
        // file behind.
        assertEquals(-4, AppFactoryApplyPatch.applyPatch(old.getAbsolutePath(), patchFile().getAbsolutePath(),
                result.getAbsolutePath()));
        assertFalse(result.exists());
    }

    @Test
    public void aPatchForAnotherPackageIsReportedAsFailed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File old = write("other2.apk", "something else entirely".getBytes(StandardCharsets.UTF_8));
        File result = new File(mDir, "new3.apk");

        // PatchUtils reports the same mismatch as false.
        assertFalse(PatchUtils.patch(context, old.getAbsolutePath(), patchFile().getAbsolutePath(), result.getAbsolutePath()));
    }
}
