/*
 * Binds one photo entry into a staggered (waterfall) list cell: cover image, title, description,
 * download, like and comment counts, the first comment with its author, and a selection checkbox.
 * onCreateViewHolder inflates the cell and stores the like listener in the adapter field, and the
 * holders' click handlers read that field later. setPhoto fills the views on each bind. Outside
 * select mode it also wires like, comment-count and download clicks; the like click changes the
 * local counts first and then posts the change on a background thread. The author lookup runs on
 * the io scheduler and writes to the views on the main thread only if the holder still shows the
 * same comment.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.util.Transmit.PraiseOperator;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 瀑布流样式的作品列表项
 */
public class WorksAdapter_waterfall implements IWorksAdapter
{
    /**
     * Shared by every holder this adapter creates. Each onCreateViewHolder call replaces it, so
     * all holders report like toggles to the listener passed most recently.
     */
    private WorksAdapter.OnPraiseItemCheckListener mOnPraiseItemCheckListener;

    @Override
    public IWorksAdapter.WorksViewHolder onCreateViewHolder(ViewGroup parent,
                                                             final WorksAdapter.OnPraiseItemCheckListener onPraiseItemCheckListener) {
        mOnPraiseItemCheckListener = onPraiseItemCheckListener;
        // Passing false keeps the inflater from adding the view to parent; parent only supplies
        // the layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_staggered_item, parent, false);
        WorksViewHolder vh = new WaterfallViewHolder(v);
        return vh;
    }

    /**
     * Declared as an inner (non-static) class so its click handlers can read the adapter's
     * mOnPraiseItemCheckListener.
     */
    class WaterfallViewHolder extends IWorksAdapter.WorksViewHolder {
        private SquareImageView          photoImage;// 封面图片
        private TextView                 titleText;// 作品标题
        private TextView                 descriptionText;// 作品描述
        private ImageView                praiseIcon;// 点赞图标
        private LinearLayout             likeLayout;// 点赞布局
        private TextView                 praiseCountText;// 点赞人数
        private TextView                 commentCountText;// 评论总数
        private TextView                 downloadCountText; // 下载总数
        private ImageView                authorAvatar;// 评论者头像
        private TextView                 authorNameText;// 评论者昵称
        private TextView                 commentContentText;// 第一条评论的内容
        private CheckBox                 selectCheckBox;// 选中
        private RelativeLayout           commentLayout;// 评论总布局
        private View                     dividerView;// 分隔线

