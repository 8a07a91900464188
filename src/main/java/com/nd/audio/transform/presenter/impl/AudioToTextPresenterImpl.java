/*
 * Converts an AMR audio file to text with the iFlytek SpeechRecognizer and caches the text in
 * SQLite under an md5 key. startTranslate resets the per-run state, then subscribes to an
 * Observable that works on the io scheduler. On a cache hit it emits the stored text. Otherwise it
 * starts the recognizer, decodes the AMR into a temporary WAV file on external storage, feeds that
 * file's bytes in 1024-byte chunks and stops listening. The recognizer's listener then collects
 * the partial results, pushes the joined text to the view after each one, and saves it once the
 * last result arrives. init must be called before startTranslate.
 */
package com.nd.audio.transform.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.nd.audio.transform.R;
import com.nd.audio.transform.db.AudioSdkDBUtils;
import com.nd.audio.transform.presenter.IAudioToTextPresenter;
import com.nd.media.amr.Amr2WavDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类描述：语音转文字的presenter实现类
 *
 */
public class AudioToTextPresenterImpl implements IAudioToTextPresenter {
    private IView mView;
    private SpeechRecognizer mIat;

    /**
     * The LinkedHashMap keeps insertion order, so the joined text follows the order in which
     * results arrived. A repeated "sn" replaces its text but keeps its original position.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>(); //保存识别结果

    private static final String TAG = "AudioToText";
    /**
     * Passed to SpeechUtility as "appid=" plus this value.
     */
    private static final String APP_ID = "YOUR_IFLYTEK_APP_ID";
    private String mMd5;
    /**
     * Set only when the last result arrives, and reset by each startTranslate. onEndOfSpeech uses
     * it to decide whether there is final text to save.
     */
    private boolean mLastResultReceived;

    public AudioToTextPresenterImpl(IView view) {
        mView = view;
    }

    /**
     * 语音识别回调监听
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onError(SpeechError error) {
            if (mView != null && error != null) {
                // Error code 10118 is shown with the no-data message; every other error shows the
                // SDK's plain description.
                if (error.getErrorCode() == 10118) {
                    mView.onConvertError(mView.getContext().getResources().getString(R.string
                            .audio_sdk_audio_no_data_failed));
                } else {
                    mView.onConvertError(error.getPlainDescription(true));
                }
            }
        }

        // Saves the collected text only once the last result has arrived; saveResultToDb skips
        // an empty md5 or empty text.
        @Override
        public void onEndOfSpeech() {
            if (mView != null && mLastResultReceived) {
                String result = getResultString();
                saveResultToDb(mView.getContext(), mMd5, result);
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Stores this chunk first, so the view always receives the joined text of all chunks
            // so far, not just the newest one.
            collectString(results);
            Log.d(TAG, results.getResultString());

            String result = getResultString();
            showResult(result);

            // Saves on the last result; a repeat insert for the same md5 fails on the
            // primary key, and the text already stored is kept.
            if (isLast) {
                mLastResultReceived = true;
                if (mView != null) {
                    saveResultToDb(mView.getContext(), mMd5, result);
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Only logs the length of the audio data passed in.
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 语音识别初始化监听
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
        }
    };

    /**
     * 初始化Presenter实现类
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Registers the app id, then creates the recognizer and stores it in mIat, which
        // getStartTranslateObservable relies on.
        SpeechUtility.createUtility(context, "appid=" + APP_ID);
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        mIat.setParameter("audio_source", "-1");
        mIat.setParameter("vad_eos", "10000");
        // 设置采样率
        mIat.setParameter("sample_rate", "8000");
    }

    /**
     * 开始语音转文字
     * @param context 上下文
     * @param localFilePath amr文件的路径
     * @param md5 用于缓存的key，如果为空则缓存结果时不处理
     */
    public void startTranslate(final Context context, final String localFilePath, final String
            md5) {
        if (mView != null) {
            mView.onConvertBegin();
        }
        mMd5 = md5;
        // Clears the previous run's partial results and last-result flag so they can't leak into
        // this run's text or trigger its saves.
        mIatResults.clear();
        mLastResultReceived = false;
        // md5 is passed along and also kept in mMd5, because the listener callbacks save under
        // mMd5.
        Observable<String> observable = getStartTranslateObservable(context, localFilePath, md5);

        observable.subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                // Only a cache hit arrives through onNext; recognizer text reaches the view
                // through mRecognizerListener instead.
                displayResult((String) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mView != null && e != null) {
                    // Shows the failure message that the Observable builds from a string resource.
                    mView.onConvertError(e.getMessage());
                }
            }

