/*
 * Shows the photo attachments of one answer as a row of square thumbnails capped at four. In an
 * answerable quiz it also adds a trailing add button. The add button opens a photo picker, and a
 * thumbnail opens a viewer where photos may be deleted. Both results come back as
 * "problem.ON_ACTIVITY_RESULT" events to mDramaViewer, which is registered with the hosting
 * NotifyListener. Picked photos pass through CompressUploadTask, which compresses them, appends
 * attachments that have only a local path, queues uploads and adds thumbnails. Later
 * "ele.exam.ON_CS_UPLOAD_TASK" events fill in attachment ids and switch the success or failure
 * badges. The code keeps mAnswerAttachmentList and the children of mllPhotoLayout in the same
 * order, so index i means the same photo in both, with the add button, when shown, as the last
 * child.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.manager.ExamAnswerTransformManager;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.cs.wrap.CsContext;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserAnswerAttachment;
import com.nd.hy.android.ele.exam.problem.cs.CsUploadPhoto;
import com.nd.hy.android.ele.exam.problem.view.photo.CompressImageHelper;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Exam版本添加照片
 */

public class ExamAddPhotoView implements QuizView {
    private static final int MAX_PHOTO_NUM = 4; // 最多上传图片个数
    // 用户答案
    private Answer mUserAnswer;
    private Context mContext;
    private ProblemContext mProblemContext;
    private NotifyListener mNotifyListener;
    /**
     * Position of the quiz within the paper; it is also used to check the response mode, to look
     * up the parent answer, and to derive the picker request code.
     */
    private int mQuizPosition; // 题的坐标
    private int mSubQuizPosition; // 子题的坐标
    // 用户答题信息
    private ArrayList<UserAnswerAttachment> mAnswerAttachmentList;
    private LinearLayout mllPhotoLayout;
    /**
     * Set when this view launches the picker or the viewer, so that only the next activity result
     * is taken as its own.
     */
    private boolean mIsPhotoReceive; // 照片事件是否处理
    /**
     * Set when an upload is queued and cleared once no attachment lacks an id, so upload events
     * are ignored while nothing is pending.
     */
    private boolean mIsUploadReceive; // 上传事件是否处理
    /**
     * Derived from the quiz position so the picker results of different quizzes can be told apart.
     */
    private int mPickerPhotoRequestCode;
    /**
     * Created lazily and reused; while shown it must stay the last child of mllPhotoLayout so
     * thumbnail indexes line up with the attachment list.
     */
    private View mAddPhotoView;

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_view_add_photo;
    }

    @Override
    public View onCreateView(Context context, ProblemContext problemContent, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        View rootView = null;
        // Answerable quizzes always get a layout, even with no photos yet. Read-only quizzes
        // without attachments return null and build nothing.
        mUserAnswer = problemContent.getUserAnswerIfNullCreate(quizPosition, subQuizPosition);
        mAnswerAttachmentList = ExamAnswerTransformManager.getUserAnswerAttachmentList(mUserAnswer);
        if (problemContent.isResponseType(quizPosition)) {
            if (mAnswerAttachmentList == null) {
                mAnswerAttachmentList = new ArrayList<>();
            }
        } else {
            if (mAnswerAttachmentList == null || mAnswerAttachmentList.isEmpty()) {
                return rootView;
            }
        }

        mContext = context;
        mProblemContext = problemContent;
        mQuizPosition = quizPosition;
        mSubQuizPosition = subQuizPosition;
        // Quiz 0 gives request code 1 and quiz 3 gives 4, so each quiz view only reacts to its own
        // picker.
        mPickerPhotoRequestCode = quizPosition + 1;

        // 创建View
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        mllPhotoLayout = (LinearLayout) rootView.findViewById(R.id.ll_photo_view);

        // Events reach mDramaViewer only if the context implements NotifyListener and registration
        // happens here.
        if (context instanceof NotifyListener) {
            mNotifyListener = (NotifyListener) context;
            mNotifyListener.registerViewer(mDramaViewer);
        }
        initPhotoView();
        return rootView;
    }

    private void initPhotoView() {
        // 判断是否存在本地照片及上传图片
        if (!mAnswerAttachmentList.isEmpty()) {
            boolean isHasFailUpload = false;
            for (UserAnswerAttachment answerAttachment : mAnswerAttachmentList) {
                boolean isUploadSuccess = !TextUtils.isEmpty(answerAttachment.getAttachmentId());
                updatePhotoView(answerAttachment.getAttachmentUrl(), isUploadSuccess);
                if (!isUploadSuccess) {
                    isHasFailUpload = true;
                }
            }
            // 可作答状态下存在未上传成功的图片时，检查上传任务状态
            if (mProblemContext.isNormalResponseType() && isHasFailUpload) {
                // Pending photos are checked against the current upload tasks so their state is
                // correct after the view is rebuilt.
                updateAnswerAttachments();
            }
        }

        if (mProblemContext.isNormalResponseType()) {
            //可编辑的考试试卷显示添加图片按钮
            checkAddPhotoBtn();
        }
    }

    private void updatePhotoView(String imageUrl, final boolean isUploadSuccess) {
        // The add button is taken off first so the new thumbnail goes before it; checkAddPhotoBtn
        // must run afterwards to put it back at the end.
        mllPhotoLayout.removeView(mAddPhotoView);
        // 创建View
        final View photoView = LayoutInflater.from(mContext).inflate(R.layout.hyee_view_photo, null);
        ImageView ivPhoto = (ImageView) photoView.findViewById(R.id.iv_photo);
        initPhotoViewSize(ivPhoto);
        final String imagePath = imageUrl;
        Glide.with(mContext).load(imagePath).placeholder(R.drawable.hyee_default_photo).into(
                new GlideDrawableImageViewTarget(ivPhoto) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable,
                                                GlideAnimation anim) {
                        super.onResourceReady(drawable, anim);
                        // The success badge appears only once the image has loaded, and only for
                        // uploaded photos in an answerable quiz.
                        if (isUploadSuccess && mProblemContext.isResponseType(mQuizPosition)) {
                            photoView.findViewById(R.id.iv_upload_success).setVisibility(View.VISIBLE);
                        }
                    }
                });
        // The path is stored as the tag because the photo's index can shift after deletions, so
        // the index is looked up again at click time.
        ivPhoto.setTag(imagePath);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()) {
                    int clickPostion = getPhotoViewPosition((String) v.getTag());
                    if (clickPostion >= 0) {
                        // 找到点击的照片时，使用查看照片方式处理
                        startPhotoViewer(clickPostion);
                    } else {
                        Ln.e("localImageUrl is no exit int mSubUserAnswer.getAttachments()");
                    }
                }
            }
        });
        mllPhotoLayout.addView(photoView);
    }

    /**
     * 显示添加图片按钮
     */
    private void checkAddPhotoBtn() {
        // 如果状态是作答状态
        if (mProblemContext.isResponseType(mQuizPosition) && mAnswerAttachmentList.size() < MAX_PHOTO_NUM) {
            if (mAddPhotoView == null) {
                // 显示添加图片按钮
                mAddPhotoView = LayoutInflater.from(mContext).inflate(R.layout.hyee_view_photo, null);
                ImageView addPhoto = (ImageView) mAddPhotoView.findViewById(R.id.iv_photo);
                initPhotoViewSize(addPhoto);
                addPhoto.setImageResource(R.drawable.hyee_ic_add_attachment);
                addPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastClickUtil.isFastDoubleClick()) {
                            startTakePhoto(mContext);
                        }
                    }
                });
            }
            // Removing before adding lets the method be called again and again while keeping a
            // single button as the last child.
            mllPhotoLayout.removeView(mAddPhotoView);
            mllPhotoLayout.addView(mAddPhotoView);
        }
    }

    private void deleteUserAnswerImageUrl(String deleteImageUrl) {
        for (int i = 0; i < mAnswerAttachmentList.size(); i++) {
            UserAnswerAttachment answerAttachment = mAnswerAttachmentList.get(i);
            // Only the first attachment whose path matches is removed. The view at the same index
            // goes with it, which relies on list and layout order matching.
            if (answerAttachment != null && deleteImageUrl.equals(answerAttachment.getAttachmentUrl())) {
                // 删除图片，同时要更新UI
                mAnswerAttachmentList.remove(i);
                mllPhotoLayout.removeViewAt(i);
                updateUserAnswerChange();
                break;
            }
        }
    }

    // 根据上传任务状态更新答案附件
    private void updateAnswerAttachments() {
        // Without an upload session there are no tasks to compare against, so nothing changes.
        String csUploadSession = ExamCacheManager.getInstance().getUploadSession();
        if (TextUtils.isEmpty(csUploadSession)) {
            return;
        }

        List<UploadTask> uploadTasks = CsUploadPhoto.getUploadTask(csUploadSession);
        if (mAnswerAttachmentList != null && uploadTasks != null && !uploadTasks.isEmpty()) {

            for (int i = 0; i < mAnswerAttachmentList.size(); i++) {
                UserAnswerAttachment answerAttachment = mAnswerAttachmentList.get(i);
                for (UploadTask task : uploadTasks) {
                    //当路径相同时
                    if(null != task){

                        // Tasks are matched to attachments by local file path, and the thumbnail
                        // at the same index gets the badges.
                        if (answerAttachment.getAttachmentUrl().equals(task.getLocalFile())){
                            ImageView ivUploadSuccess = null;
                            ImageView ivUploadFail = null;
                            // Badges are only looked up while the layout is visible; the stored
                            // attachment id is still updated otherwise.
                            if (mllPhotoLayout != null && mllPhotoLayout.getVisibility() == View.VISIBLE) {
                                View photoView = mllPhotoLayout.getChildAt(i);
                                if (photoView != null) {
                                    ivUploadSuccess = (ImageView) photoView.findViewById(R.id.iv_upload_success);
                                    ivUploadFail = (ImageView) photoView.findViewById(R.id.iv_upload_fail);
                                }
                            }
                            // 如果图片已经上传成功
                            if (task.isSuccess()) {
                                // The task's dentry id becomes the attachment id, which marks the
                                // photo as uploaded for hasPendingUpload and for later rebuilds.
                                mAnswerAttachmentList.get(i).setAttachmentId(task.getDentryId());
                                updateUserAnswerChange();
                                if (ivUploadSuccess != null) {
                                    ivUploadSuccess.setVisibility(View.VISIBLE);
                                }
                                if (ivUploadFail != null) {
                                    ivUploadFail.setVisibility(View.GONE);
                                }
                            } else if (task.isFail()) {
                                // 上传报错
                                if (ivUploadSuccess != null) {
                                    ivUploadSuccess.setVisibility(View.GONE);
                                }
                                if (ivUploadFail != null) {
                                    ivUploadFail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                }
            }
        }
    }


    /**
     * 用户答案更新，记录到答案中，然后发送答案更新事件
     */
    private void updateUserAnswerChange() {
        // The answer stores the whole list under one key, then the parent answer is marked
        // changed. After that an update event carries both positions so listeners can find the
        // answer.
        mUserAnswer.putSerialExpand("USER_ANSWER_ATTACHMENT", mAnswerAttachmentList);
        Answer parentUserAnswer = mProblemContext.getUserAnswer(mQuizPosition);
        if (parentUserAnswer != null) {
            parentUserAnswer.updateDataChange();
        }

        Arguments arguments = Arguments.create();
        arguments.putInt("problem.core.QUIZ_POSITION", mQuizPosition);
        arguments.putInt("problem.core.SUB_QUIZ_POSITION", mSubQuizPosition);
        mNotifyListener.postEvent(FlowEvent.create("problem.ON_UPDATE_ANSWER", arguments.get()));
    }

    /**
     * 生成上传任务的key
     *
     * @param photoViewPosition 图片序号
     * @param examId            考试ID
     * @param questionId        题目ID
     * @param imagePath         本地图片路径
     * @return 上传任务的key
     */
    private String createCsKey(int photoViewPosition, String examId, String questionId, String imagePath) {
        // Joins the parts with underscores; index 2, exam "E", question "Q" and path "/p.jpg" give
        // "2_E_Q_/p.jpg".
        return photoViewPosition + "_" + examId + "_" + questionId + "_" + imagePath;
    }

    private int getPhotoViewPosition(String localImageUrl) {
        for (int i = 0; i < mAnswerAttachmentList.size(); i++) {
            UserAnswerAttachment answerAttachment = mAnswerAttachmentList.get(i);
            if (answerAttachment != null) {
                String imageUrl = answerAttachment.getAttachmentUrl();
                if (imageUrl != null && localImageUrl.equals(imageUrl)) {
                    return i;
                }
            }
        }
        // -1 means no attachment has this path; the click handler then only logs.
        return -1;
    }

    private boolean hasPendingUpload() {
        for (UserAnswerAttachment answerAttachment : mAnswerAttachmentList) {
            // Null entries are skipped; any attachment without an id keeps upload events flowing
            // to this view.
            if (answerAttachment != null && TextUtils.isEmpty(answerAttachment.getAttachmentId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 跳转拍照界面
     */
    private void startTakePhoto(Context context) {
        if (context instanceof Activity) {
            PickerConfig config = new PickerConfig.Builder()
                    .setShowCamera(true)
                    .setVideo(false)
                    .setSelectImagesOriginal(false)
                    .setMaxCount(MAX_PHOTO_NUM - mAnswerAttachmentList.size())
                    .setDoneTextRes(R.string.hy_pbm_confirm)
                    .build();
            PhotoPickerActivity.startWithConfig((Activity) context, mPickerPhotoRequestCode, config);
            // The flag is set after launching, so the next activity result event is taken as this
            // picker's reply.
            mIsPhotoReceive = true;
        }
    }

    /**
     * 用于打开照片查看器。
     *
     * @param startPosition 查看器初始选中照片位置
     */
    private void startPhotoViewer(int startPosition) {
        if (mContext instanceof Activity) {
            // Images are listed in attachment order so the viewer's positions match the list
            // indexes.
            List<ImageConfig.Image> images = new ArrayList<>();
            for (UserAnswerAttachment answerAttachment : mAnswerAttachmentList) {
                images.add(new ImageConfig.Image(answerAttachment.getAttachmentUrl()));
            }
            ImageConfig imageConfig = new ImageConfig.Builder()
                    .addImages(images)
                    .setCurrentIndex(startPosition + 1)
                    .setDeletable(mProblemContext.isResponseType(mQuizPosition))
                    .build();
            ImageViewerActivity.launch((Activity) mContext, imageConfig);
            mIsPhotoReceive = true;
        }
    }

    private void initPhotoViewSize(ImageView imageView) {

        if (imageView != null) {
            Context context = imageView.getContext();
            int width = AndroidUtil.getScreenDimention(context)[0];
            // Four squares per row: the screen width minus two outer margins and eight item
            // margins (two per item), divided by four. With 1080 px, a 30 px outer margin and a 10
            // px item margin that is (1080 - 60 - 80) / 4 = 235 px.
            int photoViewWidth = width
                    - context.getResources().getDimensionPixelSize(R.dimen.hyee_photo_view_marge) * 2
                    - context.getResources().getDimensionPixelSize(R.dimen.hyee_photo_view_item_marge) * 4 * 2;
            photoViewWidth = photoViewWidth / 4;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = photoViewWidth;
            params.height = photoViewWidth;
            imageView.setLayoutParams(params);
        }
    }


    private DramaViewer mDramaViewer = new DramaViewer() {

        @Override
        protected void onReceiveEvent(ProblemContext context, IEvent event) {
            String eventName = event.getName();
            switch (eventName) {
                case "problem.ON_ACTIVITY_RESULT":
                    if (mIsPhotoReceive) {
                        // The flag is cleared before the result is checked, so one launch handles
                        // at most one result, even a cancelled one.
                        mIsPhotoReceive = false;
                        Bundle bundle = event.getData();
                        int requestCode = bundle.getInt("ProblemHomeActivity.KEY_REQUEST_CODE");
                        int resultCode = bundle.getInt("ProblemHomeActivity.KEY_RESULT_CODE");
                        Intent resultData = (Intent) bundle.getParcelable("ProblemHomeActivity.KEY_RESULT_DATA");
                        if (resultData != null) {
                            // 处理回调
                            if (requestCode == mPickerPhotoRequestCode && resultCode == Activity.RESULT_OK) {
                                // 拍照
                                new CompressUploadTask(resultData).execute();
                            } else if (requestCode == ImageViewerActivity.REQUEST_CODE
                                    && resultCode == Activity.RESULT_OK) {
                                // 查看照片
                                ImageConfig extraData = ImageViewerActivity.getImageData(resultData);
                                if (extraData != null) {
                                    List<ImageConfig.Image> images = extraData.getImages();
                                    // 图片删除
                                    for (ImageConfig.Image image : images) {
                                        if (image.getImageState() == ImageConfig.ImageState.DELETED) {
                                            String localImageUrl = image.getUrl();
                                            deleteUserAnswerImageUrl(localImageUrl);
                                        }
                                    }
                                    // A viewer that returned four images was opened on a full list
                                    // with no add button, so the button is offered again if
                                    // deletions made room.
                                    if (images.size() == MAX_PHOTO_NUM) {
                                        checkAddPhotoBtn();
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "ele.exam.ON_CS_UPLOAD_TASK":
                    // Only handled after this view queued an upload; the flag stays set while any
                    // attachment still lacks an attachment id.
                    if (mIsUploadReceive) {
                        updateAnswerAttachments();
                        mIsUploadReceive = hasPendingUpload();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Compresses the picked photos in call, and its list result is handed through onSuccess to
     * uploadCompressedImages.
     */
    private class CompressUploadTask extends SafeAsyncTask<Object> {
        Intent intent;

        public CompressUploadTask(Intent intent) {
            this.intent = intent;
        }

        public List<String> compressImages() throws Exception {
            List<String> compressUrlList = null;
            // Returns null when the intent has no picker result, which the upload step treats like
            // an empty list.
            PhotoPickerResult photoResult = (PhotoPickerResult) intent.getParcelableExtra("SELECTED_PHOTOS_V2");
            if (photoResult != null) {
                List<String> srcUrlList = photoResult.getPathList();
                compressUrlList = new ArrayList<>();
                for (String compressUrl : srcUrlList) {
                    // Each picked path is compressed with a size argument of 150 * 1024 = 153600;
                    // paths that come back empty are dropped.
                    compressUrl = CompressImageHelper.CompressImage(mContext, compressUrl, 150 * 1024);
                    if (!TextUtils.isEmpty(compressUrl)) {
                        compressUrlList.add(compressUrl);
                    }
                }

            }

            return compressUrlList;
        }

        protected void uploadCompressedImages(List<String> compressUrlList) throws Exception {
            String examId;
            String questionId;
            UploadInfo uploadInfo = ExamCacheManager.getInstance().getUploadInfo();
            // 获取照片异常，或已达到最大上传张数
            if (compressUrlList == null || compressUrlList.isEmpty()
                    || uploadInfo == null || mAnswerAttachmentList.size() >= MAX_PHOTO_NUM) {
                return;
            }
            examId = uploadInfo.getExamId();

            CsContext csContext = new CsContext(uploadInfo.getSession(), uploadInfo.getPath());
            // 添加上传任务
            for (int i = 0; i < compressUrlList.size(); i++) {

                final String compressUrl = compressUrlList.get(i);
                // 第一时间过滤异常照片
                if (TextUtils.isEmpty(compressUrl)) {
                    continue;
                }

                Ln.d("compressUrl:"+compressUrl);
                // 更新答案到答案缓存中
                mAnswerAttachmentList.add(new UserAnswerAttachment(compressUrl));
                mUserAnswer.putSerialExpand("USER_ANSWER_ATTACHMENT", mAnswerAttachmentList);
                questionId = ExamPaperManager.getQuizIdByIndex(mProblemContext.getQuizIndexByPosition(mQuizPosition));
                // The loop index is part of the key, so photos picked together get different task
                // keys even when other parts match.
                String taskKey = createCsKey(i, examId, questionId, compressUrl);
                Ln.d("taskKey:"+taskKey);

                //通知CsWrapper, 新的图片路径产生了
                CsWrapperManager.putUploadTask(csContext, taskKey, compressUrl);
                // Setting the flag makes this view react to upload task events until
                // hasPendingUpload reports nothing left.
                mIsUploadReceive = true;

                // 每添加一张都要更新一次显示的视图
                updatePhotoView(compressUrl, false);
            }
            // Runs after all thumbnails are added, so the add button returns as the last child
            // only while fewer than four photos are attached.
            checkAddPhotoBtn();
        }

        @Override
        public Object call() throws Exception {
            return compressImages();
        }

        @Override
        protected void onSuccess(Object compressUrlList) throws Exception {
            uploadCompressedImages((List<String>)compressUrlList);
        }

        @Override
        protected void onThrowable(Throwable t) throws RuntimeException {
            super.onThrowable(t);

        }
    }
}
