/*
 * Runs a tone resource through the AMR decoder and checks the WAV it writes: each header field,
 * the data length, and that the samples are not silent. It then checks the codes convert returns
 * for a file whose header is not AMR and for a path that does not exist.
 */
package com.nd.media.amr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The audio transform under voice-to-text: an AMR-NB voice message becomes 8 kHz 16-bit mono
 * WAV, through the native codec library.
 */
@RunWith(RobolectricTestRunner.class)
public class Amr2WavDecoderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertsAnAmrToneToAudibleWav() throws Exception {
        File amr = copyResource("/media/tone440.amr"); // 25 frames of a 440 Hz tone
        File wav = new File(tmp.getRoot(), "out.wav");

        // A return of 0 is success; refusesFilesThatAreNotAmrOrMissing shows the failure codes.
        assertEquals(0, Amr2WavDecoder.convert(amr.getPath(), wav.getPath()));

        // Offsets 22, 24, 34 and 40 are the channel count, sample rate, bits-per-sample and
        // data-size fields of the canonical 44-byte WAV header, all read little-endian.
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(b.array(), 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(b.array(), 8, 4, "US-ASCII"));
        assertEquals(1, b.getShort(22));       // mono
        assertEquals(8000, b.getInt(24));      // sample rate
        assertEquals(16, b.getShort(34));      // bits
        int dataBytes = b.getInt(40);
        // Each AMR-NB frame decodes to 160 samples of 2 bytes each: 25 × 160 × 2 = 8000 bytes.
        assertEquals(25 * 160 * 2, dataBytes);
        assertEquals(44 + dataBytes, wav.length());
        long peak = 0;
        for (int i = 44; i < 44 + dataBytes; i += 2) {
            peak = Math.max(peak, Math.abs(b.getShort(i)));
        }
        // A peak above 2000 out of a possible 32767 shows the tone came through rather than
        // silence.
        assertTrue("decoded tone is silent, peak " + peak, peak > 2000);
    }

    @Test
    public void refusesFilesThatAreNotAmrOrMissing() throws Exception {
        File notAmr = tmp.newFile("voice.amr");
        FileOutputStream out = new FileOutputStream(notAmr);
        out.write("RIFF....WAVE".getBytes("US-ASCII"));
        out.close();
        File wav = new File(tmp.getRoot(), "x.wav");

        // A file that starts with a RIFF/WAVE header instead of an AMR one gives -2; a path with
        // no file behind it gives -1.
        assertEquals(-2, Amr2WavDecoder.convert(notAmr.getPath(), wav.getPath()));
        assertEquals(-1, Amr2WavDecoder.convert(new File(tmp.getRoot(), "none.amr").getPath(), wav.getPath()));
    }

    private File copyResource(String name) throws Exception {
        File f = tmp.newFile(new File(name).getName());
        InputStream in = getClass().getResourceAsStream(name);
        Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        in.close();
        return f;
    }
}
