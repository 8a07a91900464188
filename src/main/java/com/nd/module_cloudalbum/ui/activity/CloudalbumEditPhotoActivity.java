/*
 * Lets the user edit a photo's title, description and album, then sends the edit and returns the
 * updated photo to the caller. onCreate sets up the toolbar, then the views, then the data, and
 * initData needs the views to exist first. Three presenters report back through this activity's
 * View methods: one loads albums into mAlbumList, one creates new albums from the add dialog, and
 * one saves the edit into updatePhoto. mAlbumList is the same list object the grid adapter shows,
 * and the adapter's selected position indexes into it. When the activity finishes, the result can
 * carry the edited photo and a flag asking the caller to refresh its album list.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.adapter.AlbumSelectAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudablumPhotoDetailPresenter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumUploadPhotoPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudablumPhotoDetailPresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumListPresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumUploadPhotoPresenterImpl;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.IDialogTextWatch;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumEditPhotoActivity extends CommonBaseCompatActivity implements View.OnClickListener, CloudablumPhotoDetailPresenter.View, CloudalbumListPresenter.View, CloudalbumUploadPhotoPresenter.View {
    /**
     * Extra key used both for the incoming photo and for the edited photo put into the result
     * intent.
     */
    public static final String BUNDLEKEY_PHOTO = "bundlekey_photo";
    public static final int REQUESTCODE_EDITPHOTO = 1001;

    /**
     * Set only in updatePhoto, once the server has accepted the edit; initData resets it.
     */
    private boolean mIsPhotoChanged;
    private boolean mIsAlbumAdded;  //标识相册是否有新增，新增返回时要刷新相册列表

    /**
     * Read from the intent in initViews. saveChanges writes the new title, description and album
     * id into it, and updatePhoto replaces it with the photo the presenter returns.
     */
    private Photo mPhoto;
    public static void start(final Context context, final Photo photo) {
        Intent intent = new Intent(context, CloudalbumEditPhotoActivity.class);
        intent.putExtra(BUNDLEKEY_PHOTO, photo);
        context.startActivity(intent);
    }

    /**
     * Use this entry point when the caller needs the result set in updatePhoto or onBackPressed;
     * start discards that result.
     */
    public static void startForResult(final Activity context, final Photo photo, final int requestCode) {
        Intent intent = new Intent(context, CloudalbumEditPhotoActivity.class);
        intent.putExtra(BUNDLEKEY_PHOTO, photo);
        context.startActivityForResult(intent, requestCode);
    }

    private AlbumSelectAdapter mAlbumSelectAdapter;
    /**
     * Reassigned once in initViews before the adapter is built. After that it is only changed in
     * place, so notifyDataSetChanged shows the changes.
     */
    private List<Album> mAlbumList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    private EmotionAppcompatEditText mEdtName;
    private EmotionAppcompatEditText mEdtDes;
    private TextView mTvAlbumName;
    private ImageView mIvPhoto;
    private MaterialDialog mProgressDlg;
    private MaterialDialog mDialogAddAlbum;

    private CloudablumPhotoDetailPresenterImpl mCloudablumPhotoDetailPresenterImpl;
    private CloudalbumListPresenterImpl mCloudalbumListPresenter;
    private CloudalbumUploadPhotoPresenterImpl mCloudalbumUploadPhotoPresenterImpl;

    /**
     * Kept as fields so setAddAlbumErrTip can reach the error view of the most recently opened
     * add-album dialog; both are null until that dialog is first shown.
     */
    private TextView tvAddDialogErrorTips, tvTitleDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudalbum_edit_photo);
        initToolBar();
        initViews();
        initData();
    }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.cloudalbum_edit_photo);
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        // The photo extra is optional; without it mPhoto stays null and initData skips filling the
        // fields.
        if (bundle.containsKey(BUNDLEKEY_PHOTO)) {
            mPhoto = bundle.getParcelable(BUNDLEKEY_PHOTO);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_editphoto);
        // The header holds the photo, name, description and album label, so the views found below
        // are looked up in it, not in the activity layout.
        View mHeadView = getLayoutInflater().inflate(R.layout.activity_cloudalbum_edit_photo_head, null);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The grid has four columns. Position 0 is the header and takes the full width,
                // and each album cell takes one column.
                return position == 0 ? 4 : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAlbumList = new ArrayList<>();
        mAlbumSelectAdapter = new AlbumSelectAdapter(this, mAlbumList, mHeadView);
        mRecyclerView.setAdapter(mAlbumSelectAdapter);

        mAlbumSelectAdapter.setOnItemClickLitener(new AlbumSelectAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // Only clicks whose view type, looked up at position + 2, is TYPE_ITEM change the
                // selection. The raw position is then used as the index into mAlbumList and as the
                // adapter's selected position, which saveChanges reads later.
                int itemViewType = mAlbumSelectAdapter.getItemViewType(position+2);
                if (itemViewType == AlbumSelectAdapter.TYPE_ITEM) {
                    CommonUtils.setTextWithEmotion(mTvAlbumName, mAlbumList.get(position).getTitle());
                    mTvAlbumName.setVisibility(View.VISIBLE);
                    mAlbumSelectAdapter.setSelectedPosition(position);
                    mAlbumSelectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(final View view, final int position) {

            }

            @Override
            public void onItemAddAlbum() {
                showAddAlbumDialog();
            }
        });

        mEdtName = (EmotionAppcompatEditText) mHeadView.findViewById(R.id.edt_editphoto_name);
        mEdtDes = (EmotionAppcompatEditText) mHeadView.findViewById(R.id.edt_editphoto_des);
        mTvAlbumName = (TextView) mHeadView.findViewById(R.id.tv_album_name);
        mIvPhoto = (ImageView) mHeadView.findViewById(R.id.iv_photo_add);
        mIvPhoto.setVisibility(View.VISIBLE);
        mIvPhoto.setOnClickListener(this);
    }

    private void initData() {
        mCloudalbumListPresenter = new CloudalbumListPresenterImpl(this);
        mCloudalbumUploadPhotoPresenterImpl = new CloudalbumUploadPhotoPresenterImpl(this);
        mCloudablumPhotoDetailPresenterImpl = new CloudablumPhotoDetailPresenterImpl(this);
        // The album list is only requested here and arrives later through a View callback. The
        // photo fields below are filled straight away.
        mCloudalbumListPresenter.getCloudalbumList();

        if (mPhoto != null) {
            if (!TextUtils.isEmpty(mPhoto.getTitle())) {
                CommonUtils.setTextWithEmotion(mEdtName, mPhoto.getTitle());
            }
            if (!TextUtils.isEmpty(mPhoto.getDescription())) {
                CommonUtils.setTextWithEmotion(mEdtDes, mPhoto.getDescription());
            }

            String url = mPhoto.getImage().getSrc();
            url = CommonUtils.getImageNormalUrl(url);
            ImageUtils.displayImage(mIvPhoto, url, ImageUtils.mNoBgOptions, null);
        }

        // Both flags start false, so nothing is reported to the caller until an edit succeeds or
        // an album is created.
        mIsPhotoChanged = false;
        mIsAlbumAdded = false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.cloudalbum_menu_edit_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            onBackPressed();
        } else if (R.id.action_editphoto_done == itemId) {
            saveChanges();
        }
        // Returns the superclass result even when this method has handled home or done.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(final View view) {
        int resId = view.getId();
        if (R.id.iv_photo_add == resId) {   //查看大图
            CloudalbumBigPhotoActivity.start(this, mPhoto);
        }
    }

    //保存更改
    private void saveChanges() {
        // The description is trimmed before its length is checked. For example, 201 characters
        // after trimming shows the toast and sends nothing.
        if (mEdtDes.getText().toString().trim().length() > 200) {
            ToastUtils.display(this, R.string.cloudalbum_description_toolong);
        } else {
            mPhoto.setTitle(mEdtName.getText().toString().trim());
            mPhoto.setDescription(mEdtDes.getText().toString().trim());
            Album album = null;
            // The title and description are written to mPhoto before the request. The album id
            // changes only when the adapter's selected position lies within the list, and then it
            // takes the album at that position.
            if (mAlbumList != null && mAlbumList.size() > 0 && mAlbumSelectAdapter != null
                    && mAlbumSelectAdapter.getSelectedPosition() < mAlbumList.size()) {
                album = mAlbumList.get(mAlbumSelectAdapter.getSelectedPosition());
            }
            if (album != null) {
                mPhoto.setAlbumId(album.getAlbumId());
            }
            // The trimmed title and description are passed again alongside mPhoto. On success the
            // presenter reports back through updatePhoto, which closes the screen.
            mCloudablumPhotoDetailPresenterImpl.editPhoto(mPhoto,mEdtName.getText().toString().trim(), mEdtDes.getText().toString().trim());
        }
    }

    /**
     * Returns the index in mAlbumList of the album with this id, or 1 when the id is empty or not
     * found. For example, with albums [A, B, C], C's id gives 2 and an unknown id gives 1.
     */
    private int getAlbumPosition(final String albumId) {
        int position = 1;
        if (!TextUtils.isEmpty(albumId)) {
            if (mAlbumList != null && mAlbumList.size() > 0) {
                for (int i = 0; i < mAlbumList.size(); i++) {
                    Album album = mAlbumList.get(i);
                    if (albumId.equals(album.getAlbumId())) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }


    private void showAddAlbumDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.cloudalbum_add_album, null);
        final EmotionAppcompatEditText albumTitle = (EmotionAppcompatEditText) contentView.findViewById(R.id.edt_titile);
        // Puts the cursor at the end of any text the layout has already filled in.
        albumTitle.setSelection(albumTitle.getText().length());

        tvAddDialogErrorTips = (TextView) contentView.findViewById(R.id.tv_error_tips);
        tvTitleDialog = (TextView) contentView.findViewById(R.id.tv_title);
        tvTitleDialog.setVisibility(View.VISIBLE);
        tvTitleDialog.setText(R.string.cloudalbum_create_album);
        albumTitle.addTextChangedListener(new IDialogTextWatch(tvAddDialogErrorTips));
        // The dialog is built with autoDismiss(false), so it stays open until onNegative or
        // addAlbum dismisses it.
        mDialogAddAlbum = new MaterialDialog.Builder(this)
                .customView(contentView, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(final MaterialDialog dialog) {
                        super.onPositive(dialog);
                        tvAddDialogErrorTips.setVisibility(View.GONE);
                        tvAddDialogErrorTips.setText("");
                        // A title that is blank after trimming shows the tip and sends nothing,
                        // and the dialog stays open for another try.
                        if (TextUtils.isEmpty(albumTitle.getText().toString().trim())) {
                            tvAddDialogErrorTips.setVisibility(View.VISIBLE);
                            tvAddDialogErrorTips.setText(R.string.cloudalbum_add_album_tips);
                        } else {
                            mCloudalbumUploadPhotoPresenterImpl.addAlbum(albumTitle.getText().toString().trim());
                        }
                    }

                    @Override
                    public void onNegative(final MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .positiveColorRes(R.color.color3)
                .negativeColorRes(R.color.color3)
                .autoDismiss(false)
                .show();
    }

    @Override
    public void loading(final boolean pullToRefresh) {

    }

    @Override
    public void pending(final int stringRes) {
        // The dialog is built once, with the text of the first stringRes it receives; later calls
        // only show it again, so they keep that first text.
        if (null == mProgressDlg) {
            mProgressDlg = new MaterialDialog.Builder(this).progress(true, 0).cancelable(false).content(getString(stringRes)).build();
        }
        if (!mProgressDlg.isShowing()) {
            mProgressDlg.show();
        }
    }

    @Override
    public void pending() {
        pending(R.string.cloudalbum_loading);
    }

    @Override
    public void cleanPending() {
        // Safe to call when no progress dialog has been created or shown.
        if (null != mProgressDlg && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    @Override
    public void toast(final int stringRes) {

    }

    @Override
    public void toast(final String stringRes) {
        ToastUtils.display(this, stringRes);
    }

    @Override
    public void errorToast(final String errorInfo) {
        ToastUtils.display(this, errorInfo);
    }

    @Override
    public void setDeletPhoto() {

    }

    @Override
    public void updatePhoto(final Photo photo) {
        // Because the flag is set just before the check below, the returned photo is always put
        // into the result. The refresh flag is added only if an album was created during this
        // visit.
        mIsPhotoChanged = true;
        mPhoto = photo;
        ToastUtils.display(this, R.string.cloudalbum_editphoto_success);
        Intent intent = new Intent();
        if (mIsPhotoChanged) {
            intent.putExtra(BUNDLEKEY_PHOTO, mPhoto);
        }
        if (mIsAlbumAdded) {
            intent.putExtra("refreshAlbumList", mIsAlbumAdded);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void coverSuccess(final Album cover) {

    }

    @Override
    public void photoDownloaded() {

    }

    @Override
    public void setAlbumList(final List<Album> albums) {

    }

    @Override
    public void closeView(final Photo photo) {

    }

    @Override
    public void setAlbumListNormalAndDefault(final ArrayList<Album> albums) {
        // Clears the list without notifying the adapter; the notifyDataSetChanged call after the
        // insert covers both changes.
        mAlbumList.clear();
        if (albums != null && albums.size() > 0) {
            for (Album album : albums) {
                // Removes only the first album of category 3 from the incoming list itself, so the
                // caller's list is changed too. The loop breaks right after removal, so the
                // iteration never continues over the modified list.
                if (album.getCategory() == 3) {
                    albums.remove(album);
                    break;
                }
            }
        }

        // The list was just cleared, so the index counts category-1 albums in an empty list and
        // comes out as 0.
        mAlbumList.addAll(getNormalAlbumListFirstPosition(), albums);
        mAlbumSelectAdapter.notifyDataSetChanged();
        // Preselects the photo's current album, so a save without a new choice keeps the same
        // album id.
        int albumPosition = getAlbumPosition(mPhoto.getAlbumId());
        mAlbumSelectAdapter.setSelectedPosition(albumPosition);

        // getAlbumPosition falls back to 1, which can be past the end. For example, in a one-album
        // list with no match the label stays as it was.
        if (mAlbumList != null && mAlbumList.size() > albumPosition) {
            mTvAlbumName.setVisibility(View.VISIBLE);
            CommonUtils.setTextWithEmotion(mTvAlbumName, mAlbumList.get(albumPosition).getTitle());
        }
    }

    @Override
    public void setAlbumListTemplate(final ArrayList<Album> albums) {

    }

    @Override
    public void setDeleteAlbum() {

    }

    @Override
    public void updateAlbum(final Album album) {

    }

    @Override
    public void addAlbum(final Album album) {
        // The dialog is closed on both success and failure; a failure then shows a toast instead
        // of the dialog's error tip.
        if (mDialogAddAlbum != null && mDialogAddAlbum.isShowing()) {
            mDialogAddAlbum.dismiss();
        }
        if (album == null) {
            ToastUtils.display(this, R.string.cloudalbum_add_album_failure);
        } else {
            // Inserts the new album at index 1, or at index 0 when the list is empty. For example,
            // with albums [A, B] the list becomes [A, New, B] and New is selected.
            int insertPos = Math.min(1, mAlbumList.size());
            mAlbumList.add(insertPos, album);
            mAlbumSelectAdapter.notifyDataSetChanged();
            mAlbumSelectAdapter.setSelectedPosition(insertPos);
            // Makes updatePhoto and onBackPressed ask the caller to refresh its album list.
            mIsAlbumAdded = true;

            ToastUtils.display(this, R.string.cloudalbum_add_album_success);
            int selectedPos = mAlbumSelectAdapter.getSelectedPosition();
            // When the album was inserted at index 0 into an empty list, the label is not updated,
            // even though that album is selected.
            if (selectedPos > 0 && selectedPos < mAlbumList.size()) {
                Album a = mAlbumList.get(selectedPos);
                if (a != null) {
                    mTvAlbumName.setText(a.getTitle());
                }
            }
        }
    }

    @Override
    public void setAddAlbumErrTip(final String errTip) {
        // Does nothing if the add-album dialog has never been opened in this activity.
        if (tvAddDialogErrorTips != null) {
            tvAddDialogErrorTips.setVisibility(View.VISIBLE);
            tvAddDialogErrorTips.setText(errTip);
        }
    }

    @Override
    public void setEditAlbumErrTip(final String errTip) {

    }

    @Override
    public void getErpSelfiesSuccess(ResultGetTaskStatus resultGetTaskStatus) {

    }

    @Override
    public void setPortraitData(PhotoExt userPortrait) {
    }

    /**
     * Counts every category-1 album anywhere in mAlbumList, not only a leading run. For example,
     * categories [1, 2, 1] give 2.
     */
    public int getNormalAlbumListFirstPosition() {
        int position = 0;
        if (mAlbumList != null && !mAlbumList.isEmpty()){
            for (Album album : mAlbumList){
                if (album.getCategory() == 1){
                    position++;
                }
            }
        }

        return position;
    }

    @Override
    public void gotSession(final Session session) {

    }

    @Override
    public void onBackPressed() {
        // Sets a result only when an album was created. Otherwise the caller gets the default
        // result with no data.
        if (mIsAlbumAdded) {
            Intent intent = new Intent();
            intent.putExtra("refreshAlbumList", mIsAlbumAdded);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void firstUpload() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each presenter is checked for null because onDestroy can run even if initData never
        // created it.
        if (mCloudalbumUploadPhotoPresenterImpl != null) {
            mCloudalbumUploadPhotoPresenterImpl.onDestroy();
        }

        if (mCloudablumPhotoDetailPresenterImpl != null) {
            mCloudablumPhotoDetailPresenterImpl.onDestroy();
        }
    }
}
