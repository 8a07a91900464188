/*
 * Tests the audio-to-text screen and its helpers under Robolectric. Screen tests build
 * AudioToTextActivity from an Intent made by open, which carries the audio path and an optional
 * md5. They then poll with waitFor until a result or failure view turns visible. One path shows a
 * result stored through AudioSdkDBUtils; the other feeds an AMR resource copied into the cache
 * directory, ends on the no-data failure text and must leave no .wav file in external storage. The
 * remaining tests call start, the result store and parseIatResult directly.
 */
package com.nd.audio.transform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nd.audio.transform.activity.AudioToTextActivity;
import com.nd.audio.transform.db.AudioSdkDBUtils;
import com.nd.audio.transform.presenter.impl.AudioToTextPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice message to text (opened from the chat's long-press menu): the screen shows a cached
 * result for the message's md5, or converts the AMR file and feeds it to the recogniser.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioToTextTest {

    @Test
    public void cachedResultForTheMd5IsShownWithoutRecognising() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the screen opens, so the text can be shown even though the path names no
        // file.
        AudioSdkDBUtils.saveResult(app, "md5-cached", "明天上午开会");

        final AudioToTextActivity activity = open("/not/read.amr", "md5-cached");
        final TextView result = (TextView) activity.findViewById(R.id.tv_audio_translate_content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result.getVisibility() == View.VISIBLE;
            }
        });

        assertEquals("明天上午开会", result.getText().toString());
        // Both the progress and failure views stay invisible when the stored text is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_converting).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_audio_convert_failed).getVisibility());
    }

    @Test
    public void amrIsConvertedAndFedToTheRecogniserWhichFindsNoSpeech() throws Exception {
        File amr = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        InputStream in = getClass().getResourceAsStream("/media/tone440.amr");
        // REPLACE_EXISTING lets repeated runs overwrite the copy in the cache directory.
        Files.copy(in, amr.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();

        // No md5, so there is no stored result to find, and the file goes through conversion.
        AudioToTextActivity activity = open(amr.getPath(), null);
        final TextView failed = (TextView) activity.findViewById(R.id.tv_audio_convert_failed);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return failed.getVisibility() == View.VISIBLE;
            }
        });

        assertEquals(activity.getString(R.string.audio_sdk_audio_no_data_failed), failed.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_converting).getVisibility());
        // The intermediate wav is deleted once it has been read.
        File[] wavs = Environment.getExternalStorageDirectory().listFiles();
        // listFiles returns null when the directory cannot be listed; that case is treated as no
        // files.
        for (File f : wavs == null ? new File[0] : wavs) {
            assertTrue("left behind: " + f, !f.getName().endsWith(".wav"));
        }
        // Tapping the failure text closes the screen.
        failed.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startNeedsAPathAndPutsTheMd5OnlyWhenGiven() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty path, and then a null context, must each start nothing.
        AudioToTextActivity.start(chat, "", "md5");
        AudioToTextActivity.start(null, "/a.amr", "md5");
        assertNull(shadowOf(chat).getNextStartedActivity());

        // The path is passed through, but an empty md5 is left out of the Intent entirely.
        AudioToTextActivity.start(chat, "/a.amr", "");
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals("/a.amr", started.getStringExtra(AudioToTextActivity.KEY_AUDIO_PATH));
        assertTrue(!started.hasExtra(AudioToTextActivity.KEY_AUDIO_TO_TEXT_MD5));
    }

    @Test
    public void secondSaveForTheSameMd5KeepsTheFirstText() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(AudioSdkDBUtils.findResult(app, "md5-x"));
        AudioSdkDBUtils.saveResult(app, "md5-x", "first");
        // The second save for the same md5 must not replace the first text.
        AudioSdkDBUtils.saveResult(app, "md5-x", "second");
        assertEquals("first", AudioSdkDBUtils.findResult(app, "md5-x"));
    }

    @Test
    public void recognisedJsonTakesTheFirstCandidateOfEachWord() {
        // Each ws entry is a word whose cw list holds candidates; only the first w of each word is
        // joined, giving the two first candidates in order.
        String json = "{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"今天\"},{\"w\":\"金天\"}]},"
                + "{\"cw\":[{\"w\":\"下雨\"}]}]}";
        assertEquals("今天下雨", AudioToTextPresenterImpl.parseIatResult(json));
        // Malformed results give no text rather than an exception.
        assertEquals("", AudioToTextPresenterImpl.parseIatResult("{\"ws\":[{\"cw\":[]}]}"));
        assertEquals("", AudioToTextPresenterImpl.parseIatResult("not json"));
    }

    /**
     * A null md5 leaves the extra out, so the screen has no stored result to look up.
     */
    private static AudioToTextActivity open(String path, String md5) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioToTextActivity.class);
        intent.putExtra(AudioToTextActivity.KEY_AUDIO_PATH, path);
        if (md5 != null) {
            intent.putExtra(AudioToTextActivity.KEY_AUDIO_TO_TEXT_MD5, md5);
        }
        return Robolectric.buildActivity(AudioToTextActivity.class, intent).setup().get();
    }

    /** Lets the io thread work and runs what it posts to the main thread. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Unlike the vote test's helper, this one idles before each check and throws after 10
        // seconds without a final check.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
