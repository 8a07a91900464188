/*
 * Shows one ranking tab inside a StarFragment, either as the list view or as the second recycler
 * view, both used through the shared IRankViewInterface. The host calls setData before the view
 * exists to pick the first tag, its style and help text, and the show type. afterCreate then fills
 * those fields from saved state or intent extras, builds the views and asks the chosen view for
 * data. The tag popup, header clicks and reward callback all read and change the shared tab and
 * tag codes and mIRankViewInterface. onSaveInstanceState writes the same keys that
 * getParamFromBundle reads.
 */
package com.nd.sdp.android.ranking.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardRequest;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.itemView.RankingHeadView;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankListEventCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankOperateCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankShowType;
import com.nd.sdp.android.ranking.userInterface.IRankTagClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankViewInterface;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.android.ranking.widget.view.RankTabTagsView;
import com.nd.sdp.android.ranking.widget.view.RankingListRecyclerView;
import com.nd.sdp.android.ranking.widget.view.RankingRecyclerView;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.ui.StarFragment;
import com.nd.sdp.star.starmodule.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentRankList extends StarFragment {
    private static final String KEY_SAVE_TAB_CODE = "KEY_SAVE_TAB_CODE";//用来恢复榜单的code
    private static final String KEY_SAVE_TAG_CODE = "KEY_SAVE_TAG_CODE";//用来恢复榜单标签的code
    private static final String KEY_CUR_STYLE_TYPE = "KEY_CUR_STYLE_TYPE";//用来恢复榜单的样式
    private static final String KEY_CUR_SHOW_TYPE = "KEY_CUR_SHOW_TYPE";
    private static final String KEY_LIST_TAG = "KEY_LIST_TAG";//用来恢复标签集合
    private static final String KEY_HELP_URL = "KEY_HELP_URL";//用来保存帮助链接
    private static final String KEY_HELP_TEXT = "KEY_HELP_TEXT";//用来保存帮助文字

    private String mStrTabCode;
    private String mStrTagCode;
    private int miCurStyleType;
    private ArrayList<RankingTitleTabTag> mListTags = new ArrayList<>();
    /**
     * 0 selects the list view and 1 the second recycler view, as setShowType and
     * changeShowTypeIfNeed test it.
     */
    private int miCurrentShowType = 0;
    private String mHelpUrl;
    private String mHelpText;

    private IRankViewInterface mIRankViewInterface;//排行榜展示view，可以是列表，也可以是瀑布图

    private RankingListRecyclerView mrlvData;
    private RankingRecyclerView mrrvData;
    private RankingHeadView mHeadView;


    /**
     * Becomes true at the end of afterCreate. After that, setData no longer changes the tab, tags
     * or show type.
     */
    private boolean mbInflated = false;
    private TextView mtvCurrentTagName;
    private View mViewAnchor;
    private PopupWindow popupWindow;
    /**
     * Passed unchanged into every getRankList call.
     */
    private int mCurrPosition;
    /**
     * Starts as a copy of RankingConstants.sCMP_PARAM and is replaced by setData. It is read for
     * the jump tag, the reward request and the view's cmp param.
     */
    private String mstrCmpParam = new String(RankingConstants.sCMP_PARAM);
    private IRankListEventCallBack mListEvenCallBack;

    @Override
    protected int getViewLayout() {
        return R.layout.ranking_fragment_rank_list;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        // Saved state takes priority over intent extras. In either bundle only keys that are
        // present overwrite fields, so values set earlier by setData stay when a key is missing.
        if (null != savedInstanceState) {
            getParamFromBundle(savedInstanceState);
        } else {
            getParamFromBundle(getActivity().getIntent().getExtras());
        }
        // mbInflated is set only after the first data request, so setData calls made during
        // initComponent still apply the tab.
        initComponent(root);
        mbInflated = true;
    }

    /**
     * 获取传入参数
     *
     * @param bundle
     */
    private void getParamFromBundle(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey(KEY_SAVE_TAB_CODE)) {
                mStrTabCode = bundle.getString(KEY_SAVE_TAB_CODE);
            }

            if (bundle.containsKey(KEY_SAVE_TAG_CODE)) {
                mStrTagCode = bundle.getString(KEY_SAVE_TAG_CODE);
            }

            if (bundle.containsKey(KEY_CUR_STYLE_TYPE)) {
                miCurStyleType = bundle.getInt(KEY_CUR_STYLE_TYPE);
            }

            if (bundle.containsKey(KEY_CUR_SHOW_TYPE)) {
                miCurrentShowType = bundle.getInt(KEY_CUR_SHOW_TYPE);
            }

            if (bundle.containsKey(KEY_LIST_TAG)) {
                mListTags = bundle.getParcelableArrayList(KEY_LIST_TAG);
            }

            if(bundle.containsKey(KEY_HELP_URL)){
                mHelpUrl = bundle.getString(KEY_HELP_URL);
            }

            if(bundle.containsKey(KEY_HELP_TEXT)){
                mHelpText = bundle.getString(KEY_HELP_TEXT);
            }
        }
    }

    /**
     * 初始化榜单相关控件
     *
     * @param contextView
     */

    private void initComponent(View contextView) {
        // The tag bar appears only with two or more tags. With fewer, the label, anchor and popup
        // stay null, and the click handler and tag callback check for that.
        if (mListTags.size() > 1) {
            inflateViewStub(contextView);
        }

        mrlvData = (RankingListRecyclerView) contextView.findViewById(R.id.ranking_list_view);
        mrrvData = (RankingRecyclerView) contextView.findViewById(R.id.ranking_rv_water);
        // The view must be chosen before initInterface and getRankList, because both call through
        // mIRankViewInterface.
        setShowType();
        initInterface();
        mIRankViewInterface.getRankList(false, 1, mStrTabCode, mStrTagCode, mCurrPosition);
    }

    /**
     * 惰性加载榜单标签布局
     *
     * @param contextView
     */
    private void inflateViewStub(View contextView) {
        ViewStub stub = (ViewStub) contextView.findViewById(R.id.ranking_view_stub_tag_title);
        // The stub has to be inflated first, because the tag title, label and anchor views only
        // exist in its layout.
        stub.inflate();
        contextView.findViewById(R.id.rank_rl_tag_title).setOnClickListener(mClickListener);
        mtvCurrentTagName = (TextView) contextView.findViewById(R.id.rank_tv_tag_title);
        mViewAnchor = contextView.findViewById(R.id.rank_view_anchor_popup);
        RankTabTagsView mTagsView = new RankTabTagsView(getActivity());
        mTagsView.setData(mListTags, mCallBack);
        // The popup is focusable and dismisses on an outside touch. The alpha-0 ColorDrawable
        // makes its background fully transparent.
        popupWindow = new PopupWindow(mTagsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        // The label takes the name of the first tag marked current; if none is marked, the label
        // keeps its layout text.
        for (RankingTitleTabTag tag : mListTags) {
            if (tag.getIsCurrent()) {
                mtvCurrentTagName.setText(tag.getTagName());
                break;
            }
        }
    }

    /**
     * 设置展示类型（列表、瀑布图）
     */
    private void setShowType() {
        // Style type 1 forces the list view whatever the show type. Otherwise show type 0 picks
        // the list and 1 picks the second view.
        if (1 == miCurStyleType || miCurrentShowType == 0) {
            mIRankViewInterface = mrlvData;
            mrlvData.setVisibility(View.VISIBLE);
        } else if (miCurrentShowType == 1) {
            mIRankViewInterface = mrrvData;
            mrrvData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置数据，加载内容
     * @param tab
     * @param iCurrentShowType
     * @param strCmpParam
     * @param mRankListCallBack
     * @param position
     */
    public void setData(RankingTitleTab tab, int iCurrentShowType, String strCmpParam, IRankListEventCallBack mRankListCallBack, int position) {
        mListEvenCallBack = mRankListCallBack;
        mstrCmpParam = strCmpParam;
        mCurrPosition = position;
        // After the view exists, only the callback, cmp param and position are updated. The new
        // cmp param reaches the view only when initInterface runs again during a show-type switch.
        if (!mbInflated) {
            if (null != tab) {
                mStrTabCode = tab.getTabCode();
                // Replaces the whole tag list with the tab's tag array, which must not be null for
                // Arrays.asList.
                List<RankingTitleTabTag> listTags = Arrays.asList(tab.getTabTagArray());
                mListTags.clear();
                mListTags.addAll(listTags);
            }
            if (mListTags != null && !mListTags.isEmpty()) {
                int iInitPos = 0;
                // The jump tag is used only when this tab's code equals the cmp param's
                // "table_code". Example: the tab code is "a", the cmp param has table_code=a and
                // tag=x, and x is the third tag; iInitPos becomes 2. Any other tab starts on tag
                // 0.
                if (!TextUtils.isEmpty(mStrTabCode) && mStrTabCode.equals(RankingUtils.getKeyValueFromCmpUrl(strCmpParam, "table_code"))) {
                    iInitPos = getInitJumpPos();
                }
                // The chosen tag's code, style type and help config become the fragment's current
                // values. Help fields stay unchanged when the tag has no help config.
                mStrTagCode = mListTags.get(iInitPos).getTagCode();
                mListTags.get(iInitPos).setIsCurrent(true);
                miCurStyleType = mListTags.get(iInitPos).getStyleType();
                if(mListTags.get(iInitPos).getHelpConfig() != null){
                    mHelpUrl = mListTags.get(iInitPos).getHelpConfig().getHelpUrl();
                    mHelpText = mListTags.get(iInitPos).getHelpConfig().getHelpText();
                }
            }
            miCurrentShowType = iCurrentShowType;
        }
    }

    /**
     * 如果进入的界面对应初始化时的榜单，并且链接中对应了榜单标签，将其设定为榜单内容
     * @return
     */
    private int getInitJumpPos() {
        // With fewer than two tags this returns 0 and leaves the current flags alone. Otherwise it
        // clears every flag first, so only the tag that setData then marks is current. It falls
        // back to 0 when "tag" is empty or matches no tag code. Each tag code must be non-null for
        // the equals call.
        int iInitPos = 0;
        if (mListTags.size() < 2) {
            return iInitPos;
        } else {
            for (RankingTitleTabTag tag : mListTags) {
                tag.setIsCurrent(false);
            }
            String strTabCode = RankingUtils.getKeyValueFromCmpUrl(mstrCmpParam, "tag");
            if (!TextUtils.isEmpty(strTabCode)) {
                for (int i = 0; i < mListTags.size(); i++) {
                    if (mListTags.get(i).getTagCode().equals(strTabCode)) {
                        iInitPos = i;
                        break;
                    }
                }
            }
        }
        return iInitPos;
    }

    /**
     * 获取帮助连接
     * @return
     */
    public String getHelpUrl(){
        // Both branches yield mHelpUrl, so the result is null until a tag with a help URL is
        // chosen or restored.
        return mHelpUrl != null ? mHelpUrl : null;
    }

    /**
     * 获取帮助文字
     * @return
     */
    public String getHelpText(){
        return mHelpText != null ? mHelpText : null;
    }

    /**
     * 隐藏我的排名
     */
    private void hideHeader() {
        if (null != mHeadView) {
            mHeadView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the wanted show type from the host activity when it implements IRankShowType;
     * otherwise the ClassCastException is swallowed and nothing changes. A null activity casts to
     * null, so it also leaves the type unchanged.
     */
    public void changeShowTypeIfNeed() {
        int iToChangeType = miCurrentShowType;
        try {
            IRankShowType IShowType = (IRankShowType) getActivity();
            if (null != IShowType && IShowType.getShowType() != miCurrentShowType) {
                iToChangeType = IShowType.getShowType();
            }
        } catch (ClassCastException exception) {

        }

        if (iToChangeType != miCurrentShowType) {
            // For style type 1 only the recorded show type changes. The list view stays on screen
            // and no reload happens.
            if (1 == miCurStyleType) {
                miCurrentShowType = iToChangeType;
            } else {
                hideHeader();
                // Switches to the other view instead of storing iToChangeType, so any requested
                // value that differs from the current one causes a toggle between 0 and 1. The old
                // view's data is cleared before it is hidden.
                if (miCurrentShowType == 0) {
                    mrlvData.clearData();
                    mrlvData.setVisibility(View.GONE);
                    mrrvData.setVisibility(View.VISIBLE);
                    mIRankViewInterface = mrrvData;
                    miCurrentShowType = 1;
                } else if (1 == miCurrentShowType) {
                    mrrvData.clearData();
                    mrrvData.setVisibility(View.GONE);
                    mrlvData.setVisibility(View.VISIBLE);
                    mIRankViewInterface = mrlvData;
                    miCurrentShowType = 0;
                }
                // Callbacks and cmp param are registered again on the newly active view before it
                // is asked for data.
                initInterface();
                mIRankViewInterface.getRankList(true, 1, mStrTabCode, mStrTagCode, mCurrPosition);
            }
        }
    }

    private android.view.View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rank_rl_tag_title) {
                // Nothing happens unless the tag bar was inflated, because the popup and anchor
                // exist only then.
                if (null != popupWindow) {
                    if (mViewAnchor != null) {
                        popupWindow.showAsDropDown(mViewAnchor);
                    }
                }
            }
        }
    };

    private IRankTagClickCallBack mCallBack = new IRankTagClickCallBack() {
        @Override
        public void onClickTag(RankingTitleTabTag tag) {
            // A tag click acts only while the popup exists. Help URL and text keep their previous
            // values when the new tag lacks them. Old data is cleared and the header hidden before
            // the new tag is requested.
            if (null != popupWindow) {
                popupWindow.dismiss();
                if (null != tag) {
                    if(mtvCurrentTagName != null){
                        mtvCurrentTagName.setText(tag.getTagName());
                    }
                    if(tag.getHelpConfig() != null && tag.getHelpConfig().getHelpUrl() != null){
                        mHelpUrl = tag.getHelpConfig().getHelpUrl();
                    }
                    if(tag.getHelpConfig() != null && tag.getHelpConfig().getHelpText() != null){
                        mHelpText = tag.getHelpConfig().getHelpText();
                    }
                    hideHeader();
                    mStrTagCode = tag.getTagCode();
                    miCurStyleType = tag.getStyleType();
                    mIRankViewInterface.clearData();
                    mIRankViewInterface.getRankList(false, 1, mStrTabCode, mStrTagCode, mCurrPosition);
                }
            }
        }
    };

    private IRankOperateCallBack mRankOperateCallBack = new IRankOperateCallBack() {
        @Override
        public void hideHeaderIfNeed() {
            hideHeader();
        }

        // The header appears only when the result asks for my-rank. The header view is looked up
        // each time from mRoot and gets the list's style type copied into the user info before
        // setData.
        @Override
        public void showHeader(RankingListData result, boolean bClear) {
            if (null != result && result.getShowMyRank()) {
                mHeadView = (RankingHeadView) mRoot.findViewById(R.id.rank_head_view);
                mHeadView.setVisibility(View.VISIBLE);
                mHeadView.setCallBack(mHeadClickCallBack);
                if (null != result.getUserInfo()) {
                    result.getUserInfo().setStyleType(result.getStyleType());
                }
                mHeadView.setData(result.getUserInfo(), result.getStyleType(), bClear);
            }
        }
    };

    /**
     * 领奖后更新View和文本
     */
    private StarCallBack<RankRetrieveRewardResult> mRetrieveRewardCallBack = new StarCallBack<RankRetrieveRewardResult>() {
        @Override
        public void onSuccess(RankRetrieveRewardResult data) {
            handleRetrieveResult(data);
        }

        private void handleRetrieveResult(RankRetrieveRewardResult result) {
            // A result that arrives after the activity began finishing is dropped. A null activity
            // does not stop handling.
            if (getActivity() != null && getActivity().isFinishing()) {
                // Activity already finished, not handle anymore
                return;
            }
            if (result != null) {
                //领取成功
                ToastUtil.show(result.getDesc());
                if (null != mListEvenCallBack) {
                    mListEvenCallBack.onRetrieveReward(result);
                }
                // The new reward status goes either to the fixed header or to the list;
                // setRetrieveRewardBtn decides which.
                setRetrieveRewardBtn(result.getRewardStatus());
            }
        }

        @Override
        public void onFail(Exception e) {
            super.onFail(e);
            e.printStackTrace();
        }
    };

    private void setRetrieveRewardBtn(int iRewardStatus) {
        // The header button is updated only when MY_RANK_FIX is on and the header is visible;
        // otherwise the active list view gets the status.
        if (RankingConstants.MY_RANK_FIX && mHeadView != null && mHeadView.getVisibility() == View.VISIBLE) {
            mHeadView.setRetrieveBtn(true, iRewardStatus);
        } else {
            mIRankViewInterface.setRetrieveBtn(iRewardStatus);
        }
    }

    private IRankHeadClickCallBack mHeadClickCallBack = new IRankHeadClickCallBack() {
        @Override
        public void onClickReward() {
            // The request takes the current tab and tag codes at click time, with the user id
            // turned into a String by concatenation.
            RankRetrieveRewardRequest request = new RankRetrieveRewardRequest(mStrTabCode, RankingConstants.getUserId() + "", mStrTagCode);
            RankingListPresenter.getInstance().retrieveReward(request, mstrCmpParam, mRetrieveRewardCallBack);
        }

        @Override
        public void onClickHead() {
            mIRankViewInterface.getMyRankingData();
        }
    };

    /**
     * This must run after every change of mIRankViewInterface, because the callbacks and cmp param
     * are set on the active view only.
     */
    private void initInterface() {
        mIRankViewInterface.setOperateCallBack(mRankOperateCallBack);
        mIRankViewInterface.setHeadClickCallBack(mHeadClickCallBack);
        mIRankViewInterface.setCmpParam(mstrCmpParam);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves tab, tag, style type, show type, the Parcelable tag list and help text under the
        // keys getParamFromBundle reads, so a recreated fragment restores its state without
        // setData.
        super.onSaveInstanceState(outState);
        outState.putString(KEY_SAVE_TAB_CODE, mStrTabCode);
        outState.putString(KEY_SAVE_TAG_CODE, mStrTagCode);
        outState.putInt(KEY_CUR_STYLE_TYPE, miCurStyleType);
        outState.putInt(KEY_CUR_SHOW_TYPE, miCurrentShowType);
        outState.putParcelableArrayList(KEY_LIST_TAG, mListTags);
        outState.putString(KEY_HELP_URL, mHelpUrl);
        outState.putString(KEY_HELP_TEXT, mHelpText);
    }
}
