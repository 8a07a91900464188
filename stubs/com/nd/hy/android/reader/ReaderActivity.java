package com.nd.hy.android.reader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.nd.hy.android.reader.core.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * Stand-in for the hy reader's screen: runs a ReaderPlayer with the plugin config named by the
 * intent ("plugin_config", an assets path) and opens the intent's document ("document"); the
 * intent's extras are the plugins' arguments.
 */
public class ReaderActivity extends FragmentActivity {

    public static final String EXTRA_PLUGIN_CONFIG = "plugin_config";
    public static final String EXTRA_DOCUMENT = "document";

    private ReaderPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.custom);
        setContentView(container);
        Bundle extras = getIntent().getExtras();
        mPlayer = new ReaderPlayer(this, "reader_" + System.identityHashCode(this),
                getIntent().getStringExtra(EXTRA_PLUGIN_CONFIG), extras);
        mPlayer.start(android.R.id.custom);
        mPlayer.open((Document) getIntent().getSerializableExtra(EXTRA_DOCUMENT));
    }

    public ReaderPlayer getReaderPlayer() {
        return mPlayer;
    }

    @Override
    protected void onDestroy() {
        mPlayer.stop();
        super.onDestroy();
    }
}
