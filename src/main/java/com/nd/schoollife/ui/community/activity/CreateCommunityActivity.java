/*
 * Builds the screen where a user creates a forum section from a name, an intro, an avatar, up to
 * five tags and one category, then submits them. On start it loads one page of recommended tags
 * and the category tree through CommunityTask callbacks. Each callback shows a progress bar before
 * its request and swaps in a grid or an expandable list when the result arrives. Tag choices live
 * in two CommunityTagList objects: communityTags holds the current recommended page and selTags
 * the user's picks, and both grids are rebuilt from them after each change. The avatar goes from a
 * pop-up menu to the camera or the photo picker, then through GetImageUtil into updateUserImage,
 * and its cropped path is sent on commit. Submission validates both text fields, requires a
 * checked category, runs the commit task, and on a section result closes the screen and may
 * broadcast the section as JSON.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.common.utils.ui.BlurUtil;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.common.utils.ui.SchoolLifeGlobal;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.GetImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.community.adapter.CommunityCategoryExpandAdapter;
import com.nd.schoollife.ui.community.adapter.CommunityTagList;
import com.nd.schoollife.ui.community.adapter.CommunityTagSelectGridviewAdapter;
import com.nd.schoollife.ui.community.adapter.CommunityTagSelectingGridviewAdapter;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.team.view.ExEditText;
import com.nd.schoollife.ui.team.view.ExtCheckButton;
import com.nd.schoollife.ui.team.view.PopMenuActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.dependency.nd.com.forumui.R;

/**
 * 创建版块
 */
public class CreateCommunityActivity extends BaseSchoollifeActivity implements GestureDetector.OnGestureListener {
    public static final String TAG = CreateCommunityActivity.class.getSimpleName();
    /** 版块名称允许最大长度 */
    public static final int COMMUNITY_NAME_MAX_LENGTH = 30;
    /** 版块简介允许最大长度 */
    public static final int COMMUNITY_INTRO_MAX_LENGTH = 140;
    /**
     * Page size for recommended tags: every tag request asks for this many items, and the paging
     * check in onNextCommunitySignTask steps by it.
     */
    public static final int CATEGORIES_NUM = 12;
    /**
     * Upper bound on selTags, enforced only when a recommended tag is about to be checked, so
     * unchecking still works once the limit is reached.
     */
    public static final int MAX_SIGN_SEL_NUM = 5;

    /**
     * Request code for the avatar pop-up menu; the result code it returns picks the image source
     * (see popChageImgMenu and onActivityResult).
     */
    private static final int START_CHAGE_USR_IMG_POPMENU_REQUESTCODE = 1;

    private InputMethodManager mInputMethodManager;

    /**
     * Its order is the order in which tag names are joined for the commit request, and positions
     * in the selected-tag grid index straight into it.
     */
    private CommunityTagList selTags = null;// 当前选中的标签
    /**
     * Cleared and refilled on each successful page load, so its indexes match the positions in the
     * recommended-tag grid.
     */
    private CommunityTagList communityTags = null; // 版块标签
    ButtonClickListener createCommunityOnClickListener = null; // 按钮响应监听器
    TextContextMenuItemListener ownOnTextContextMenuItem = null;
    private GetImageUtil getImageUtil = null;

    private ExpandableListView llTypeGroup;
    private CommunityCategoryExpandAdapter expandAdapter;
    private GestureDetector mGestureDetector;
    /**
     * Lets the custom expand button act as a toggle: a group number in the set means that group is
     * open, so the next click collapses it.
     */
    private Set<Integer> expandSet = new HashSet<Integer>();// 已经展开了的组

    /**
     * Zero-based index of the next tag page to request; it is advanced as soon as a request is
     * started, not when the request succeeds.
     */
    private int mCurrentPage = 0;
    /**
     * Total tag count from the last successful tag response; it stays 0 until one arrives, which
     * makes the first request fetch page 0.
     */
    private int mTotalCategory = 0;
    private long beginTime = 0L;
    /**
     * Returns null so no custom header view is supplied; it only records the current time in
     * beginTime.
     */
    @Override
    protected View initHeadView(Context context) {
        beginTime = System.currentTimeMillis();
        return null;
    }

