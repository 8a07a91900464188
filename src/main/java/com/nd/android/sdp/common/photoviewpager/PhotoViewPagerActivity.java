package com.nd.android.sdp.common.photoviewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The viewer's own screen, opened by PhotoViewPagerManager with options: the viewer fragment fills
 * it and closes with the viewer (PhotoViewPagerFragment.exit). Options hold live objects (views, listeners), so they
 * wait here, by a key the intent carries, until the screen takes them.
 */
public class PhotoViewPagerActivity extends FragmentActivity {
    private static final String EXTRA_INFOS = "infos";
    private static final String EXTRA_OPTIONS_KEY = "options_key";
    private static final Map<Integer, PhotoViewOptions> PENDING = new HashMap<>();
    private static int sNextKey;

    static synchronized Intent intent(Context context, ArrayList<? extends Info> infos, PhotoViewOptions options) {
        int key = ++sNextKey;
        PENDING.put(key, options);
        Intent intent = new Intent(context, PhotoViewPagerActivity.class);
        intent.putExtra(EXTRA_INFOS, new ArrayList<Info>(infos));
        intent.putExtra(EXTRA_OPTIONS_KEY, key);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoViewOptions options;
        synchronized (PhotoViewPagerActivity.class) {
            options = PENDING.remove(getIntent().getIntExtra(EXTRA_OPTIONS_KEY, 0));
        }
        if (savedInstanceState != null || options == null) {
            finish();
            return;
        }
        ArrayList<Info> infos = (ArrayList<Info>) getIntent().getSerializableExtra(EXTRA_INFOS);
        PhotoViewPagerFragment fragment = PhotoViewPagerManager.startView(this, options.imageView, infos,
                options.defaultPosition, options.callback, options.extraDownloader, options.disableOrigin);
        fragment.setExternalView(options.externalView, options.externalViewArg);
        fragment.setOnPictureLongClickListenerV2(options.onPictureLongClick);
    }
}
