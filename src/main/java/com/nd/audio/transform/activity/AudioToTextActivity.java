/*
 * Shows the text recognised from one audio file. start() puts the file path and an optional md5
 * key into the launch intent, and onCreate reads them back. It then creates the presenter,
 * initialises it and asks it to translate. The presenter reports back through the IView callbacks,
 * and each callback makes exactly one of three views visible: the progress layout, the result text
 * or the failure text. Tapping the root layout, the cancel button or the failure text closes the
 * screen.
 */
package com.nd.audio.transform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.audio.transform.R;
import com.nd.audio.transform.common.BaseAudioCompatActivity;
import com.nd.audio.transform.presenter.IAudioToTextPresenter;
import com.nd.audio.transform.presenter.impl.AudioToTextPresenterImpl;

/**
 * 类描述：语音转文字界面
 *
 */
public class AudioToTextActivity extends BaseAudioCompatActivity implements View
        .OnClickListener, IAudioToTextPresenter.IView {
    public static final String KEY_AUDIO_PATH = "KEY_AUDIO_PATH";
    public static final String KEY_AUDIO_TO_TEXT_MD5 = "KEY_AUDIO_TO_TEXT_MD5";
    private TextView mResultText;
    private Button mCancel;
    private RelativeLayout mConvertingLayout;
    private TextView mFailedText;

    private IAudioToTextPresenter mPresenter;
    private String localFilePath;
    private String md5String;

    /**
     * Does nothing but log when the context is null or the path is empty, so the activity only
     * ever starts with a usable path.
     */
    public static void start(Context context, String audioPath, String md5) {
        if (context == null) {
            Log.e("AudioToTextActivity", "context = null");
            return;
        }

        if (TextUtils.isEmpty(audioPath)) {
            Log.e("AudioToTextActivity", "path 为空");
            return;
        }

        Intent intent = new Intent(context, AudioToTextActivity.class);
        intent.putExtra(KEY_AUDIO_PATH, audioPath);
        // With no md5 extra, initData leaves md5String null and the presenter skips both the cache
        // lookup and the cache save.
        if (! (TextUtils.isEmpty(md5))) {
            intent.putExtra(KEY_AUDIO_TO_TEXT_MD5, md5);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_sdk_activity_voice_translate);
        initView();
        initData();
        // The order matters. initView must run first because startTranslate calls onConvertBegin
        // at once, and that uses the views. init must come before startTranslate because init
        // creates the recognizer that the translation uses.
        mPresenter = new AudioToTextPresenterImpl(this);
        mPresenter.init(this);
        mPresenter.startTranslate(this, localFilePath, md5String);
    }

    //初始化布局
    private void initView() {
        mResultText = (TextView) findViewById(R.id.tv_audio_translate_content);
        mFailedText = (TextView) findViewById(R.id.tv_audio_convert_failed);
        mCancel = (Button) findViewById(R.id.audio_sdk_convert_cancel);
        mConvertingLayout = (RelativeLayout) findViewById(R.id.rl_converting);

        // All three state views start hidden, so nothing shows until the presenter makes its first
        // callback.
        mConvertingLayout.setVisibility(View.INVISIBLE);
        mResultText.setVisibility(View.INVISIBLE);
        mFailedText.setVisibility(View.INVISIBLE);

        View root = findViewById(R.id.rl_audio_translate_root);
        root.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mFailedText.setOnClickListener(this);
    }

    //初始化界面需要显示的数据
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra(KEY_AUDIO_PATH)) {
                String extra = intent.getStringExtra(KEY_AUDIO_PATH);
                if (!TextUtils.isEmpty(extra)) {
                    // An empty path extra leaves localFilePath null rather than storing an empty
                    // string.
                    localFilePath = extra;
                }
            }
            if (intent.hasExtra(KEY_AUDIO_TO_TEXT_MD5)) {
                md5String = intent.getStringExtra(KEY_AUDIO_TO_TEXT_MD5);
            }
        }
    }

    @Override
    public void onConvertBegin() {
        // Called on the caller's thread before any background work starts, so the progress layout
        // appears at once.
        mConvertingLayout.setVisibility(View.VISIBLE);
        mResultText.setVisibility(View.INVISIBLE);
        mFailedText.setVisibility(View.INVISIBLE);
    }


    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void onConvertResult(String result) {
        // Receives both a cached text and every growing partial result from the recognizer. An
        // empty text is shown as the no-data failure instead of an empty result.
        if (TextUtils.isEmpty(result)) {
            onConvertError(getString(R.string.audio_sdk_audio_no_data_failed));
        } else {
            mResultText.setText(result);
            mConvertingLayout.setVisibility(View.INVISIBLE);
            mResultText.setVisibility(View.VISIBLE);
            mFailedText.setVisibility(View.INVISIBLE);
            // Lets the result TextView scroll through text longer than its height.
            mResultText.setMovementMethod(new ScrollingMovementMethod());
        }

    }

    @Override
    public void onConvertError(String errMsg) {
        mFailedText.setText(errMsg);
        mConvertingLayout.setVisibility(View.INVISIBLE);
        mResultText.setVisibility(View.INVISIBLE);
        mFailedText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any of the three tappable views simply closes the screen; nothing is cancelled
        // explicitly here.
        if (id == R.id.rl_audio_translate_root || id == R.id.tv_audio_convert_failed
                || id == R.id.audio_sdk_convert_cancel) {
            finish();
        }
    }

    /**
     * Shows a short toast through the application context, and does nothing when the context is
     * null.
     */
    public void display(Context context, String message) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void display(Context context, int message) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
