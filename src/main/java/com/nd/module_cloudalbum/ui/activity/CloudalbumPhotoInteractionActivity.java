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
import com.nd.module_cloudalbum.sdk.util.CommentOperator;
import com.nd.module_cloudalbum.ui.adapter.CommentAdapter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 照片评论: the comments of a photo, and a new comment. Returns RESULT_OK once a comment was
 * added, so the photo list reloads its counts.
 */
public class CloudalbumPhotoInteractionActivity extends CommonBaseCompatActivity {

    private static final String BUNDLEKEY_PHOTO = "bundlekey_photo";

    private Photo mPhoto;
    private final ArrayList<Comment> mComments = new ArrayList<>();
    private CommentAdapter mCommentAdapter;
    private EditText mEdtComment;
    private TextView mTvEmpty;
    private boolean mIsChanged;
    private CompositeSubscription mCompositeSubscription;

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
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(mPhoto == null ? "" : CommonUtils.valueOf(mPhoto.getTitle()));

        mTvEmpty = (TextView) findViewById(R.id.tv_error_tips);
        mEdtComment = (EditText) findViewById(R.id.edt_titile);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_albums);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new CommentAdapter(this, mComments);
        recyclerView.setAdapter(mCommentAdapter);
        findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment(mEdtComment.getText().toString().trim());
            }
        });
        loadComments();
    }

    private void loadComments() {
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<ArrayList<Comment>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Comment>> subscriber) {
                try {
                    subscriber.onNext(CommentOperator.getCommentList(mPhoto.getPhotoId()));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<ArrayList<Comment>>applySchedulers()).subscribe(new Action1<ArrayList<Comment>>() {
            @Override
            public void call(ArrayList<Comment> comments) {
                mComments.clear();
                mComments.addAll(comments);
                mCommentAdapter.notifyDataSetChanged();
                mTvEmpty.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.display(CloudalbumPhotoInteractionActivity.this,
                        ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_get_comment_failure));
            }
        }));
    }

    private void addComment(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Comment comment = new Comment();
        comment.setDescription(text);
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<Comment>() {
            @Override
            public void call(Subscriber<? super Comment> subscriber) {
                try {
                    subscriber.onNext(CommentOperator.postAddComment(mPhoto.getPhotoId(), comment));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<Comment>applySchedulers()).subscribe(new Action1<Comment>() {
            @Override
            public void call(Comment added) {
                mIsChanged = true;
                mEdtComment.setText("");
                loadComments();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.display(CloudalbumPhotoInteractionActivity.this,
                        ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_add_comment_failure));
            }
        }));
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
        if (mIsChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
