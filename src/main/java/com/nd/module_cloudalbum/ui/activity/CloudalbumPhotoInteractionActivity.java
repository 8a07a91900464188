/*
 * Shows the praises and comments of one Photo and lets the user add a comment, all through
 * CloudalbumPhotoInteractionPresenter. onCreate asks for both lists, and gotPraiseList and
 * gotCommentList replace what is shown when the answers arrive. Each change (a comment added or
 * deleted, or a praise posted) sets mIsChanged and asks for the affected list again. finish turns
 * mIsChanged into RESULT_OK, while pending and cleanPending disable and re-enable the send button
 * as the presenter marks a request running.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.adapter.CommentAdapter;
import com.nd.module_cloudalbum.ui.adapter.PraiseAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoInteractionPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumPhotoInteractionPresenterImpl;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;

/**
 * 照片评论: who praised a photo, its comments, and a new comment. Returns RESULT_OK once a comment was
 * added, so the photo list reloads its counts.
 */
public class CloudalbumPhotoInteractionActivity extends CommonBaseCompatActivity
        implements CloudalbumPhotoInteractionPresenter.View {

    private static final String BUNDLEKEY_PHOTO = "bundlekey_photo";

    private Photo mPhoto;
    private final ArrayList<Comment> mComments = new ArrayList<>();
    private CommentAdapter mCommentAdapter;
    private EditText mEdtComment;
    private TextView mTvEmpty;
    /**
     * Set by any change made here and read only in finish, so the home button and any other path
     * that calls finish report it.
     */
    private boolean mIsChanged;
    private RecyclerView mRvPraise;
    private PraiseAdapter mPraiseAdapter;
    private View mTvSend;
    private CloudalbumPhotoInteractionPresenter mPresenter;

    public static void startForResult(final Activity context, final Photo photo, final int requestCode) {
        Intent intent = new Intent(context, CloudalbumPhotoInteractionActivity.class);
        intent.putExtra(BUNDLEKEY_PHOTO, photo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_photo_interaction);
        mPhoto = getIntent().getParcelableExtra(BUNDLEKEY_PHOTO);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A null photo only gives an empty title here, but the presenter calls below need mPhoto,
        // so the activity must be started with the extra, as startForResult does.
        setTitle(mPhoto == null ? "" : CommonUtils.valueOf(mPhoto.getTitle()));

        mTvEmpty = (TextView) findViewById(R.id.tv_error_tips);
        mEdtComment = (EditText) findViewById(R.id.edt_titile);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_albums);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new CommentAdapter(this, mComments);
        recyclerView.setAdapter(mCommentAdapter);
        mRvPraise = (RecyclerView) findViewById(R.id.recyclerview_praise);
        // Praises are shown as one horizontal row above the comments.
        mRvPraise.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPraiseAdapter = new PraiseAdapter();
        mRvPraise.setAdapter(mPraiseAdapter);
        mTvSend = findViewById(R.id.tv);
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a comment made only of spaces is never sent.
                addComment(mEdtComment.getText().toString().trim());
            }
        });
        mPresenter = new CloudalbumPhotoInteractionPresenterImpl(this);
        mPresenter.getPraiseList(mPhoto.getPhotoId());
        mPresenter.getCommentList(mPhoto.getPhotoId());
    }

    private void addComment(String text) {
        // Empty text sends nothing and shows no message.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Comment comment = new Comment();
        comment.setDescription(text);
        // The input box is cleared only in commentAdded, so a failed send keeps the text for
        // another try.
        mPresenter.addComment(mPhoto.getPhotoId(), comment);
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
    public void pending() {
        mTvSend.setEnabled(false);
    }

    @Override
    public void cleanPending() {
        mTvSend.setEnabled(true);
    }

    @Override
    public void loading(boolean value) {
    }

    @Override
    public void gotPraiseList(ArrayList<String> praiseThums) {
        mPraiseAdapter.setData(praiseThums);
        // The praise row is hidden when nobody has praised the photo; praiseThums must not be
        // null.
        mRvPraise.setVisibility(praiseThums.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void praisePosted(boolean hasLiked) {
        // Any praise change counts as a change, and the praise row is then read again from the
        // server rather than patched in place.
        mIsChanged = true;
        mPresenter.getPraiseList(mPhoto.getPhotoId());
    }

    @Override
    public void gotCommentList(ArrayList<Comment> commentList) {
        // Refills in place the same list the adapter was given, so notifyDataSetChanged is enough
        // to redraw.
        mComments.clear();
        mComments.addAll(commentList);
        mCommentAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void commentAdded(Comment comment) {
        mIsChanged = true;
        // The box is emptied only after the presenter reports success, and then the comment list
        // is read again so the new comment shows.
        mEdtComment.setText("");
        mPresenter.getCommentList(mPhoto.getPhotoId());
    }

    @Override
    public void commentDeleted() {
        mIsChanged = true;
        mPresenter.getCommentList(mPhoto.getPhotoId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // RESULT_OK is set only if something changed; otherwise the result stays at the default
        // RESULT_CANCELED, and the caller need not reload.
        if (mIsChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is set in onCreate, so it is not null by the time this runs.
        mPresenter.onDestroy();
    }
}
