/*
 * Pages through a list of photos and keeps mPosition as the index of the page in view. That index
 * finds the photo that the info text, the menu and every presenter callback act on. onCreate reads
 * the extras, builds one CloudalbumScanPhotoFragment per photo, moves to the start page and
 * creates CloudablumPhotoDetailPresenterImpl. Menu choices call the presenter, which answers
 * through the View callbacks. Each callback that changes data sets mIsChanged, and finish turns
 * that flag into the result.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumScanPhotoFragment;
import com.nd.module_cloudalbum.ui.adapter.ProfoliosPagerAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudablumPhotoDetailPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudablumPhotoDetailPresenterImpl;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;

/**
 * 照片浏览: the photos of "bundlekey_photoext_list" one per page, from "bundlekey_photo_position",
 * with the shown photo's title and description. A tap switches full screen; the owner's long
 * press opens the menu (download, edit, set as the album's cover, delete). Changes return
 * RESULT_OK (with the album when its cover changed), so the photo list reloads.
 */
public class CloudalbumScanPhotoActivity extends CommonBaseCompatActivity implements CloudablumPhotoDetailPresenter.View {

    /**
     * Read by photoFullScreen: true hides the tool bar and the text, false shows them. It is
     * public and is not set anywhere in this class.
     */
    public boolean mShouldFullScreen;

    private ArrayList<PhotoExt> mPhotoExts;
    private Album mAlbum;
    /**
     * Index into mPhotoExts of the page in view. onPageSelected keeps it current.
     */
    private int mPosition;
    /**
     * Set by a delete, a cover change or an edit. finish sets a result only when it is true.
     */
    private boolean mIsChanged;