    /**
     * Hides the soft keyboard, when the input method is active, before finishing; returning true
     * marks the Up navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(
                    findViewById(R.id.sv_create_community).getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        finish();
        return true;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_create_community);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.forum_create_community);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bundled header drawable becomes the initial avatar, so the blurred background and
        // the circle image are filled before any picture is chosen; the cast requires that
        // drawable to be a BitmapDrawable.
        BitmapDrawable bmp = (BitmapDrawable) getResources().getDrawable(R.drawable.forum_ic_community_header);
        updateUserImage(bmp.getBitmap());
    }


    /**
     * Creates the listeners, tag lists, image helper and gesture detector that initEvent attaches
     * to views, so it must run before initEvent. Passing savedInstanceState lets GetImageUtil pick
     * up the state stored by onSaveInstanceState.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        createCommunityOnClickListener = new ButtonClickListener();
        ownOnTextContextMenuItem = new TextContextMenuItemListener();
        selTags = new CommunityTagList();
        communityTags = new CommunityTagList();
        getImageUtil = new GetImageUtil(this, savedInstanceState);
        mGestureDetector = new GestureDetector(this);
    }

    @Override
    protected void initEvent() {
        ((Button)findViewById(R.id.btn_create_community_next_community_signs)).setOnClickListener(createCommunityOnClickListener);
        ((Button)findViewById(R.id.btn_create_community_commit)).setOnClickListener(createCommunityOnClickListener);
        ((Button)findViewById(R.id.btn_create_community_community_img)).setOnClickListener(createCommunityOnClickListener);
        ((ScrollView) findViewById(R.id.sv_create_community)).setOnTouchListener((new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returns what the detector reports; because the gesture callbacks below all
                // return false, touches are not consumed here and the ScrollView still scrolls,
                // while onScroll hides the keyboard.
                return mGestureDetector.onTouchEvent(event);
            }
        }));

        // 设置版块名称限制最大长度
        ExEditText eetCommunityName = (ExEditText) findViewById(R.id.et_create_community_community_name);
        // Limits typing to COMMUNITY_NAME_MAX_LENGTH; commit measures the length again with
        // PostUtils.getWordLength before submitting.
        eetCommunityName.addTextChangedListener(new CommunityUtils.MaxLengthWatcher(this, COMMUNITY_NAME_MAX_LENGTH, eetCommunityName));

        // 设置版块简介限制最大长度
        ExEditText eetCommunityIntro = (ExEditText) findViewById(R.id.ev_create_community_community_intro);
        eetCommunityIntro.addTextChangedListener(new CommunityUtils.MaxLengthWatcher(this, COMMUNITY_INTRO_MAX_LENGTH, eetCommunityIntro));

        GridView gvSelSign = (GridView) findViewById(R.id.gv_create_community_sel_signs);
        // A tap and a long press on a selected tag both open the same remove-confirmation dialog.
        gvSelSign.setOnItemLongClickListener(new SelectedSignItemLongClickListener());
        gvSelSign.setOnItemClickListener(new SelectedSignItemClickListener());

        GridView gvCommunitySign = (GridView) findViewById(R.id.gv_create_community_community_signs);
        gvCommunitySign.setOnItemClickListener(new CommunitySignItemClickListener());

        llTypeGroup = (ExpandableListView)findViewById(R.id.elv_community_type_group);

        // 显示版块标签
        nextCommunitySigns();
        // 显示版块分类
        onUpdateCommunityTypeTask();
    }

    /**
     * Used at start-up and by the next-page button; each call requests the following page of
     * recommended tags or wraps back to the first.
     */
    public void nextCommunitySigns() {
        onNextCommunitySignTask(); // 加载下一页版块标签
    }

