/*
 * Shows a portrait photo and the users who like it, acting as the view of
 * CloudalbumPortraitPresenterImpl. onCreate sets up the layout and the like view's click handling,
 * then asks the presenter for the portraits. The presenter answers through the View callbacks:
 * setPortraitData stores the photo id and loads the large image, setLoveCount fills both count
 * displays, and showMutualLove hands the likers to MutualLoveView. mPortraitPhotoId is the one
 * value these callbacks share; the more-likers page and the like view both read it.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.adapter.AllAdimirersListAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPortraitPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumPortraitPresenterImpl;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.MutualLoveView;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

/**
 * 我的头像: the current user's portrait (from the portrait album, "album" extra), how many like it
 * and who (a tap on one opens their home page, "more" the full list). Returns RESULT_OK with "refreshAlbumList", so the album list shows a changed cover.
 */
public class CloudalbumPortraitActivity extends CommonBaseCompatActivity implements CloudalbumPortraitPresenter.View {

    private ImageView mIvPortrait;
    private TextView mTvLoveCount;
    private MutualLoveView mMutualLoveView;
    /**
     * Photo id of the loaded portrait. It stays null until setPortraitData gets a PhotoExt with a
     * photo, so the more-likers page and the like view are given null before then.
     */
    private String mPortraitPhotoId;
    private CloudalbumPortraitPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_portrait);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Album album = getIntent().getParcelableExtra("album");
        // The album's title is used when present. A missing album or an empty title falls back to
        // the default portrait title string.
        setTitle(album != null && !TextUtils.isEmpty(album.getTitle()) ? album.getTitle()
                : getString(R.string.cloudalbum_portrait_my_portrait));

        mIvPortrait = (ImageView) findViewById(R.id.iv_photo);
        mTvLoveCount = (TextView) findViewById(R.id.tv_name);
        mMutualLoveView = (MutualLoveView) findViewById(R.id.likeLayout);
        mMutualLoveView.setOnMutualLoveItemClickListener(new MutualLoveView.OnMutualLoveItemClickListener() {
            @Override
            public void gotoHomePage(UserInfo pUserInfo) {
                MapScriptable param = new MapScriptable();
                // Only the uid is passed. The event name is the one AllAdimirersListAdapter
                // defines, so a tap here triggers the same event as a tap in that list.
                param.put("uid", pUserInfo.getmUid());
                AppFactory.instance().triggerEvent(CloudalbumPortraitActivity.this,
                        AllAdimirersListAdapter.EVENT_GOTO_HOMEPAGE, param);
            }

            @Override
            public void showMoreMutualLove() {
                CloudalbumAllAdmirersListActivity.start(CloudalbumPortraitActivity.this, mPortraitPhotoId);
            }
        });

        mPresenter = new CloudalbumPortraitPresenterImpl(this);
        // Loading starts only after every view is found, because each View callback below writes
        // into them.
        mPresenter.getPortraits();
    }

    @Override
    public void showPhoto(String thumbnail) {
        ImageUtils.displayImage(mIvPortrait, thumbnail);
    }

    @Override
    public void setLoveCount(int total) {
        // The same total goes to the like view and, formatted into the count string, to the text.
        // For example, a total of 3 fills the string's placeholder with 3.
        mMutualLoveView.setCount(total);
        mTvLoveCount.setText(getString(R.string.cloudalbum_portrait_love_count, total));
    }

    @Override
    public void showMutualLove(List<UserInfo> result) {
        // The current photo id goes along with the likers and is null if setPortraitData has not
        // stored one yet.
        mMutualLoveView.setData(result, mPortraitPhotoId);
    }

    @Override
    public void saveNewData(String portraitJsonData) {
    }

    @Override
    public void toast(int resourceId) {
        ToastUtils.display(this, resourceId);
    }

    @Override
    public void toast(String errMsg) {
        ToastUtils.display(this, errMsg);
    }

    @Override
    public void loadingPortraits() {
        // Puts the default picture in place while the portraits load, so the frame is not blank.
        mIvPortrait.setImageResource(R.drawable.cloudalbum_portrait_mine_picture_default);
    }

    @Override
    public void setPortraitData(PhotoExt photoExt) {
        // The id is stored even when the photo has no image, so the likers pages can still use it.
        // Only the display needs the image, whose src CommonUtils sizes to DEFAULT_BIG_SIZE.
        if (photoExt != null && photoExt.getPhoto() != null) {
            mPortraitPhotoId = photoExt.getPhoto().getPhotoId();
            if (photoExt.getPhoto().getImage() != null) {
                showPhoto(CommonUtils.getImageNormalUrl(photoExt.getPhoto().getImage().getSrc(), CommonUtils.DEFAULT_BIG_SIZE));
            }
        }
    }

    @Override
    public void getErpSelfiesSuccess(ResultGetTaskStatus result) {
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
        intent.putExtra("refreshAlbumList", true);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter, whose callbacks write into this activity's views.
        mPresenter.onDestroy();
    }
}
