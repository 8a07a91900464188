/*
 * Drives press-to-talk recording by dispatching touch events to a button whose touch listener
 * AudioRecordManager builds from a config, then plays the recording back. A callback subclass
 * keeps each volume report count, the success path and the error, while a wrapping file name
 * generator records each name it hands out, and the tests compare those with the file on disk.
 * Time moves only by idling the main looper, so the minimum-time rule, the volume polling and
 * playback all run on Robolectric's clock.
 */
package com.nd.android.common.widget.recorder.library;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.smartcan.appfactory.AppFactoryReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Press-to-talk through AudioRecordManager's touch listener, configured as the chat and flower
 * screens configure it: press records into the generated file, release hands it to the callback;
 * a release before the minimum time is reported as an error and leaves no file.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordManagerTest {

    private Activity activity;
    private Button button;
    private File dir;
    /**
     * Names in the order the generator produced them; one press should produce exactly one.
     */
    private final List<String> generated = new ArrayList<>();
    private String success;
    private Throwable error;
    private int volumes;
    private DefaultAudioRecordCallback callback;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new Button(activity);
        activity.setContentView(button);
        // Recordings go under the cache dir's audio/1001; a test checks the recorded file's parent
        // is this dir.
        dir = new File(activity.getCacheDir(), "audio/1001");
        final IFileNameGenerator uuidNames = new UUIDFileNameGenerator(dir.getPath());
        // Each override calls super first, so the default popup and toast still happen, then keeps
        // what it was given.
        callback = new DefaultAudioRecordCallback(activity) {
            @Override
            public void volumeChange(int pAmplitude) {
                super.volumeChange(pAmplitude);
                volumes++;
            }

            @Override
            public void recordSuccess(String pRecordPath) {
                super.recordSuccess(pRecordPath);
                success = pRecordPath;
            }

            @Override
            public void recordError(Throwable pError) {
                super.recordError(pError);
                error = pError;
            }
        };
        // Limits of 120 s and 1 s and a volume report every 300 ms; the assertions below are
        // worked from these numbers.
        AudioRecordConfig config = new AudioRecordConfig.Builder()
                .setMaxRecordTime(120000)
                .setMinRecordTime(1000)
                .setRecrodPathGenerator(new IFileNameGenerator() {
                    @Override
                    public String getFileName() {
                        String name = uuidNames.getFileName();
                        generated.add(name);
                        return name;
                    }
                })
                .setVolumeChangeDuration(300)
                .setCallback(callback)
                .build();
        // The listener is the only link between the button and the recorder; every test acts
        // through touch events on it.
        button.setOnTouchListener(AudioRecordManager.getTouchListener(config));
    }

    @After
    public void tearDown() {
        AppFactoryReset.reset();
    }

    /**
     * A 3 s press is long enough to succeed and yields one .amr file under dir.
     */
    @Test
    public void pressRecordReleaseGivesTheGeneratedFile() {
        touch(MotionEvent.ACTION_DOWN);
        // Pressing asks for a file name at once and shows the popup.
        assertEquals(1, generated.size());
        assertTrue(callback.getPopupWindow().isShowing());

        // 3000 ms at one poll per 300 ms gives about ten volume reports; requiring nine allows for
        // the timing of the first poll.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue("volume polled every 300 ms: " + volumes, volumes >= 9);
        touch(MotionEvent.ACTION_UP);

        assertNull(error);
        // The reported path is the first generated name, and that file exists in dir.
        assertEquals(generated.get(0), success);
        File file = new File(success);
        assertTrue(file.isFile());
        assertEquals(dir, file.getParentFile());
        // A 36-character name of hex digits and dashes, the shape of a UUID, with the .amr
        // extension.
        assertTrue(file.getName(), file.getName().matches("[0-9a-f-]{36}\\.amr"));
        assertFalse(callback.getPopupWindow().isShowing());
    }

    @Test
    public void releaseBeforeTheMinimumTimeIsTooShortAndDropsTheFile() {
        touch(MotionEvent.ACTION_DOWN);
        // 500 ms is below the 1000 ms minimum.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_UP);

        assertNull(success);
        assertTrue(error instanceof RecordException);
        String tooShort = activity.getString(R.string.audio_record_too_short);
        // The error's message and the toast are both the too-short text.
        assertEquals(tooShort, error.getMessage());
        assertEquals(tooShort, ShadowToast.getTextOfLatestToast());
        // The too-short recording's file has been removed.
        assertFalse(new File(generated.get(0)).exists());
        assertFalse(callback.getPopupWindow().isShowing());
    }

    /**
     * Records 2 s, plays the file and stops it, then plays it again to the end.
     */
    @Test
    public void theRecordingPlaysBackUntilStoppedOrComplete() {
        touch(MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        touch(MotionEvent.ACTION_UP);
        // Gives the recorded path 1500 ms of media with no preparation delay, since Robolectric's
        // player knows nothing of the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(success), new ShadowMediaPlayer.MediaInfo(1500, 0));

        final List<String> events = new ArrayList<>();
        AudioRecordPlayerConfig config = new AudioRecordPlayerConfig.Builder(activity)
                .setAudioRecordPlayerCallback(new SensorPlayerCallback(activity) {
                    @Override
                    public void onStartPlayer(MediaPlayer pMediaPlayer) {
                        super.onStartPlayer(pMediaPlayer);
                        events.add("start");
                    }

                    @Override
                    public void onPlayComplete() {
                        super.onPlayComplete();
                        events.add("complete");
                    }

                    @Override
                    public void onStopPlayer() {
                        super.onStopPlayer();
                        events.add("stop");
                    }
                }).setFilePath(success).build();
        // The first play is stopped at once, giving start then stop.
        AudioRecordManager.play(activity, config);
        AudioRecordManager.stopPlayer();
        AudioRecordManager.play(activity, config);
        // 2 s of looper time passes the 1.5 s duration, so the second play completes.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Nothing plays any more, so there is nothing to stop.
        AudioRecordManager.stopPlayer();

        // The final stopPlayer adds no event, so exactly these four remain, in this order.
        assertEquals(Arrays.asList("start", "stop", "start", "complete"), events);
    }

    /**
     * Builds one event at (10, 10) whose down time equals its event time, dispatches it and
     * recycles it.
     */
    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }
}