    /** 获取版块标签 */
    private void onNextCommunitySignTask() {
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {

            @Override
            public void onProcessingPostExecute(Object result) {
                boolean isSuccess = false;
                // Any result that is not a ForumTagList, including null, counts as failure and is
                // passed to showErrorShortToast together with the fallback message.
                if (result != null && (result instanceof ForumTagList)) {
                    ForumTagList tags = (ForumTagList)result;
                    List<ForumTagInfo> tagInfos = tags.getItems();
                    // Saves the total so the paging check on the next call can tell whether
                    // another page exists.
                    mTotalCategory = tags.getCount();
                    // The same list object is refilled rather than replaced, because the item
                    // click listener reads communityTags by position and the new adapter below
                    // receives this instance.
                    communityTags.clear();
                    communityTags.setTagInfo(tagInfos);
                    ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_signs);
                    pbLoadingSign.setVisibility(View.GONE);
                    GridView gvSignGroup = (GridView) findViewById(R.id.gv_create_community_community_signs);
                    // A fresh adapter is built for every page from the shared selTags and
                    // communityTags lists.
                    gvSignGroup.setAdapter(new CommunityTagSelectingGridviewAdapter(CreateCommunityActivity.this, selTags, communityTags));
                    LinearLayout llSignGroup = (LinearLayout) findViewById(R.id.ll_create_community_sign_signs_group);
                    llSignGroup.setVisibility(View.VISIBLE);
                    isSuccess = true;
                } else {
                    ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_signs);
                    pbLoadingSign.setVisibility(View.GONE);
                    // The failure toast is shown only while SchoolLifeGlobal reports this activity
                    // as running; the progress bar is hidden either way.
                    if (SchoolLifeGlobal.getInstance().isActivityRunning(TAG)) {
                        CommunityUtils.showErrorShortToast(mCtx, result, mCtx.getString(R.string.forum_community_get_sign_failed));
                    }
                }
                LogUtil.d(TAG, "创建版块 获取版块标签 isSuccess=" + isSuccess);
            }

            @Override
            public void onProcessingExecute(Object... values) {
            }