    private Toolbar mToolbar;
    private View mInfoView;
    private TextView mTvTitle;
    private TextView mTvDescription;
    private ViewPager mViewPager;
    private MaterialDialog mProgressDlg;
    private CloudablumPhotoDetailPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_scan_photo);
        mPhotoExts = getIntent().getParcelableArrayListExtra("bundlekey_photoext_list");
        // A missing extra becomes an empty list: the pager then has no pages and getCurrentPhoto
        // returns null.
        if (mPhotoExts == null) {
            mPhotoExts = new ArrayList<>();
        }
        mAlbum = getIntent().getParcelableExtra("bundlekey_album");
        mPosition = getIntent().getIntExtra("bundlekey_photo_position", 0);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mInfoView = findViewById(R.id.rl_staggered_item_comment);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDescription = (TextView) findViewById(R.id.tv_name);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < mPhotoExts.size(); i++) {
            // Each fragment gets its photo and that photo's index in the list.
            fragments.add(CloudalbumScanPhotoFragment.newInstance(mPhotoExts.get(i).getPhoto(), i));
        }
        mViewPager.setAdapter(new ProfoliosPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The index is updated before showPhotoInfo runs, because showPhotoInfo reads it.
                mPosition = position;
                showPhotoInfo();
            }
        });
        // Only an index inside the list is applied, and without smooth scrolling. For example,
        // position 5 with 3 photos leaves the pager on its first page.
        if (mPosition >= 0 && mPosition < mPhotoExts.size()) {
            mViewPager.setCurrentItem(mPosition, false);
        }
        // Fills the title and text for the start page directly, because starting on page 0 is not
        // a page change and does not reach the listener.
        showPhotoInfo();
        mPresenter = new CloudablumPhotoDetailPresenterImpl(this);
    }

    private Photo getCurrentPhoto() {
        // Returns null for an empty list or an out-of-range index, and callers that show data
        // check for it.
        if (mPosition >= 0 && mPosition < mPhotoExts.size()) {
            return mPhotoExts.get(mPosition).getPhoto();
        }
        return null;
    }

    private void showPhotoInfo() {
        Photo photo = getCurrentPhoto();
        if (photo == null) {
            return;
        }
        // The title counts from 1: index 2 of 10 photos reads 3/10.
        setTitle((mPosition + 1) + "/" + mPhotoExts.size());
        CommonUtils.setTextWithEmotion(mTvTitle, photo.getTitle());
        CommonUtils.setTextWithEmotion(mTvDescription, photo.getDescription());
    }

    /** 全屏切换: hides or shows the tool bar and the photo's text. */
    public void photoFullScreen() {
        int visibility = mShouldFullScreen ? View.GONE : View.VISIBLE;
        mToolbar.setVisibility(visibility);
        mInfoView.setVisibility(visibility);
    }

    /** 更多操作 of the shown photo (its owner's). */
    public void showMoreMenu() {
        // The menu opens only when CloudalbumGlobalParam reports the current user and a photo is
        // in view; otherwise the long press does nothing.
        if (!CloudalbumGlobalParam.isCurrentUser() || getCurrentPhoto() == null) {
            return;
        }
        new MaterialDialog.Builder(this)
                .items(R.array.cloudalbum_photo_menu)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        onMenuItem(which);
                    }
                }).show();
    }

    private void onMenuItem(int which) {
        Photo photo = getCurrentPhoto();
        // which is the row index in cloudalbum_photo_menu: 0 downloads, 1 edits, 2 sets the cover,
        // and any other index deletes. The photo is read at the moment of the choice, not when the
        // menu opened.
        switch (which) {
            case 0:
                // The dialog is shown before the request starts; cleanPending is the call that
                // closes it.
                pending(R.string.cloudalbum_downloading);
                mPresenter.downloadPhoto(photo.getPhotoId(), false, CloudalbumGlobalParam.getUri());
                break;
            case 1:
                // The edited photo comes back through onActivityResult under
                // REQUESTCODE_EDITPHOTO.
                CloudalbumEditPhotoActivity.startForResult(this, photo, CloudalbumEditPhotoActivity.REQUESTCODE_EDITPHOTO);
                break;
            case 2:
                // The album comes from the extras and may be null. coverSuccess stores the album
                // the presenter returns.
                mPresenter.setCoverPhoto(mAlbum, photo.getImage());
                break;
            default:
                mPresenter.deletePhoto(photo.getPhotoId());
                break;
        }
    }

    @Override
    public void errorToast(String exception) {
        ToastUtils.display(this, exception);
    }

    @Override
    public void toast(int resourceId) {
        ToastUtils.display(this, resourceId);
    }

    /** The download was counted: the photo is saved to the gallery. */
    @Override
    public void photoDownloaded() {
        // The photo saved is the one in view when this answer arrives.
        Photo photo = getCurrentPhoto();
        // Title and src are copied into finals before the thread starts, so a page change during
        // the save cannot change what is written. The gallery save itself runs off the main
        // thread.
        final String title = photo.getTitle();
        final String src = photo.getImage().getSrc();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalFileUtil.saveImageToGallery(title, src, true);
            }
        }).start();
    }

    @Override
    public void pending(int resourceId) {
        // The dialog is built once, so its text comes from the first resourceId. Later calls with
        // other ids only show it again.
        if (null == mProgressDlg) {
            mProgressDlg = new MaterialDialog.Builder(this).progress(true, 0).cancelable(false).content(getString(resourceId)).build();
        }
        // A dialog that is already open is not shown a second time.
        if (!mProgressDlg.isShowing()) {
            mProgressDlg.show();
        }
    }

    @Override
    public void cleanPending() {
        // Does nothing if no dialog was built or it is already closed.
        if (null != mProgressDlg && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    @Override
    public void setDeletPhoto() {
        // The change is marked before finish, so the caller gets RESULT_OK and reloads without the
        // deleted photo.
        mIsChanged = true;
        toast(R.string.cloudalbum_delete_success);
        finish();
    }

    @Override
    public void updatePhoto(Photo photo) {
        if (photo != null && getCurrentPhoto() != null) {
            // Replaces the photo inside the existing PhotoExt at the current index, then refreshes
            // the text.
            mPhotoExts.get(mPosition).setPhoto(photo);
            mIsChanged = true;
            showPhotoInfo();
        }
    }

    @Override
    public void coverSuccess(Album album) {
        // A null album leaves both the album and the flag as they were.
        if (album != null) {
            mAlbum = album;
            mIsChanged = true;
        }
    }

    @Override
    public void setPortraitData(PhotoExt photoExt) {
    }

    @Override
    public void loading(boolean value) {
    }

    @Override
    public void getErpSelfiesSuccess(ResultGetTaskStatus result) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CloudalbumEditPhotoActivity.REQUESTCODE_EDITPHOTO && resultCode == Activity.RESULT_OK) {
            // Any OK result from the edit page counts as a change, even when the data carries no
            // photo.
            mIsChanged = true;
            if (data != null && data.getParcelableExtra(CloudalbumEditPhotoActivity.BUNDLEKEY_PHOTO) != null) {
                updatePhoto((Photo) data.getParcelableExtra(CloudalbumEditPhotoActivity.BUNDLEKEY_PHOTO));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            // The up arrow goes through finish, so it returns the same result as the back key.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Without a change no result is set, so the caller sees Android's default RESULT_CANCELED.
        // The album extra is the one from the start unless a cover change replaced it, and it can
        // be null.
        if (mIsChanged) {
            Intent intent = new Intent();
            intent.putExtra("album", mAlbum);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
