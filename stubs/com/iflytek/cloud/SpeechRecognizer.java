/*
 * Stand-in for the iFlytek speech SDK's SpeechRecognizer, a cloud recognition service: a plain
 * stand-in with no recognition engine. It keeps the session rules (created only after
 * SpeechUtility, one session at a time, audio written only while listening), measures the volume
 * of the 16-bit PCM it is given, and at stopListening ends the speech and, having no engine to
 * turn audio into text, reports error 10118 (no speech recognised). Callbacks run on the main
 * thread, as the SDK's do.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ERROR_NO_DATA = 10118;
    public static final int ERROR_ENGINE_BUSY = 21003;
    public static final int ERROR_NOT_INIT = 21001;

    private static SpeechRecognizer sRecognizer;

    private final Map<String, String> parameters = new HashMap<String, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private long bytesWritten;

    private SpeechRecognizer() {
    }

    /** Returns null when SpeechUtility.createUtility has not been called. */
    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (sRecognizer == null) {
            sRecognizer = new SpeechRecognizer();
        }
        if (initListener != null) {
            sRecognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return sRecognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return sRecognizer;
    }

    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /** 0 on success; ERROR_ENGINE_BUSY while another session is listening. */
    public synchronized int startListening(final RecognizerListener l) {
        if (l == null) {
            return ERROR_NOT_INIT;
        }
        if (listener != null) {
            return ERROR_ENGINE_BUSY;
        }
        listener = l;
        bytesWritten = 0;
        post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public synchronized boolean isListening() {
        return listener != null;
    }

    /** Takes 16-bit little-endian PCM; reports its volume (0..30) to the listener. */
    public synchronized int writeAudio(byte[] buffer, int offset, int length) {
        final RecognizerListener l = listener;
        if (l == null) {
            return ERROR_NOT_INIT;
        }
        if (buffer == null || offset < 0 || length < 0 || offset + length > buffer.length) {
            return 20012;
        }
        final byte[] chunk = new byte[length];
        System.arraycopy(buffer, offset, chunk, 0, length);
        bytesWritten += length;
        final int volume = volumeOf(chunk);
        post(new Runnable() {
            @Override
            public void run() {
                l.onVolumeChanged(volume, chunk);
            }
        });
        return 0;
    }

    public synchronized void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onError(new SpeechError(ERROR_NO_DATA, "您好像没有说话哦"));
            }
        });
    }

    public synchronized void cancel() {
        listener = null;
    }

    public synchronized boolean destroy() {
        listener = null;
        synchronized (SpeechRecognizer.class) {
            if (sRecognizer == this) {
                sRecognizer = null;
            }
        }
        return true;
    }

    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** Root mean square of the samples, scaled to the SDK's 0..30 volume range. */
    static int volumeOf(byte[] pcm) {
        int samples = pcm.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / samples);
        return (int) Math.min(30, Math.round(rms * 30 / 32768.0));
    }
}
