/*
 * Inflates a comment and reply input bar into a host container, where the user types text with
 * emoticons, adds mentions and attaches up to nine images, then hands the result to a send
 * listener. showCommentView is the entry point. On first use it builds the layout through getView,
 * which sets the length limits and icon grid for the COMMENT_TYPE, and it installs a
 * SendCommentListener that starts PostAndThreadSendService for COMMENT or runs a PostProcessTask
 * for REPLY. The host activity must pass picker, mention and camera results to the onResult
 * methods and call onSendResult when a reply finishes. The isSending flag, set by
 * showSendingDialog and cleared by hideSendingDialog, blocks touches, reopening, hiding and state
 * resets while a send is in flight. The selected images live in mUploadImgPaths and their
 * thumbnails in mExistView, which updateUploadView keeps in step.
 */
package com.nd.schoollife.ui.common.process;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.common.utils.ui.SoftInputUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.adapter.InputContentIconAdapter;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.util.TextViewUtils;
import com.nd.schoollife.ui.common.view.CustomCommentFilter;
import com.nd.schoollife.ui.community.activity.MemberActivity;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.ForumImageBrowserActivity;
import com.nd.schoollife.ui.post.listener.PostListItemUpdateCallBack;
import com.nd.schoollife.ui.post.task.PostProcessTask;
import com.nd.schoollife.ui.square.listener.PositionListener;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.dependency.nd.com.forumui.R;

import utils.ContentUtils;
import utils.span.AtMentionHelper;

/**
 * 评论回复输入框
 */