            public void displayResult(String s) {
                showResult(s);
            }
        });
    }

    private void showResult(String result) {
        if (mView != null) {
            mView.onConvertResult(result);
        }
    }

    //获取Observable对象，在需要的时候订阅subscriber
    private Observable<String> getStartTranslateObservable(final Context context, final String localFilePath, final String md5) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // An empty md5 skips the cache, and a cache hit returns before the recognizer
                    // is started at all.
                    if (!TextUtils.isEmpty(md5)) {
                        String s = AudioSdkDBUtils.findResult(context, md5);
                        if (! (TextUtils.isEmpty(s))) {
                            subscriber.onNext(s);
                            return;
                        }
                    }

                    // A non-zero return means listening did not start, so no audio is written.
                    int ret = mIat.startListening(mRecognizerListener);
                    if (ret != 0) {
                        subscriber.onError(new Throwable(context.getString(R.string.audio_sdk_audio_to_text_failed)));
                        Log.e(TAG, "语音识别失败, 错误码:" + ret);
                    } else {
                        // Decodes to a temporary WAV file; readSDAudioFile deletes that file once
                        // it has been read.
                        String sdTranslateFilePath = translateFile(localFilePath);
                        byte[] buff = null;
                        try {
                            // 读取转换完成的wav到内存，再写入到语音识别
                            buff = readSDAudioFile(sdTranslateFilePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (buff != null) {
                            // Writes full 1024-byte chunks, then the remainder. For example, 2500
                            // bytes gives readTimes 2, so writes cover 0–1023 and 1024–2047, then
                            // iLast is 452 from offset 2048. Anything under 1024 bytes, including
                            // an empty buffer, goes in one write.
                            int readTimes = buff.length / 1024;
                            if (readTimes == 0) {
                                mIat.writeAudio(buff, 0, buff.length);
                            } else {
                                int iStart = 0;
                                for (int i = 0; i < readTimes; i++) {
                                    mIat.writeAudio(buff, iStart, 1024);
                                    iStart += 1024;
                                }
                                int iLast = buff.length - iStart;
                                if (iLast > 0) {
                                    mIat.writeAudio(buff, iStart, iLast);
                                }
                            }
                            // Ends the audio input; the recognizer's results then arrive through
                            // mRecognizerListener.
                            mIat.stopListening();
                        } else {
                            // Cancels the listening session started above, because no audio could
                            // be read.
                            mIat.cancel();
                            subscriber.onError(new Throwable(context.getString(R.string.audio_sdk_audio_to_text_failed)));
                            Log.e(TAG, "读取音频流失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(new Throwable(context.getString(R.string.audio_sdk_audio_to_text_failed)));
                } finally {
                    // Runs on every path, including the early return after a cache hit, so the
                    // stream always terminates.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 转码操作，这里调用SDCard文件
     */
    public static String translateFile(String localFilePath) {
        File amrFile = new File(localFilePath);
        // The WAV file is named by the current time in milliseconds and sits in the external
        // storage root. An existing file with that name is deleted first.
        File wavFile = new File(Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis()
                + ".wav");

        if (wavFile.exists()) {
            wavFile.delete();
        }

        try {
            wavFile.createNewFile();
        } catch (IOException e) {
            // A failed createNewFile is only printed; conversion is still attempted, and the path
            // is returned either way.
            e.printStackTrace();
        }

        Amr2WavDecoder.convert(amrFile.getPath(), wavFile.getPath());
        return wavFile.getPath();
    }

    /**
     * 读取文件流
     */
    public static byte[] readSDAudioFile(String wavFile) throws IOException {
        File f = new File(wavFile);
        FileInputStream fin = new FileInputStream(f);

        // Reads the whole file into memory in 1024-byte reads, then deletes it, so the temporary
        // WAV from translateFile does not remain after a successful read.
        ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
        byte[] bufs = new byte[1024];
        int count = 0;
        while ((count = fin.read(bufs)) != -1) {
            output.write(bufs, 0, count);
        }

        fin.close();
        output.close();

        //读完删除文件
        if (null != f && f.exists()){
            f.delete();
        }

        return output.toByteArray();
    }

    /**
     * 收集结果
     * @param results 回调结果
     */
    private void collectString(RecognizerResult results) {
        // Parses the same JSON twice: once for the words and once for its "sn" field. If the
        // second parse fails, sn stays null and the text is stored under a null key.
        String text = parseIatResult(results.getResultString());

        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
    }

    private String getResultString() {
        StringBuffer resultBuffer = new StringBuffer();
        // Joins the texts in map order with no separator.
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();
    }

    /**
     * 解析结果
     */
    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            // Takes the first candidate's "w" from each entry of "ws". For example,
            // {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} yields "ab". On any parse error, the
            // text gathered up to that point is returned.
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * 保存结果到数据库
     * @param context 上下文
     * @param md5 数据库检索条件
     * @param result 存入的值
     */
    private void saveResultToDb(final Context context, final String md5, final String result) {
        // Skips saving when the md5 or the text is empty. The insert then runs on an io thread
        // without waiting, and its exceptions are only printed.
        if (! (TextUtils.isEmpty(md5)) && !(TextUtils.isEmpty(result))) {
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    try {
                        AudioSdkDBUtils.saveResult(context, md5, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }
}
