/*
 * Detail screen for a collected audio item, built on the multimedia detail base. getContentView
 * reads the Favorite from the intent and, when it has audio content, creates the attach view that
 * becomes the page body. initData then fills that view and the top bar. The more menu opens a
 * dialog whose forward and delete actions stop playback before handing the Favorite to the
 * presenter. Playback is also stopped when the screen is destroyed.
 */
package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.AndroidUtils;
import com.nd.module_collections.ui.utils.RecordPlayerManager;
import com.nd.module_collections.ui.utils.ToastUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.attachView.AttachAudioView;
import com.nd.module_collections.ui.widget.attachView.AttachViewFactory;

public class CollectionsAudioDetailActivity2 extends CollectionsMultiMediaBaseDetailActivity {
    private AttachAudioView mAttachAudioView;
    private Favorite mFavorite;

    private AttachViewFactory.onAttachActionListener mAttachActionListener = new AttachViewFactory.onAttachActionListener() {
        @Override
        public boolean onAttachItemClick(View v, Favorite favorite) {
            return false;
        }
    };

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Relies on getContentView having run first, since that is where mFavorite and
        // mAttachAudioView are assigned. When the Favorite has no audio, only the tip is shown and
        // the view is not filled.
        if (!isFavoriteAvailable()) {
            ToastUtils.display(R.string.collections_tips_null);
            return;
        }
        mAttachAudioView.setAttachInfo(mFavorite);
        setTopbarContent(mFavorite.icon,mFavorite.title,mFavorite.create_time);

    }

    @Override
    protected View getContentView() {
        // Returns null when the Favorite is missing or has no audio value, so no body view is
        // created.
        View view = null;
        mFavorite = getIntent().getParcelableExtra("favorite");
        if (!isFavoriteAvailable()) {
            return view;
        }
        mAttachAudioView = (AttachAudioView) AttachViewFactory.createAttachView(this, mFavorite,mAttachActionListener);
        view = mAttachAudioView;
        return view;
    }

    @Override
    protected FrameLayout.LayoutParams getLayoutParams() {
        // A fixed square of 115 dp per side, with 10 dp margins on the left, top and right and
        // none at the bottom. dip2px converts each value to pixels for this display.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( AndroidUtils.dip2px(this, 115), AndroidUtils.dip2px(this, 115));
        params.setMargins(AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), AndroidUtils.dip2px(this, 10), 0);
        return params;
    }

    @Override
    protected void onDestroy() {
        // Stops any playback before the base class tears down, so audio does not keep playing
        // after the screen closes.
        RecordPlayerManager.getInstance().stopMusic();
        super.onDestroy();
    }

    @Override
    protected void optionMenuMore() {
        super.optionMenuMore();

        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this,R.style.CollectionsCustomDialog,CollectionsDetailDialog.TYPE_AUDIO);

        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override
            public void refresh() {

            }

            @Override
            public void forward() {
                if (dialog != null){
                    dialog.dismiss();
                }
                // Playback is stopped before forwarding, and likewise before deleting below, so
                // the audio does not keep running while the next step takes over.
                RecordPlayerManager.getInstance().stopMusic();

                if (mFavorite == null){
                    Toast.makeText(CollectionsAudioDetailActivity2.this , R.string.collections_tips_null,Toast.LENGTH_SHORT).show();
                }
                else {
                    mPresenter.forward(CollectionsAudioDetailActivity2.this, mFavorite);
                }
            }

            @Override
            public void delete() {
                if (dialog != null){
                    dialog.dismiss();
                }
                RecordPlayerManager.getInstance().stopMusic();
                if (mFavorite == null){
                    Toast.makeText(CollectionsAudioDetailActivity2.this , R.string.collections_tips_null,Toast.LENGTH_SHORT).show();
                }
                else {
                    mPresenter.delete(mFavorite);
                }
            }

            @Override
            public void copy() {
            }

            @Override
            public void open() {
            }
        });
    }

    /**
     * True only when the Favorite, its content and a non-empty audio value all exist. Both
     * getContentView and initData use it as their guard.
     */
    public boolean isFavoriteAvailable() {
        return mFavorite != null && mFavorite.content != null && !TextUtils.isEmpty(mFavorite.content.audio);
    }

}