        public WaterfallViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        /**
         * Looks up each child view once, so every later setPhoto call on this recycled holder
         * reuses the same references.
         */
        private void initViews(View itemView) {
            photoImage = (SquareImageView) itemView.findViewById(R.id.iv_photo);
            titleText = (TextView) itemView.findViewById(R.id.staggered_item_photo_title);
            descriptionText = (TextView) itemView.findViewById(R.id.staggered_item_photo_msg);
            praiseIcon = (ImageView) itemView.findViewById(R.id.ivPraise);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.likeLayout);
            praiseCountText = (TextView) itemView.findViewById(R.id.staggered_item_praise_count);
            commentCountText = (TextView) itemView.findViewById(R.id.staggered_item_comment_count);
            downloadCountText = (TextView) itemView.findViewById(R.id.staggered_item_download_count);
            authorAvatar = (ImageView) itemView.findViewById(R.id.staggered_item_img_face);
            authorNameText = (TextView) itemView.findViewById(R.id.staggered_item_name);
            commentContentText = (TextView) itemView.findViewById(R.id.staggered_item_comment_content);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.cb_selected);
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_staggered_item_comment);
            dividerView = itemView.findViewById(R.id.view_divider);
        }

        @Override
        public void setPhoto(final PhotoExt photoExt, final Context mContext, boolean isSelect, boolean isChecked,final String portraitPhotoId) {
            super.setPhoto(photoExt, mContext, isSelect, isChecked, portraitPhotoId);
            final Photo photo = photoExt.getPhoto();
            // 图片
            if (photo != null) {
                if (photo.getImage() != null && !TextUtils.isEmpty(photo.getImage().getSrc())) {
                    String url = CommonUtils.getImageNormalUrl(photo.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                    // The tag holds the raw source of the image now shown, not the sized url. When
                    // a recycled holder is rebound to the same source, the load is skipped, which
                    // avoids reloading and flicker.
                    if (photoImage.getTag() == null
                            || !photoImage.getTag().equals(photo.getImage().getSrc())) {
                        // 加载图片
                        ImageUtils.display8888dImage(photoImage, url);
                        photoImage.setTag(photo.getImage().getSrc());
                    }

                } else {
                    // Clears both the drawable and the tag, so a recycled cell does not keep the
                    // previous image and the next photo with a source always loads.
                    photoImage.setImageDrawable(null);
                    photoImage.setTag(null);
                }
                String photoTitile = photo.getTitle();
                // An empty or null title hides the view with GONE, so it takes no height in the
                // staggered cell; the description below follows the same rule.
                if(!TextUtils.isEmpty(photoTitile)){
                    titleText.setVisibility(View.VISIBLE);
                    CommonUtils.setTextWithEmotion(titleText, photoTitile);
                } else {
                    titleText.setVisibility(View.GONE);
                }
                String photoDescription = photo.getDescription();
                if(!TextUtils.isEmpty(photoDescription)){
                    descriptionText.setVisibility(View.VISIBLE);
                    CommonUtils.setTextWithEmotion(descriptionText, photoDescription);
                } else {
                    descriptionText.setVisibility(View.GONE);
                }

                if (photoExt.getInteraction() == null) {
                    // Stores an empty interaction on the shared PhotoExt, so the count reads below
                    // and in the click handlers need no null checks, and later binds see the same
                    // object.
                    photoExt.setInteraction(new PhotoInteraction());
                }

                //下载数量
                if(photoExt.getInteraction().getDownload() > 0) {
                    downloadCountText.setText(String.valueOf(photoExt.getInteraction().getDownload()));
                }else {
                    downloadCountText.setText("");
                }

                // 点赞数量
                if(photoExt.getInteraction().getLike() > 0) {
                    praiseCountText.setText(String.valueOf(photoExt.getInteraction().getLike()));
                }else {
                    praiseCountText.setText("");
                }

                // The counters are clickable only outside select mode. The else branch removes
                // listeners that an earlier bind may have left on this recycled holder.
                if (!isSelect) {
                    likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            PraiseAction praiseAction = new PraiseAction();
                            // Changes the local state before the server request. If liked is 1,
                            // the click unlikes: like 5 becomes 4 and shows "4", while 1 becomes 0
                            // and shows empty. Any other value likes: 4 becomes 5, and the count
                            // is always shown.
                            if (photoExt.getInteraction().getLiked() == 1) {
                                photoExt.getInteraction().setLiked(0);
                                photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() - 1);
                                if(photoExt.getInteraction().getLike() > 0) {
                                    praiseCountText.setText(String.valueOf(photoExt.getInteraction().getLike()));
                                }else {
                                    praiseCountText.setText("");
                                }
                                praiseAction.setAction(0);
                            }else {
                                photoExt.getInteraction().setLiked(1);
                                photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() + 1);
                                praiseCountText.setText(String.valueOf(photoExt.getInteraction().getLike()));
                                praiseAction.setAction(1);
                            }
                            if (mOnPraiseItemCheckListener != null) {
                                // Passes true when this click liked the photo and false when it
                                // unliked it.
                                mOnPraiseItemCheckListener.OnItemCheck(1 == praiseAction.getAction() ? true : false);
                            }
                            // Uses the photo and photoExt captured at bind time, so the request
                            // goes out for the entry that was clicked even if the holder has been
                            // rebound since.
                            praisePhoto(photo.getPhotoId(), praiseAction,photoExt,portraitPhotoId);
                        }
                    });

                    // 跳到照片互动页
                    commentCountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
                            // Unwraps the themed context to its Activity so the interaction screen
                            // can return its result under request code 2002.
                            CloudalbumPhotoInteractionActivity.startForResult(activity, photo, 2002);
                        }
                    });
                    downloadCountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
                            // A download starts only when the context unwraps to the photo list
                            // activity; in any other host, or when unwrapping gives null, the
                            // click does nothing.
                            if(activity != null && activity instanceof CloudalbumlPhotoListActivity){

                                CloudalbumlPhotoListActivity cloudalbumlPhotoListActivity = (CloudalbumlPhotoListActivity)activity;
                                cloudalbumlPhotoListActivity
                                        .downloadPhoto(photoExt);
                            }
                        }
                    });
                } else {
                    likeLayout.setOnClickListener(null);
                    commentCountText.setOnClickListener(null);
                    downloadCountText.setOnClickListener(null);
                }

                // 评论数量
                if(photoExt.getInteraction().getComment() > 0) {
                    commentCountText.setText(String.valueOf(photoExt.getInteraction().getComment()));
                }else {
                    commentCountText.setText("");
                }
            }
            // 评论
            // 第一条评论
            if (photoExt.getComment() != null && photoExt.getComment().size() > 0) {
                commentLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                Comment comment = photoExt.getComment().get(0);
                // The author lookup is asynchronous, so the name and avatar arrive after setPhoto
                // returns, while the comment text is set at once.
                loadAuthor(comment);
                CommonUtils.setTextWithEmotion(commentContentText, comment.getDescription());
            } else {
                commentLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
            // 是否被选中
            if (isSelect) {
                selectCheckBox.setVisibility(View.VISIBLE);
                if (isChecked) {
                    selectCheckBox.setChecked(true);
                } else {
                    selectCheckBox.setChecked(false);
                }
            } else {
                selectCheckBox.setVisibility(View.GONE);
                selectCheckBox.setChecked(false);
            }
        }

        // 根据当前评论的创建者的uid获取昵称
        private void loadAuthor(final Comment comment) {
            // Tags the name view with this comment. Both callbacks compare the tag by reference
            // and drop a late result once the holder has been rebound to another comment.
            authorNameText.setTag(comment);
            Observable.create(new Observable.OnSubscribe<User>() {
                @Override
                public void call(Subscriber<? super User> subscriber) {
                    try {
                        // The author id is parsed with Long.valueOf; a non-numeric value throws
                        // NumberFormatException, which the catch turns into onError.
                        User user = UCManager.getInstance().getUserById(Long.valueOf(comment.getAuthor()), null);
                        // A missing user is reported as an error, so the error callback below
                        // clears the name and avatar.
                        if (user == null) {
                            subscriber.onError(new Throwable(""));
                            return;
                        }
                        subscriber.onNext(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<User>() {
                @Override
                public void call(User user) {
                    if (authorNameText.getTag() != comment)
                        return;
                    // With no user or an empty nickname, the name and avatar views are left as
                    // they are.
                    if (user == null || TextUtils.isEmpty(user.getNickName()))
                        return;

                    authorNameText.setText(user.getNickName());
                    // The avatar is requested only after a nickname has been found, at size 320,
                    // keyed by the same parsed author id.
                    ContentServiceAvatarManager.displayAvatar(Long.valueOf(comment.getAuthor()), authorAvatar, true, CsManager.CS_FILE_SIZE.SIZE_320);
                }
            }, new Action1<Throwable>() {
                // Lookup failures clear the author views of this holder.
                @Override
                public void call(Throwable throwable) {
                    if (authorNameText.getTag() != comment)
                        return;
                    authorNameText.setText("");
                    authorAvatar.setImageDrawable(null);
                }
            });
        }

        /**
         * 赞图片
         */
        public void praisePhoto(final String photoId, final PraiseAction praiseAction, final PhotoExt photeExt,final String portraitPhotoId) {
            // Sends the like or unlike through PraiseOperator on the io scheduler and handles the
            // boolean result on the main thread; onCompleted and onError have empty bodies.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        boolean result = PraiseOperator.postPraise(photoId, praiseAction);
                        subscriber.onNext(result);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean result) {
                    // Only a true result posts the list event. Its flag is true when the liked
                    // photo's id equals portraitPhotoId, and false otherwise, including when
                    // portraitPhotoId is empty or null.
                    if (result) {
                        if(!TextUtils.isEmpty(portraitPhotoId) && portraitPhotoId.equals(photoId)){
                            EventBus.postEvent("action_ispraise_photolist",true);
                        }else {
                            EventBus.postEvent("action_ispraise_photolist",false);
                        }
                    }


                }
            });
        }
    }
}