            @Override
            public void onProcessPreExecute() {
                // Runs before the request: shows the spinner and hides the tag group until the new
                // page is ready.
                ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_signs);
                pbLoadingSign.setVisibility(View.VISIBLE);
                LinearLayout llSignGroup = (LinearLayout) findViewById(R.id.ll_create_community_sign_signs_group);
                llSignGroup.setVisibility(View.GONE);
            }
        };
        CommunityTask task = new CommunityTask(this, CommunityTask.NEXT_COMMUNITY_SIGN, CallStyle.CALL_STYLE_LOADMORE, callback);
        // Requests the current page while it still starts inside the total. With 30 tags and a
        // page size of 12: page 0, then 1 (12 < 30), then 2 (24 < 30), and then 36 < 30 fails, so
        // the next call wraps to page 0.
        if (mCurrentPage * CATEGORIES_NUM < mTotalCategory) {
            task.execute(new String[]{"" + mCurrentPage, "" + CATEGORIES_NUM});
            mCurrentPage++;
        } else {
            // Wraps to page 0. This branch also covers the very first call, when mTotalCategory is
            // still 0 and 0 < 0 is false.
            mCurrentPage = 0;
            task.execute(new String[]{"" + mCurrentPage, "" + CATEGORIES_NUM});
            mCurrentPage++;
        }
    }

    /** 加载版块分类 */
    private void onUpdateCommunityTypeTask() {
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {

            @Override
            public void onProcessingPostExecute(Object result) {
                boolean isSuccess = false;
                // As with tags, a null or wrongly typed result takes the failure branch and leaves
                // the list hidden.
                if (result != null && (result instanceof ForumCategoryList)) {
                    ForumCategoryList typeResult = (ForumCategoryList)result;
                    ProgressBar pbLoadingType = (ProgressBar) findViewById(R.id.pb_create_community_load_community_type);
                    pbLoadingType.setVisibility(View.GONE);

                    // The checked category that commit reads comes from this adapter, so
                    // onCommitTask refuses to submit until a load has succeeded and a category is
                    // checked.
                    expandAdapter = new CommunityCategoryExpandAdapter(CreateCommunityActivity.this, typeResult);
                    llTypeGroup.setAdapter(expandAdapter);

                    llTypeGroup.setVisibility(View.VISIBLE);

                    expandAdapter.setOnClickExpandListener(new CommunityCategoryExpandAdapter.OnClickExpandListener() {
                        @Override
                        public void clickExpandButton(int groupPosition) {
                            // The button only toggles through expandSet; a group expanded or
                            // collapsed in any other way is not tracked here.
                            if (expandSet.contains(groupPosition)) {
                                llTypeGroup.collapseGroup(groupPosition);
                                expandSet.remove(groupPosition);
                            } else {
                                llTypeGroup.expandGroup(groupPosition);
                                expandSet.add(groupPosition);
                            }
                        }
                    });

                    isSuccess = true;
                } else {
                    ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_type);
                    pbLoadingSign.setVisibility(View.GONE);
                    if (SchoolLifeGlobal.getInstance().isActivityRunning(TAG)) {
                        CommunityUtils.showErrorShortToast(mCtx, result, mCtx.getString(R.string.forum_community_get_category_failed));
                    }
                }
                LogUtil.d(TAG, "创建版块 获取版块分类 isSuccess=" + isSuccess);
            }

            @Override
            public void onProcessingExecute(Object... values) {
            }

            @Override
            public void onProcessPreExecute() {
                ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_type);
                pbLoadingSign.setVisibility(View.VISIBLE);
                llTypeGroup.setVisibility(View.GONE);
            }
        };
        CommunityTask task = new CommunityTask(this, CommunityTask.GET_COMMUNITY_CATEGORY, CallStyle.CALL_STYLE_LOADMORE, callback);
        // The category request takes a single empty-string argument and no paging.
        task.execute(new String[]{""});
    }

    /**
     * Shows a fixed toast and does nothing else.
     */
    private void chageUsrImageCamera() {
        Toast toast = Toast.makeText(this,
                "chage usr img from camera", Toast.LENGTH_LONG);
        toast.show();

    }

    /**
     * Shows a fixed toast and does nothing else.
     */
    private void chageUsrImagePhotos() {
        Toast toast = Toast.makeText(this,
                "chage usr img from photo", Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 更换用户头像
     *
     * @param bmp 用户头像对应的图片
     */
    private void updateUserImage(Bitmap bmp) {
        ImageView ivAvatarImg = (ImageView) findViewById(R.id.iv_create_community_community_img);
        CircleImageView civAvatar = (CircleImageView)findViewById(R.id.civ_community_avatar);
        try {
            // The background gets a blur with radius 10 and the circle view gets the sharp bitmap;
            // if blurring throws, the trace is printed and neither view changes.
            Bitmap bmpBlur = BlurUtil.blurFullBitmap(bmp, 10);
            ivAvatarImg.setImageBitmap(bmpBlur);
            civAvatar.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 弹出更换头像菜单 */
    private void popChageImgMenu() {
        // viewIds and results pair up by index: the camera button returns 1, the photo button
        // returns 2, and both cancel and the menu background return 0, which onActivityResult
        // ignores.
        int[] viewIds = new int[]{R.id.btn_chage_img_from_camera, R.id.btn_chage_img_from_photos, R.id.btn_chage_img_cancel, R.id.rl_chage_usr_img_popmenu};
        int[] results = new int[]{1, 2, 0, 0};
        Intent intent = PopMenuActivity.getPopMenuIntent(this, R.layout.forum_popmenu_change_usrimg, viewIds, results, viewIds.length);
        startActivityForResult(intent, START_CHAGE_USR_IMG_POPMENU_REQUESTCODE);
    }

    private void startPickFromAlbum() {
        // One image at most, with the camera tile shown and videos excluded; the choice comes back
        // in onActivityResult under request code 101.
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(1)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.forum_finish)
                .build();
        PhotoPickerActivity.startWithConfig(this, 101, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 takes a photo through GetImageUtil, 2 opens the album picker, and any
        // other code does nothing.
        if (requestCode == START_CHAGE_USR_IMG_POPMENU_REQUESTCODE) {
            switch (resultCode) {
                case 1:
                    getImageUtil.doTakePhoto();
                    break;
                case 2:
                    // 从相册选择相片
                    startPickFromAlbum();
                    break;
                default:
                    break;
            }
        }
        else if (requestCode == 101) {
            // With no data there is no selection, and the current avatar stays.
            if (data == null) {
                return;
            }

            // The picker puts its selection in a PhotoPickerResult under the "SELECTED_PHOTOS_V2"
            // extra.
            PhotoPickerResult selectedImageResult = (PhotoPickerResult) data.getParcelableExtra("SELECTED_PHOTOS_V2");
            final ArrayList<String> imageList = selectedImageResult.getPathList();

            if (imageList != null) {
                // The break at the end of the body means only the first path is used, whichever
                // branch runs.
                for(String path : imageList) {
                    File file = new File(path);
                    // GIFs larger than 5,242,880 bytes (5 × 1024 × 1024) are rejected with a
                    // toast; every other file is handed to GetImageUtil for cropping.
                    if(PostUtils.isGifPicture(path) && file.length() > 5242880L){
                        ToastUtil.showShortToast(this, R.string.forum_gif_file_exceed_limit);
                    }
                    else{
                        getImageUtil.doCropPhoto(Uri.fromFile(file));
                    }

                    break;
                }
            }
        }
        else {
            // Every other request code goes to GetImageUtil, which returns a bitmap when it has
            // one for this result; null leaves the avatar unchanged.
            Bitmap bmp = getImageUtil.onActivityResult(requestCode, resultCode, data);
            if (bmp != null) {
                updateUserImage(bmp);
            }
        }
        // The base class receives every result after this activity's own handling, whichever
        // branch ran.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 显示已选择标签 */
    private void updateCurSelSignCrid() {
        // The grid gets a new adapter built from selTags each time instead of an update to the old
        // adapter.
        GridView gvSelItem = (GridView) findViewById(R.id.gv_create_community_sel_signs);
        gvSelItem.setAdapter(new CommunityTagSelectGridviewAdapter(this, selTags, false));
    }

    /**
     * 去掉推荐版块标签中对选中标签的选择
     * @param item 标签内容
     */
    private void uncheckCommunitySign(String item) {
        // Looks the tag up by name on the current recommended page; a negative index means it is
        // not on this page, and nothing is unchecked.
        int find = communityTags.findTagInfoByName(item);

        if (find >= 0) {
            GridView gvCommunityItem = (GridView) findViewById(R.id.gv_create_community_community_signs);
            ((ExtCheckButton) (gvCommunityItem.getChildAt(find))).setCheck(false);
        }
    }

    /** 提交创建版块 */
    private void commit() {
        // 网络可用状态
        if (!NetWorkUtils.judgeNetWorkStatus(this)) {
            // Returns before any field check, so error backgrounds from an earlier attempt stay as
            // they were.
            ToastUtil.showShortToast(this, getString(R.string.forum_network_error));
            return;
        }

        // Every check runs even after one fails, so the user can see several toasts in a row, and
        // a field keeps its red background until all of its checks pass.
        boolean isNameRight = true;
        boolean isIntroRight = true;
        ExEditText etCommunityName = (ExEditText) findViewById(R.id.et_create_community_community_name);
        // getWordLength returns an array whose first element is the measured length; only that
        // element is compared with the limit.
        float[] result = PostUtils.getWordLength(etCommunityName.getText().toString(), false, COMMUNITY_NAME_MAX_LENGTH);
        if (result[0] > COMMUNITY_NAME_MAX_LENGTH) {
            etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
            Toast toast = Toast.makeText(this, getString(R.string.forum_community_name_length_must_less_30), Toast.LENGTH_LONG);
            toast.show();
            isNameRight = false;
        }

        // Allows only ASCII letters, digits, underscore and CJK ideographs from U+4E00 to U+9FA5.
        // The pattern uses *, so an empty name passes here and is caught by the trim check below;
        // a name of spaces fails both checks and shows two toasts.
        if (!etCommunityName.getText().toString().matches("[a-zA-Z0-9_\u4E00-\u9FA5]*")) {
            etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
            Toast toast = Toast.makeText(this, getString(R.string.forum_create_community_wrong_name_tip), Toast.LENGTH_LONG);
            toast.show();
            isNameRight = false;
        }

        // The trimmed text is checked, so a name made only of whitespace is treated as empty.
        if (etCommunityName.getText().toString().trim().length() == 0) {
            etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
            Toast toast = Toast.makeText(this, getString(R.string.forum_community_name_length_must_bigger_0), Toast.LENGTH_LONG);
            toast.show();
            isNameRight = false;
        }

        // 文字长度合法
        if (isNameRight) {
            // The error background is reset only when all three name checks passed.
            etCommunityName.setBackgroundColor(Color.WHITE);
        }

        // 检查版块简介是否合法
        ExEditText etCommunityIntro = (ExEditText) findViewById(R.id.ev_create_community_community_intro);
        // The intro has only a length check; any characters are allowed and it may be empty.
        if (PostUtils.getWordLength(etCommunityIntro.getText().toString(), false, COMMUNITY_INTRO_MAX_LENGTH)[0] > COMMUNITY_INTRO_MAX_LENGTH) {
            etCommunityIntro.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
            Toast toast = Toast.makeText(this, getString(R.string.forum_community_intro_length_must_less_140), Toast.LENGTH_LONG);
            toast.show();
            isIntroRight = false;
        }

        if (isIntroRight) {
            etCommunityIntro.setBackgroundColor(Color.WHITE);
        }

        // The task starts only when both fields pass; otherwise nothing is sent and the user edits
        // and presses commit again.
        if (isNameRight && isIntroRight) {
            onCommitTask();
        }
    }

    /**
     * Builds the request arguments and runs the submit task; the submitting dialog opens before
     * the request and closes as soon as a result arrives, whatever it is.
     */
    private void onCommitTask() {
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
            @Override
            public void onProcessingPostExecute(Object object) {
                boolean isSuccess = false;
                dismissSubmitingDialog();
                // Any ForumSectionInfo counts as success and closes the screen; only status 0 also
                // sends the broadcast, and the activity finishes first.
                if (object != null && (object instanceof ForumSectionInfo)) {
                    ForumSectionInfo result = (ForumSectionInfo) object;
                    finish();
                    if (result.getStatus() == 0) {
                        sendNotification(true, true, result);
                    }
                    isSuccess = true;
                } else {
                    if (SchoolLifeGlobal.getInstance().isActivityRunning(TAG)) {
                        CommunityUtils.showErrorShortToast(mCtx, object, mCtx.getString(R.string.forum_community_create_submit_failed));
                    }
                }
                LogUtil.d(TAG, "创建版块 isSuccess=" + isSuccess);
            }

            @Override
            public void onProcessingExecute(Object... values) {
            }

            @Override
            public void onProcessPreExecute() {
                showSubmitingDialog("", "");
            }
        };
        CommunityTask task = new CommunityTask(this, CommunityTask.COMMIT_COMMUNITY_NEW_COMMUNITY, CallStyle.CALL_STYLE_SUBMIT, callback);
        // Uses the path of the cropped image when GetImageUtil has one, falling back to the
        // default avatar path when that URI is null or its path is empty.
        String avatar = "";
        if (getImageUtil.getCropImgUri() != null) {
            avatar = getImageUtil.getCropImgUri().getPath();
        }
        if(TextUtils.isEmpty(avatar)){
            avatar = CommunityUtils.getDefaultAvatarPath(mCtx);
        }
        ExEditText etCommunityName = (ExEditText) findViewById(R.id.et_create_community_community_name);
        ExEditText etCommunityIntro = (ExEditText) findViewById(R.id.ev_create_community_community_intro);
        String strTagIds = "";
        // Joins the selected tag names with commas in selection order; for example, picks "a", "b"
        // and "c" give "a,b,c", and no picks give an empty string.
        if (selTags != null && selTags.size() > 0) {
            int size = selTags.size();
            for (int i = 0; i <= size - 1; i++) {
                if (i == size - 1) {
                    strTagIds += selTags.getTagInfoByIndex(i).getName();
                } else {
                    strTagIds += selTags.getTagInfoByIndex(i).getName() + ",";
                }
            }
        }
        // This check comes after the task and the arguments are built but before execute, so
        // returning here leaves the unstarted task unused and no dialog opens.
        if (expandAdapter == null || expandAdapter.getCheckedId() == null) {
            ToastUtil.showLongToast(this, getString(R.string.forum_forum_choose_category));
            return;
        }
        // The checked category's id, also when its row has been reused for another category.
        String strCategoryIds = expandAdapter.getCheckedId();
        // Argument order: avatar path, name, category id, tag names, intro, and 1 or 0 from
        // ForumComponent.PROPERTY_APPROVAL_JOIN_SECTION.
        task.execute(new String[]{avatar, etCommunityName.getText().toString(), strCategoryIds, strTagIds,
                etCommunityIntro.getText().toString(),
                String.valueOf(ForumComponent.PROPERTY_APPROVAL_JOIN_SECTION? 1 : 0)});
    }

    /** 发通知，更新你的论坛页面 */
    public void sendNotification(boolean isSubscribe, boolean isCreatorOrAdmin, ForumSectionInfo section) {
        // Serializes the section to JSON with Jackson and sends it with two flags as a broadcast;
        // if serialization throws, the trace is printed and nothing is sent.
        try {
            Intent intent = new Intent("com.nd.schoollife.broadcast.forumlistchange");
            intent.putExtra("is_subscribe_forum", isSubscribe);
            intent.putExtra("is_forum_creator_or_admin", isCreatorOrAdmin);
            ObjectMapper m = new ObjectMapper();
            String object = m.writeValueAsString(section);
            intent.putExtra("forum_section_info", object);
            sendBroadcast(intent);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    private void popSelSignMenu(final int position) {
        // Opens nothing while a confirm dialog is already showing, so repeated taps cannot stack
        // dialogs.
        if (!isConfirmDialogShowing()) {
            String content = mCtx.getString(R.string.forum_create_community_confirm_delete_tag)
                    + "\"" + selTags.getTagInfoByIndex(position).getName() + "\"?";
            showConfirmDialog
                    (mCtx.getString(R.string.forum_operator), content,
                            mCtx.getString(R.string.forum_confirm), mCtx.getString(R.string.forum_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The name is read and unchecked in the recommended grid
                                    // before removeByIndex, because afterwards position points to
                                    // a different tag or is past the end.
                                    uncheckCommunitySign(selTags.getTagInfoByIndex(position).getName());
                                    selTags.removeByIndex(position);
                                    updateCurSelSignCrid();
                                    dismissConfirmDialog();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissConfirmDialog();
                                }
                            }
                    );
        }
    }

    /**
     * This callback and the other unused gesture callbacks return false or do nothing; only
     * onScroll does any work.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Any scroll of the form hides the soft keyboard; returning false leaves the scroll itself
        // to the ScrollView.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(((ScrollView) findViewById(R.id.sv_create_community)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 粘贴时按剩余可输入长度截断剪贴板内容
     */
    private class TextContextMenuItemListener implements ExEditText.OnTextContextMenuItem {
        @Override
        public void onTextContextMenuItem(int itemId, View v) {
            // On paste into the name field, clipboard text longer than the room left is cut to
            // fit. For example, with 25 characters typed the room is 5, so 8 copied characters
            // become the first 5; with no room the clipboard is emptied. Either way a toast is
            // shown.
            if (v.getId() == R.id.et_create_community_community_name) {
                ClipboardManager clip = (ClipboardManager) CreateCommunityActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);

                switch (itemId) {
                    case (android.R.id.paste): {
                        ExEditText eet = (ExEditText) v;
                        int cut = 30 - eet.getText().length();
                        int length = clip.getText().length();
                        if (length > cut) {
                            Toast t = Toast.makeText(CreateCommunityActivity.this,
                                    getString(R.string.forum_forum_name_over_30), Toast.LENGTH_LONG);
                            t.show();
                            if (cut > 0) {
                                clip.setText(((clip.getText())).toString().subSequence(0, cut));
                            } else {
                                clip.setText("");
                            }
                        }
                        break;
                    }
                }

            } else if (v.getId() == R.id.ev_create_community_community_intro) {
                ClipboardManager clip = (ClipboardManager) CreateCommunityActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);

                switch (itemId) {
                    case (android.R.id.paste): {
                        ExEditText eet = (ExEditText) v;
                        // Same rule for the intro with a room of 140; for example, 138 characters
                        // typed leave room for 2, so copied text longer than that is cut to 2
                        // characters.
                        int cut = 140 - eet.getText().length();
                        int length = clip.getText().length();
                        if (length > cut) {
                            Toast t = Toast.makeText(CreateCommunityActivity.this,
                                    getString(R.string.forum_forum_name_over_140), Toast.LENGTH_LONG);
                            t.show();
                            if (cut > 0) {
                                clip.setText(((clip.getText())).toString().subSequence(0, cut));
                            } else {
                                clip.setText("");
                            }
                        }
                        break;
                    }
                }

            }
        }
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Commit and next-page clicks also reset beginTime; the avatar button only opens the
            // image-source menu.
            int viewId = view.getId();
            if (viewId == R.id.btn_create_community_commit) {
                beginTime = System.currentTimeMillis();
                commit();
            } else if (viewId == R.id.btn_create_community_community_img) {
                popChageImgMenu();
            } else if (viewId == R.id.btn_create_community_next_community_signs) {
                beginTime = System.currentTimeMillis();
                nextCommunitySigns();
            }
        }
    }

    private class SelectedSignItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popSelSignMenu(position);
        }
    }

    private class SelectedSignItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            popSelSignMenu(position);
            return true;
        }
    }

    private class CommunitySignItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ExtCheckButton checkButton = (ExtCheckButton) view;
            // A fifth pick is still allowed, because the check runs while the size is 4; at 5 only
            // checked buttons can be toggled, which unchecks them.
            if (!checkButton.getCheck() && selTags.size() >= MAX_SIGN_SEL_NUM) {
                Toast.makeText(getApplicationContext(), R.string.forum_create_team_team_sign_must_less_5, Toast.LENGTH_SHORT).show();
            } else {
                // The button state is flipped first and then decides whether the tag at this
                // position is added to or removed from selTags; the selected grid is rebuilt after
                // either change.
                checkButton.setCheck(!checkButton.getCheck());
                if (checkButton.getCheck()) {// 对应点击按钮状态，如果是选择状态，则进行选择标签的增加
                    ForumTagInfo tagInfo = communityTags.getTagInfoByIndex(position);
                    selTags.addTagInfo(tagInfo);
                } else {
                    ForumTagInfo tagInfo = communityTags.getTagInfoByIndex(position);
                    selTags.remove(tagInfo);
                }
                updateCurSelSignCrid();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves GetImageUtil's state so that initData can pass it back through savedInstanceState
        // when the activity is recreated.
        if (getImageUtil != null) {
            getImageUtil.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }
}