public class InputContentViewManager extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final int QUALITY = 50;//图片质量
    private final String LOCAL_FILE_PREFIX = "file://";
    private final String RESULT_IMG = "SELECTED_IMG";
    private final String IMG_PATHS = "imagePaths";
    /**
     * Bundle keys written by onSaveInstanceState and read back by the four-argument constructor,
     * one for the selected image paths and one for the type name.
     */
    private final String SAVE_PIC_TAG = "SAVE_PIC_TAG";
    private final String SAVE_TYPE_TAG = "SAVE_TYPE_TAG";
    public static final int CAMERA_PICKED_WITH_DATA = 100;
    public static final int ALBUM_PICKED_WITH_DATA = 101;
    /**
     * AT_FRIEND_WITH_NAME is the request code used by both mention routes in dealAT,
     * ALBUM_PICKED_WITH_DATA_SELECT is used by startPickFromAlbum, and ALBUM_PICKED_WITH_DATA is
     * used by showImage.
     */
    public static final int AT_FRIEND_WITH_NAME = 102;
    public static final int ALBUM_PICKED_WITH_DATA_SELECT = 103;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; a selected GIF larger than this produces a warning toast
     * in onResultPic and onResultSelectPic.
     */
    public static final long MAX_GIF_SIZE = 5 * 1024 * 1024;

    /**
     * Passed to the photo picker as its selection cap; updateUploadView and changePicNum use a
     * literal 9 rather than this field, so changing it alone leaves the add button and the counter
     * text on 9.
     */
    private int mMaxSelectCount = 9;

    private String mCurrentForumId;
    private String mCurrentForumCategory;
    /**
     * Sent as a decimal string among the PostProcessTask arguments when a reply is sent.
     */
    private long mPostUid;//帖子id

    private AsyncTaskCallback mCallback;
    private SendCommentListener mListener;
    private WordLengthWatcher mLengthWatcher;
    private InputContentIconAdapter mAdapter;

    private String mPhotoPath;
    private TextView mTvWordLength;
    private TextView mBtnSend;
    private ImageView mIvMore;
    private ImageView mIvSmiley;
    private ImageView mIvAdd;

    private EmotionAppcompatEditText mEtContent;
    private GridView mGvMore;
    private EmotionView mSView;
    /**
     * Row that holds the thumbnails; new thumbnails are inserted before its last child, so
     * whatever the layout places last stays at the end.
     */
    private LinearLayout mSelectedPic;
    /**
     * Panel around the thumbnails; it is shown, hidden or toggled together with the icon grid and
     * the emoticon view so that only one of the three is open.
     */
    private LinearLayout mSelected;
    private TextView mTvPicNum;
    /**
     * The current selection, null until the first result or a restore; picker results replace the
     * whole list rather than adding to it.
     */
    private ArrayList<String> mUploadImgPaths;//上传的图片
    /**
     * Maps each image path to its thumbnail view so updateUploadView can tell which paths already
     * have a view and remove the stale ones.
     */
    private HashMap<String, View> mExistView;
    /**
     * Format string for the length tip, loaded lazily on the first text change.
     */
    private String mStrWord;//字数提示的格式
    private OnCommentViewShowListener mOnCommentViewShowListener;
    /**
     * True between showSendingDialog and hideSendingDialog; most public state-changing methods
     * become no-ops while it is set.
     */
    private boolean isSending;
    private CustomCommentFilter mCustomCommentFilter;
    private View mView;
    private SoftInputUtil mSoftInput;
    private Activity mActivity;
    /**
     * Length of the current text as counted by PostUtils.getWordLength, refreshed on every text
     * change; the send check compares it with maxCount.
     */
    private int mWordLength = 0;
    private ViewGroup mContainer;//容器

    private PostListItemUpdateCallBack panelUpdateCallBack;//用于更新回复的回复数

    private PositionListener mPositionListener;
    private LayoutInflater mInflater;
    private View mContentView;
    /**
     * The active type, set through initStates and getView; showCommentView switches on it to pick
     * the hint and the send behaviour.
     */
    private COMMENT_TYPE mType;

    public long getPostUid() {
        return mPostUid;
    }


    public void setPostUid(long mPostId) {
        this.mPostUid = mPostId;
    }

    public void setForumId(String currentForumId) {
        mCurrentForumId = currentForumId;
    }

    public void setCurrentForumCategory(String forumCategory) {
        mCurrentForumCategory = forumCategory;
    }

    private String[] mStrPicType;

    /**
     * Limits chosen in getView per type: 5000 and 4900 for COMMENT, 140 and 70 for REPLY and
     * NEWS_COMMENT. Both stay 0 until getView first runs.
     */
    private int maxCount;
    private int warnCount;

    public long getBeginTime() {
        return beginTime;
    }

    /**
     * Time in milliseconds at which the send button was last pressed, recorded before any
     * validation, so it is set even when the send is rejected.
     */
    private long beginTime=0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning true while sending routes every touch to this layout itself, so the send
        // button, the text field and the panels receive no events until the send ends.
        return this.isSending;
    }


    public String getCurrentForumCategory() {
        return mCurrentForumCategory;
    }


    public PostListItemUpdateCallBack getPanelUpdateCallBack() {
        return panelUpdateCallBack;
    }

    public void setPanelUpdateCallBack(PostListItemUpdateCallBack callBack) {
        this.panelUpdateCallBack = callBack;
    }

    public void setPositionListener(PositionListener listener) {
        this.mPositionListener = listener;
    }

    public PositionListener getPositionListener() {
        return mPositionListener;
    }

    public InputContentViewManager(Context context) {
        super(context);

    }


    public InputContentViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public InputContentViewManager(Activity activity, ViewGroup container, AsyncTaskCallback callback) {
        this(activity, container, callback, null);
    }

    public InputContentViewManager(Activity activity, ViewGroup container, AsyncTaskCallback callback, Bundle savedInstanceState) {

        // Chains to the one-argument constructor, then stores the activity, container and callback
        // that all later methods use.
        this(activity);
        mActivity = activity;
        mContainer = container;
        mCallback = callback;
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mActivity);
        }
        // With this view as root, inflate attaches the layout to this LinearLayout and returns it,
        // so mView is this view itself.
        mView = mInflater.inflate(R.layout.forum_common_comment, this);
        mTvPicNum = (TextView) mView.findViewById(R.id.tv_post_pic_num);
        mTvWordLength = (TextView) mView.findViewById(R.id.tv_post_send_length);
        mBtnSend = (TextView) mView.findViewById(R.id.btn_common_comment_send);
        mIvMore = (ImageView) mView.findViewById(R.id.iv_common_comment_more);
        mIvSmiley = (ImageView) mView.findViewById(R.id.iv_common_comment_smiley);
        mIvAdd = (ImageView) mView.findViewById(R.id.iv_common_comment_pic_add);
        mEtContent = (EmotionAppcompatEditText) mView.findViewById(R.id.set_common_comment_content);
        mGvMore = (GridView) mView.findViewById(R.id.gv_common_comment_icons);
        mSView = (EmotionView) mView.findViewById(R.id.sv_common_comment_smiley);
        mSelectedPic = (LinearLayout) mView.findViewById(R.id.ll_common_comment_selected);
        mSelected = (LinearLayout) mView.findViewById(R.id.ll_common_comment_pic_selected);
        mLengthWatcher = new WordLengthWatcher();
        mSoftInput = new SoftInputUtil(mActivity);
        // Listeners, the adapter and the filter are set up before any restore, because
        // updateUploadView below relies on the inflater and views already being in place.
        initEvent();

        // Restores the type and the selected paths saved by onSaveInstanceState; thumbnails are
        // rebuilt only when a path list was saved.
        if (savedInstanceState != null) {
            mUploadImgPaths = savedInstanceState.getStringArrayList(SAVE_PIC_TAG);
            String savedType = savedInstanceState.getString(SAVE_TYPE_TAG);
            if (savedType != null) {
                mType = COMMENT_TYPE.valueOf(savedType);
            }
            if (mUploadImgPaths != null) {
                updateUploadView();
            }
        }
    }

    /**
     * Wires every click, item and text listener to this class, starts the icon grid with the
     * COMMENT icon list, binds the emoticon view to the text field, and builds the input filter
     * that showCommentView later applies, sized to the field's text size.
     */
    private void initEvent() {
        mBtnSend.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mIvSmiley.setOnClickListener(this);
        mEtContent.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mGvMore.setOnItemClickListener(this);
        mView.setOnClickListener(this);
        mAdapter = new InputContentIconAdapter(mActivity);
        mAdapter.setAppList(InputContentIconsManager.INSTANCE.getIcon(mActivity, COMMENT_TYPE.COMMENT));
        mGvMore.setAdapter(mAdapter);
        mEtContent.addTextChangedListener(mLengthWatcher);
        mSView.init(6, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String origin, int start, int length, long id) {

            }
        }, mEtContent);
        mCustomCommentFilter = new CustomCommentFilter(mActivity, mEtContent.getTextSize());

    }

    /**
     * Sets up the panel for one type: picks the icon list and the limits, shows or hides the more
     * button, then clears the text, the selected images and their thumbnails, and finally sets the
     * type through initStates. NEWS_COMMENT keeps whatever icon list was loaded before and hides
     * the more button. For example, going from COMMENT to REPLY changes maxCount from 5000 to 140
     * and warnCount from 4900 to 70.
     */
    private View getView(COMMENT_TYPE type) {
        switch (type) {
            case COMMENT:
                mAdapter.setAppList(InputContentIconsManager.INSTANCE.getIcon(mActivity, COMMENT_TYPE.COMMENT));
                mAdapter.notifyDataSetChanged();
                maxCount = 5000;
                warnCount = 4900;
                isShowMore(true);
                break;
            case REPLY:
                mAdapter.setAppList(InputContentIconsManager.INSTANCE.getIcon(mActivity, COMMENT_TYPE.REPLY));
                mAdapter.notifyDataSetChanged();
                maxCount = 140;
                warnCount = 70;
                isShowMore(true);
                break;
            case NEWS_COMMENT:
                maxCount = 140;
                warnCount = 70;
                isShowMore(false);
                break;
        }
        // The limits are assigned before the text is cleared, so the watcher fired by this call
        // formats the tip with the new maxCount and resets mWordLength to 0.
        mEtContent.setText(null);
        if (mUploadImgPaths != null) {
            mUploadImgPaths.clear();
        }

        if (mExistView != null) {
            // Each thumbnail view is taken off the row before the map is cleared, so no orphan
            // views remain in the layout.
            List<String> existSet = new ArrayList<>();
            existSet.addAll(mExistView.keySet());
            for (String strUrl : existSet) {
                mSelectedPic.removeView(mExistView.get(strUrl));
            }
            mExistView.clear();
        }

        if (mUploadImgPaths != null) {
            changePicNum(mUploadImgPaths.size());
        }
        // initStates records the type only when no send is running; showCommentView already
        // returns early while sending, so on that path the type is always set here.
        initStates(type);
        return mView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // R.id values of a library module are not constants, so no switch here
        if (viewId == R.id.btn_common_comment_send) {
            // Checks run in order: network, then length, then emptiness. The length check rejects
            // only counts above maxCount, so a REPLY of exactly 140 passes and one of 141 is
            // refused.
            beginTime = System.currentTimeMillis();
            if (!NetWorkUtils.judgeNetWorkStatus(mActivity)) {
                ToastUtil.showShortToast(mActivity, mActivity.getString(R.string.forum_network_error));
                return;
            }
            if (mWordLength > maxCount) {
                ToastUtil.showShortToast(mActivity, String.format(mActivity.getResources().getString(R.string.forum_post_content_max), maxCount));

                return;

            }
            String strArticle = mEtContent.getText().toString().trim();
            // Empty text is allowed only when images are attached; the text is then replaced with
            // a fixed string resource so the listener never receives an empty body.
            if (TextUtils.isEmpty(strArticle)) {
                if (mUploadImgPaths == null || mUploadImgPaths.isEmpty()) {
                    ToastUtil.showShortToast(mActivity, R.string.forum_post_content_not_null);
                    return;
                }
                strArticle = mActivity.getResources().getString(R.string.forum_just_share_images);
            } else {
                strArticle = ContentUtils.normalizeContent(strArticle);
            }
            if (mListener != null) {
                strArticle.replaceAll("\n", "");
                // The listener installed by showCommentView decides what sending means for the
                // current type; with no listener a press only runs the checks above.
                mListener.onSendBefore(strArticle, mUploadImgPaths);
            }
        } else if (viewId == R.id.iv_common_comment_more) {
            // The keyboard is hidden before the panel is toggled so the keyboard and a panel are
            // not shown at the same time.
            mSoftInput.hideSoftInput(mEtContent);
            toogleMoreView();
        } else if (viewId == R.id.set_common_comment_content) {
            // Tapping the field toggles the keyboard and closes every panel.
            mSoftInput.changeSoftInput(mEtContent);
            hideAllView();
        } else if (viewId == R.id.iv_common_comment_pic_add) {
            startPickFromAlbum();
        } else if (viewId == R.id.iv_common_comment_smiley) {
            mSoftInput.hideSoftInput(mEtContent);
            dealSmiley();
        }
    }

    /**
     * Closes the emoticon view and the image panel, then flips the icon grid between visible and
     * gone, so at most one of the three panels is open.
     */
    public void toogleMoreView() {
        if (mSView.getVisibility() == View.VISIBLE) {
            mSView.setVisibility(View.GONE);
        }
        if (mSelected.getVisibility() == View.VISIBLE) {
            mSelected.setVisibility(View.GONE);
        }
        if (mGvMore.getVisibility() == View.GONE) {
            mGvMore.setVisibility(View.VISIBLE);
        } else {
            mGvMore.setVisibility(View.GONE);
        }


    }

    /**
     * Forces the image panel open and closes the other two; updateUploadView calls it so a fresh
     * selection is always shown.
     */
    public void showPicView() {
        if (mSelected.getVisibility() == View.GONE) {
            mSelected.setVisibility(View.VISIBLE);
        }
        if (mGvMore.getVisibility() == View.VISIBLE) {
            mGvMore.setVisibility(View.GONE);
        }
        if (mSView.getVisibility() == View.VISIBLE) {
            mSView.setVisibility(View.GONE);
        }
    }

    /**
     * Same scheme as toogleMoreView, with the emoticon view as the panel that flips.
     */
    public void toogleSmileyView() {
        if (mGvMore.getVisibility() == View.VISIBLE) {
            mGvMore.setVisibility(View.GONE);
        }
        if (mSelected.getVisibility() == View.VISIBLE) {
            mSelected.setVisibility(View.GONE);
        }
        if (mSView.getVisibility() == View.GONE) {
            mSView.setVisibility(View.VISIBLE);
        } else {
            mSView.setVisibility(View.GONE);
        }
    }


    /**
     * Closes all three panels; used whenever focus returns to the text field or the bar is reset.
     */
    public void hideAllView() {
        if (mGvMore.getVisibility() == View.VISIBLE) {
            mGvMore.setVisibility(View.GONE);
        }
        if (mSView.getVisibility() == View.VISIBLE) {
            mSView.setVisibility(View.GONE);
        }
        if (mSelected.getVisibility() == View.VISIBLE) {
            mSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the icon list loaded for the type. In COMMENT, position 0 handles
        // images; in any other type, position 0 opens a mention. Position 1 always opens a
        // mention, and higher positions do nothing.
        switch (position) {
            case 0:
                if (mType == COMMENT_TYPE.COMMENT) {
                    // If the image panel is closed and images exist, it is reopened to show them;
                    // if nothing is selected, or the panel is already open, the picker is launched
                    // to choose or add images.
                    if (mSelected.getVisibility() == View.GONE) {
                        if (mUploadImgPaths != null && !mUploadImgPaths.isEmpty()) {
                            mSelected.setVisibility(View.VISIBLE);
                        } else {
                            startPickFromAlbum();
                        }
                    } else {
                        startPickFromAlbum();
                    }

                    if (mGvMore.getVisibility() == View.VISIBLE) {
                        mGvMore.setVisibility(View.GONE);
                    }

                } else {

                    dealAT();

                }

                break;
            case 1:
                dealAT();
                break;
        }
    }

    private void dealAT() {
        // Two mention routes, chosen by ForumComponent.PROPERTY_AT_IM_STYLE: the IM contact picker
        // page or MemberActivity scoped to the current forum. Both use AT_FRIEND_WITH_NAME, and
        // onResultAt reads the extras that match the same flag.
        if (ForumComponent.PROPERTY_AT_IM_STYLE) {
            AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose"), new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    return AT_FRIEND_WITH_NAME;
                }

                @Override
                public Activity getActivityContext() {
                    return mActivity;
                }
            });
        } else {
            Intent intent = new Intent(mActivity, MemberActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mCurrentForumId);
            intent.putExtra("choose_member", true);
            mActivity.startActivityForResult(intent, AT_FRIEND_WITH_NAME);
        }
    }

    private void dealSmiley() {
        toogleSmileyView();

    }

    private void startPickFromAlbum() {
        // The current paths are passed in so the picker opens with them preselected; its result
        // replaces the whole list in onResultSelectPic.
        PickerConfig config = new PickerConfig.Builder()
                //  [选填]选择图片数量 默认9张 -> 图片选择的最大数量
                .setMaxCount(mMaxSelectCount)
                //  [选填]上次已选择的图片数据 默认null
                .setChooseImages(mUploadImgPaths)
                //  [选填]是否显示拍摄功能 默认显示
                .setShowCamera(true)
                //  [选填]显示视频 默认false 不显示视频
                .setVideo(false)
                //  [选填]完成按钮的文字 默认: 完成
                .setDoneTextRes(R.string.forum_finish)
                .build();
        PhotoPickerActivity.startWithConfig(mActivity, ALBUM_PICKED_WITH_DATA_SELECT, config);
    }

    /**
     * Builds a path under the external DCIM/Camera directory, creating the directory if needed,
     * named IMG_ followed by a year-month-day_hour-minute-second timestamp and .jpg.
     */
    private String getSotrePath() {
        Time t = new Time();
        t.setToNow();
        String strDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/DCIM/Camera/";
        File dir = new File(strDir);
        if (!dir.isDirectory()) {

            dir.mkdirs();
        }
        String strPath = strDir + "IMG_" + t.format("%Y%m%d_%H%M%S") + ".jpg";
        return strPath;
    }



    /**
     * Appends mPhotoPath to the selection when it is non-empty and refreshes the thumbnails; the
     * intent argument is not read.
     */
    public void onResultCamera(Intent data) {
        if (mUploadImgPaths == null) {
            mUploadImgPaths = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(mPhotoPath)) {
            mUploadImgPaths.add(mPhotoPath);
            updateUploadView();
        }


    }

    public void onResultAt(Intent data) {
        // Panels are closed first so the keyboard-facing text field is visible after the mention
        // is inserted.
        hideAllView();
        if (data != null) {


            long uid =0;
            String atName;
            if(ForumComponent.PROPERTY_AT_IM_STYLE){

                String atUid = data.getStringExtra("uid");
                // A missing or non-numeric uid extra leaves uid at 0; the cache lookup and the
                // fallback User still run, so a display name is still derived.
                try {
                    uid = Long.parseLong(atUid);
                }catch (Exception e){
                    e.printStackTrace();
                }
                User user  = UserCache.getUserFromCache(uid);
                if (user == null) {
                    user = new User();
                    user.setUid(uid);
                }
                atName = UserHelper.getUserDisplayName(user);
            }else{
                atName = data.getStringExtra("user_name");
                uid = data.getLongExtra("user_id", 0);
            }

            if (!TextUtils.isEmpty(atName)) {
                String tag = AtMentionHelper.buildAtTag(atName, uid);
                // The length is measured on the text as it would be with the tag appended; if that
                // exceeds maxCount, the mention is dropped with a toast and the text is left
                // unchanged.
                if (PostUtils.getWordLength(mEtContent.getText() + tag, true, maxCount)[0] > maxCount) {
                    ToastUtil.showShortToast(mActivity, String.format(mActivity.getResources().getString(R.string.forum_post_conmment_auto_cut), maxCount));
                    return;
                }
                TextViewUtils.insertAtName(mActivity, tag, mEtContent);
            }
        }
    }

    public void onResultPic(Intent data) {
        if (data != null) {
            // Two result keys are accepted; when both are present the RESULT_IMG list, read
            // second, wins.
            if (data.hasExtra("RESULT_SELECTED_IMG")) {
                mUploadImgPaths = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
            }

            if (data.hasExtra(RESULT_IMG)) {
                mUploadImgPaths = data.getStringArrayListExtra(RESULT_IMG);
            }

            if(mUploadImgPaths != null) {
                // The size check only warns, once, for the first GIF found above MAX_GIF_SIZE; the
                // paths stay in the list and are displayed.
                for (String path : mUploadImgPaths) {
                    File file = new File(path);
                    if (PostUtils.isGifPicture(path) && file.length() > MAX_GIF_SIZE) {
                        ToastUtil.showShortToast(mActivity, R.string.forum_gif_file_exceed_limit);
                        break;
                    }
                }

                updateUploadView();
            }
        }

    }

    public void onResultSelectPic(Intent data) {
        if (data != null) {
            // Reads the picker result parcelable and replaces the whole selection with its path
            // list, which already includes any images that were preselected.
            PhotoPickerResult selectedImageResult = (PhotoPickerResult) data.getParcelableExtra("SELECTED_PHOTOS_V2");
            mUploadImgPaths = selectedImageResult.getPathList();

            if(mUploadImgPaths != null) {
                for (String path : mUploadImgPaths) {
                    File file = new File(path);
                    if (PostUtils.isGifPicture(path) && file.length() > MAX_GIF_SIZE) {
                        ToastUtil.showShortToast(mActivity, R.string.forum_gif_file_exceed_limit);
                        break;
                    }
                }

                updateUploadView();
            }
        }

    }

    /**
     * Reconciles the thumbnail row with mUploadImgPaths: it removes views whose path is gone,
     * keeps existing ones and inflates views only for new paths. Callers must ensure the list is
     * non-null. For example, with views for a and b and a new list [b, c], a's view is removed,
     * b's is kept and c's is created.
     */
    private void updateUploadView() {
        showPicView();
        if (mExistView == null) {
            mExistView = new HashMap<>();
        }
        List<String> existSet = new ArrayList<>();
        // Keys are copied into a separate list because entries are removed from the map inside the
        // loop.
        existSet.addAll(mExistView.keySet());
        for (String strUrl : existSet) {
            if (!mUploadImgPaths.contains(strUrl)) {
                mSelectedPic.removeView(mExistView.get(strUrl));
                mExistView.remove(strUrl);
            }
        }

        int picNum = mUploadImgPaths.size();
        // The add button is hidden at exactly nine images and shown for any other count.
        if (picNum == 9) {
            mIvAdd.setVisibility(GONE);
        } else {
            mIvAdd.setVisibility(VISIBLE);
        }

        for (int i = 0; i < picNum; i++) {
            final String strKey = mUploadImgPaths.get(i);
            if (!mExistView.containsKey(strKey)) {

                // The index is recomputed for each new view, so every insert lands just before the
                // row's last child, and new thumbnails keep list order; with one child the first
                // goes to 0, and the next to 1.
                int index = mSelectedPic.getChildCount() - 1;
                View view = mInflater.inflate(R.layout.forum_common_comment_pic_selected, null);
                ImageView ivContent = (ImageView) view.findViewById(R.id.iv_comment_selected);
                View ivDel = view.findViewById(R.id.iv_comment_selected_del);
                ivDel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting removes the path from the list, the map and the row together,
                        // then refreshes the counter; the add button is reshown since the count is
                        // now below the cap.
                        mSelectedPic.removeView(mExistView.get(strKey));
                        mUploadImgPaths.remove(strKey);
                        mExistView.remove(strKey);
                        changePicNum(mUploadImgPaths.size());
                        mIvAdd.setVisibility(VISIBLE);

                    }
                });
                DisplayImageOptions displayImageOpt = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
                ImageLoader.getInstance().displayImage(LOCAL_FILE_PREFIX + strKey, ivContent, displayImageOpt);
                ivContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up when tapped, not when the view is built,
                        // because deletions shift indices.
                        showImage(mUploadImgPaths, mUploadImgPaths.indexOf(strKey));
                    }
                });
                mExistView.put(strKey, view);
                mSelectedPic.addView(view, index);
            }
        }
        changePicNum(picNum);
    }

    /**
     * Fills the counter text with the selected count and the remaining slots out of nine; three
     * images give 3 and 6.
     */
    private void changePicNum(int picNum) {
        String strNum = mActivity.getString(R.string.forum_post_select_pic_num);
        mTvPicNum.setText(String.format(strNum, picNum, 9 - picNum));
    }

    public void setSendCommentResult(SendCommentListener listener) {
        mListener = listener;
    }

    /**
     * After each edit, recomputes the length tip and shows it only once the count reaches
     * warnCount; for a REPLY, 70 shows the tip and 69 hides it.
     */
    private class WordLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            dealLengthOfView(s.toString());
            if (mWordLength >= warnCount) {
                if (mTvWordLength.getVisibility() == View.GONE) {
                    mTvWordLength.setVisibility(View.VISIBLE);
                }
            } else {
                if (mTvWordLength.getVisibility() == View.VISIBLE) {
                    mTvWordLength.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Opens the image browser on the current selection at the tapped position; an empty or null
     * list does nothing.
     */
    private void showImage(ArrayList<String> imgs, int position) {
        if (imgs == null || imgs.isEmpty()) {
            return;
        }
        ForumImageBrowserActivity.startImageBrowserActivity(mActivity, imgs, true,
                position, true, ALBUM_PICKED_WITH_DATA, true);
    }

    public EmotionAppcompatEditText getEditText() {
        return mEtContent;
    }

    /**
     * Receives the checked, normalized text and the current image list when send is pressed.
     */
    public interface SendCommentListener {
        void onSendBefore( String setContent, List<String> imgPaths);
    }

    public enum COMMENT_TYPE {COMMENT, REPLY, NEWS_COMMENT}

    /**
     * Skipped entirely while sending, so an in-flight send keeps its type, its locked controls and
     * its text.
     */
    public void initStates(COMMENT_TYPE type) {
        if (!isSending) {
            setType(type);
            hideInputMethod();
            hideSendingDialog();
            hideAllView();
        }
    }

    /**
     * Formats the tip as count over maxCount and colours the part before the first '/' in the tip
     * string; the format string must contain '/' for the span range to be valid. The colour turns
     * to the illegal one at maxCount, while sending is refused only above it: 139 of 140 is legal,
     * and 140 is coloured illegal.
     */
    private void dealLengthOfView(String content) {
        if (!TextUtils.isEmpty(content)) {
            int strLength = PostUtils.getWordLength(content);
            mWordLength = strLength;
        } else {
            mWordLength = 0;
        }
        if (mStrWord == null) {
            mStrWord = mActivity.getString(R.string.forum_post_send_words_tip);
        }
        String resultContent = String.format(mStrWord, mWordLength, maxCount);
        SpannableString msp = new SpannableString(resultContent);
        int pos = resultContent.indexOf('/');
        if (mWordLength < maxCount) {
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_sl_cor_post_send_word_length_legal)), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_sl_cor_post_send_word_length_illegal)), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvWordLength.setText(msp);
    }


    /**
     * Must be called by the host to keep the selection and the type across recreation; a null path
     * list is stored as null, and the constructor skips the restore in that case.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList(SAVE_PIC_TAG, mUploadImgPaths);
        if (mType != null) {
            outState.putString(SAVE_TYPE_TAG, mType.name());
        }
    }

    public COMMENT_TYPE getType() {
        return mType;
    }

    public void setType(COMMENT_TYPE type) {
        this.mType = type;
    }

    /**
     * Shows or hides the more button, touching visibility only when it changes.
     */
    private void isShowMore(boolean isShow) {
        if (isShow) {
            if (mIvMore.getVisibility() == View.GONE) {
                mIvMore.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIvMore.getVisibility() == View.VISIBLE) {
                mIvMore.setVisibility(View.GONE);
            }
        }
    }


    /**
     * @param type           输入框的类型
     * @param editUid        被编辑人id
     * @param editName       被编辑人的姓名
     * @param toID           被编辑的id
     */
    public void showCommentView(final COMMENT_TYPE type, final long editUid, final String editName, final String toID,
                                final String parentId, final long threadUid, final ForumSectionInfo info) {
        // Nothing happens while sending, without a container, or when the show listener's
        // beforeCommentViewShow returns false.
        if (isSending || mContainer == null || (mOnCommentViewShowListener != null && !mOnCommentViewShowListener.beforeCommentViewShow())) {
            return;
        }
        mContainer.setVisibility(View.VISIBLE);

        if (mContentView == null) {
            // getView runs the first time, and again whenever the type changes, so the limits and
            // icon list follow the type.
            mContentView = getView(type);
            // Index -1 appends the view to the container; -1 and -2 are MATCH_PARENT width and
            // WRAP_CONTENT height.
            mContainer.addView(mContentView, -1, -2);
        } else if (type != mType) {
            getView(type);
        }
        mContentView.setVisibility(View.VISIBLE);

        // Every opening starts without images: the list is emptied and updateUploadView then
        // removes every thumbnail.
        if (mUploadImgPaths != null && !mUploadImgPaths.isEmpty()) {
            mUploadImgPaths.clear();
            updateUploadView();
        }


        hideAllView();
        // The emoticon view is bound to the text field again on each opening.
        mSView.init(6, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String origin, int start, int length, long id) {

            }
        }, mEtContent);
        // Applies the custom filter, replacing any filters the field already had.
        mEtContent.setFilters(new InputFilter[]{mCustomCommentFilter});
        String editTextStr = "";
        // NEWS_COMMENT matches no case, so its hint stays empty and whichever send listener was
        // set earlier stays in place.
        switch (mType) {
            case COMMENT:
                editTextStr = mActivity.getString(R.string.forum_comment_content_hint_comment);

                setSendCommentResult(new SendCommentListener() {
                    @Override
                    public void onSendBefore( String setContent, List<String> imgPaths) {
                        ArrayList<String> imageList = null;
                        if (imgPaths != null) {
                            try {
                                // The list passed here is mUploadImgPaths, an ArrayList, so the
                                // cast keeps the same list instance.
                                imageList = (ArrayList<String>) imgPaths;
                            } catch (Exception e) {
                            }
                        }
                        // The send runs in PostAndThreadSendService with the application context;
                        // the bar then unlocks and hides at once without waiting for the result.
                        PostAndThreadSendService.startThreadSendService(mActivity.getApplicationContext(), null,
                                mCurrentForumId, setContent, imageList, toID);
                        onSendResult(true);
                        // Calls showCommentView again as a COMMENT, which makes the container
                        // visible again, clears the selected images and reinstalls this listener
                        // for the next comment.
                        showCommentView(COMMENT_TYPE.COMMENT, 0, "", toID, "", 0, info);
                    }
                });

                break;
            case REPLY:

                if (!TextUtils.isEmpty(editName)) {
                    editTextStr = mActivity.getString(R.string.forum_str_do_reply) + "@" + editName;
                }
                setSendCommentResult(new SendCommentListener() {
                    @Override
                    public void onSendBefore( String setContent, List<String> imgPaths) {
                        String sendContent;
                        // When a target user is named, the sent text becomes that user's mention
                        // tag, a colon and the typed text; otherwise the typed text is sent as is.
                        if (TextUtils.isEmpty(editName)) {
                            sendContent = setContent;
                        } else {
                            sendContent = AtMentionHelper.buildAtTag(editName,editUid) + ":" + setContent;
                        }

                        // With section info present the task also receives the certificate mark,
                        // scope type and scope id as three extra string arguments after the post
                        // id.
                        if (info != null) {
                            new PostProcessTask(mActivity, PostProcessTask.TASKCODE_SEND_REPLY,
                                    CallStyle.CALL_STYLE_SUBMIT,
                                    mCallback
                            ).execute(toID, sendContent, "" + threadUid, parentId,
                                    mCurrentForumCategory, mCurrentForumId, "" + mPostUid,info.getCerMark(),
                                    info.getScopeType(),info.getScopeId());
                        } else {

                            new PostProcessTask(mActivity, PostProcessTask.TASKCODE_SEND_REPLY,
                                    CallStyle.CALL_STYLE_SUBMIT,
                                    mCallback
                            ).execute(toID, sendContent, "" + threadUid, parentId,
                                    mCurrentForumCategory, mCurrentForumId, "" + mPostUid);
                        }
                        // Locks the bar; it stays locked until onSendResult or hideSendingDialog
                        // runs.
                        showSendingDialog();//此处可显示loading效果

                    }
                });

                break;

        }

        // The hint names the reply target for REPLY, is a fixed prompt for COMMENT, and is empty
        // otherwise.
        getEditText().setHint(editTextStr);
        getEditText().setEnabled(true);
        if (mOnCommentViewShowListener != null) {
            mOnCommentViewShowListener.afterCommentViewShow();
        }


    }

    /**
     * Hides the keyboard, then hides the container only once the bar has been added to it, and
     * notifies the show listener; while sending, nothing happens.
     */
    public void hideView() {
        if (!isSending) {
            hideInputMethod();
            if (mContainer != null && mContainer.getChildCount() > 0) {
                mContainer.setVisibility(View.GONE);
                if (mOnCommentViewShowListener != null) {
                    mOnCommentViewShowListener.afterCommentViewHide();
                }
            }
        }

    }

    /**
     * Always unlocks the bar and hides the keyboard; only a successful send also hides the bar.
     */
    public void onSendResult(boolean isSucess) {
        hideSendingDialog();
        if (mSoftInput != null) {
            mSoftInput.hideSoftInput(getEditText());
        }
        if (isSucess) {
            hideView();
        }
    }

    /**
     * Unlocks the send button and the field and clears the typed text, on failure as well as
     * success.
     */
    public void hideSendingDialog() {
        mBtnSend.setEnabled(true);
        mBtnSend.setText(mActivity.getString(R.string.forum_comment_sendbtn_send));
        isSending = false;
        mEtContent.setEnabled(true);
        mEtContent.setText("");
    }

    /**
     * Disables the send button and the field and sets isSending, which also makes
     * onInterceptTouchEvent swallow touches.
     */
    public void showSendingDialog() {
        mBtnSend.setEnabled(false);
        mBtnSend.setText(mActivity.getString(R.string.forum_comment_sendbtn_sending));
        isSending = true;
        mEtContent.setEnabled(false);
    }

    /**
     * Ignored while sending; otherwise panels are closed before the keyboard is shown so the two
     * do not overlap.
     */
    public void showInputMethod() {
        if (!isSending && mSoftInput != null && getEditText() != null) {
            hideAllView();
            mSoftInput.showSoftInput(getEditText());
        }

    }

    public void hideInputMethod() {
        if (mSoftInput != null && getEditText() != null) {
            mSoftInput.hideSoftInput(getEditText());
        }
    }

    public void setOnCommentViewShowListener(OnCommentViewShowListener onCommentViewShowListener) {
        mOnCommentViewShowListener = onCommentViewShowListener;
    }

    /**
     * beforeCommentViewShow can cancel showCommentView by returning false; the two after callbacks
     * run once the bar is shown or hidden.
     */
    public interface OnCommentViewShowListener {
        void afterCommentViewShow();

        void afterCommentViewHide();

        boolean beforeCommentViewShow();
    }

    /**
     * 通知面板更新评论信息
     *
     * @param cib
     */
    public void updateOperatorPanelCommentCount(ThreadInfoBean cib) {
        // Forwards the thread info to the panel callback if one was set; otherwise it does
        // nothing.
        if (panelUpdateCallBack != null) {
            panelUpdateCallBack.updateCommentInfo(cib);
        }

    }

    public interface InputContentListener {
        void onShow();

        void onHide();
    }
}
