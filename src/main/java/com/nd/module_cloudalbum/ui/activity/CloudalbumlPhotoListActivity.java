/*
 * Lists an album's photos in a two-column staggered grid backed by WorksAdapter.
 * CloudalbumPhotoListPresenterImpl loads the data, with this activity as its view. refreshPhotos
 * asks for the photos and for the album's interaction counts; the answers fill mPhotoExts, the
 * empty-or-error text and the tool bar subtitle. onCreate, a batch delete and an OK result from
 * the scan page all reload through refreshPhotos, while a single download only raises a local
 * count. mAlbum can be replaced by an album edit or by an album returned from the scan page, and
 * finish hands back whichever is current.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.adapter.WorksAdapter;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.constants.ViewTypePortfolios;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumPhotoListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册的照片列表: the photos of the album given in the "album" extra, newest first. Back returns
 * the album (title, cover) and its "album_position" to the album list; a deleted album returns
 * no album, so the list drops it.
 */
public class CloudalbumlPhotoListActivity extends CommonBaseCompatActivity implements CloudalbumPhotoListPresenter.View {

    /** request code of the photo scan page */
    private static final int REQUEST_SCAN_PHOTO = 1111;

    private Album mAlbum;
    /**
     * Index of this album in the caller's list, or -1 when the extra is missing. finish returns it
     * unchanged.
     */
    private int mAlbumPosition;
    /**
     * Set by setDeleteAlbum; finish then leaves the album out of the result.
     */
    private boolean mIsAlbumDeleted;
    private boolean mIsNoneSelected = true;

    /**
     * This is the list given to WorksAdapter in onCreate. It is refilled in place and then the
     * adapter is notified.
     */
    private final ArrayList<PhotoExt> mPhotoExts = new ArrayList<>();
    private WorksAdapter mWorksAdapter;
    private TextView mTvEmpty;
    private Toolbar mToolbar;
    private MaterialDialog mProgressDlg;
    private CloudalbumPhotoListPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_photo_list);
        mAlbum = getIntent().getParcelableExtra("album");
        mAlbumPosition = getIntent().getIntExtra("album_position", -1);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without an album the title is not set.
        if (mAlbum != null) {
            setTitle(CommonUtils.valueOf(mAlbum.getTitle()));
        }

        mTvEmpty = (TextView) findViewById(R.id.tv_error_tips);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_albums);
        // Two columns, scrolling vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mWorksAdapter = new WorksAdapter(this, mPhotoExts, mAlbum, ViewTypePortfolios.WaterFall, null);
        recyclerView.setAdapter(mWorksAdapter);

        mPresenter = new CloudalbumPhotoListPresenterImpl(this);
        refreshPhotos();
    }

    private void refreshPhotos() {
        // Without an album nothing is requested and the grid stays empty. The first call fetches
        // the photos by time, newest first; the second fetches the counts used for the subtitle.
        if (mAlbum != null) {
            mPresenter.getPhotoExtList(mAlbum.getAlbumId(), OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc);
            mPresenter.patchAlbumInteractions(mAlbum.getAlbumId());
        }
    }

    /** 下载一张照片到相册 (the photo's download button) */
    public void downloadPhoto(PhotoExt photoExt) {
        mPresenter.downloadPhoto(photoExt);
    }

    /** Whether no photo is chosen (the batch actions are off then). */
    public void setDrawableState(boolean isNoneSelected) {
        mIsNoneSelected = isNoneSelected;
    }

    @Override
    public void setPhotoExtList(List<PhotoExt> photoExtList) {
        // A null list clears the grid and shows the empty text, the same as an empty list.
        mPhotoExts.clear();
        if (photoExtList != null) {
            mPhotoExts.addAll(photoExtList);
        }
        mWorksAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mPhotoExts.isEmpty() ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, replacing any earlier error or loading
        // text.
        mTvEmpty.setText(R.string.cloudalbum_no_photo);
    }

    @Override
    public void setErrorView(String errMsg) {
        mTvEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setText(errMsg);
    }

    @Override
    public void setAlbumInteractions(AlbumInteraction alInteraction) {
        if (mAlbum != null) {
            // The subtitle shows the photo count from the interaction. For example, a getPhoto
            // value of 12 goes into the count string's placeholder.
            mToolbar.setSubtitle(getString(R.string.cloudalbum_photo_count, alInteraction.getPhoto()));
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

    @Override
    public void setDeleteAlbum() {
        // The flag is set before finish, so the result omits the album.
        mIsAlbumDeleted = true;
        finish();
    }

    @Override
    public void setEditAlbumErrTip(String errTip) {
        ToastUtils.display(this, errTip);
    }

    @Override
    public void updateAlbum(Album album) {
        if (album != null) {
            // The new album is kept for finish, so the caller receives the new title.
            mAlbum = album;
            setTitle(CommonUtils.valueOf(album.getTitle()));
        }
    }

    @Override
    public void pending(int resourceId) {
        // The dialog is built once, so the first resourceId fixes its text.
        if (null == mProgressDlg) {
            mProgressDlg = new MaterialDialog.Builder(this).progress(true, 0).cancelable(false).content(getString(resourceId)).build();
        }
        if (!mProgressDlg.isShowing()) {
            mProgressDlg.show();
        }
    }

    @Override
    public void cleanPending() {
        if (null != mProgressDlg && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    @Override
    public void setDownloadDone(PhotoExt selectedPhoto) {
        // Only the local count is raised, for example from 4 to 5, and only that cell is redrawn;
        // the list is not reloaded.
        selectedPhoto.getInteraction().setDownload(selectedPhoto.getInteraction().getDownload() + 1);
        mWorksAdapter.notifyItemChanged(mPhotoExts.indexOf(selectedPhoto));
    }

    @Override
    public void setMultDeleteDone(boolean success) {
        // Leaves selection mode and reloads, whether or not the delete worked.
        mWorksAdapter.setCheckBox(false);
        refreshPhotos();
    }

    @Override
    public void setMultDownloadDone(boolean success) {
        mWorksAdapter.setCheckBox(false);
        // Selection mode ends either way, and the toast tells which outcome happened.
        toast(success ? R.string.cloudalbum_download_success : R.string.cloudalbum_download_photo_failed);
    }

    @Override
    public void loading(boolean loadStatus) {
        // true puts the loading text into the empty view. false hides it, and setPhotoExtList or
        // setErrorView show it again when needed.
        if (loadStatus) {
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.cloudalbum_loading);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void getErpSelfiesSuccess(ResultGetTaskStatus result) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan page sets RESULT_OK only after a change and adds an album only after a cover
        // change. So mAlbum is replaced only in that case, while the photos reload after any
        // change.
        if (requestCode == REQUEST_SCAN_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getParcelableExtra("album") != null) {
                mAlbum = data.getParcelableExtra("album");
            }
            refreshPhotos();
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
        Intent intent = new Intent();
        if (!mIsAlbumDeleted) {
            intent.putExtra("album", mAlbum);
        }
        // The position is added in both cases, -1 if none was given. The result is always
        // RESULT_OK.
        intent.putExtra("album_position", mAlbumPosition);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
