/*
 * Renders one microblog post as a card inside a FrameLayout, with optional lazily inflated
 * content, forward and footer areas. The constructor requires a non-null ViewConfig and inflates
 * the layout. setMicroblog stores the post and runs updateView, which fills the header, the text
 * and the subclass content hook, then the optional glance, location and footer sections, and
 * finally either the local sending or failure background or the praise background. Subclasses
 * extend it through _initView, setRooMicroblog and updateContentViewStub. Clicks on the avatar,
 * delete, time, container, flag and location views all arrive at one onClick and are routed by
 * view id.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.LocalMicroblogManager;
import com.nd.android.weiboui.dialog.DeleteTweetDialog;
import com.nd.android.weiboui.utils.common.NoLineClickSpan;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.weibo.PraiseUtils;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.android.weiboui.widget.ProTextView;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, as the footer's Bridge for praise callbacks, and as the factory
 * proxy that hands itself out through getView.
 */
public class MicroblogView extends FrameLayout implements View.OnClickListener, MicroblogFooterView.Bridge,
        MicroblogViewFactory.MicroblogViewProxy {

    private static final String TAG = MicroblogView.class.getSimpleName();
    /**
     * Even codes are the plain content kinds and odd codes their forwarded counterparts, each
     * forward code being the plain code plus one, for example link 4 and forwarded link 5.
     */
    public static final int CONTENT_TYPE_TEXT = 0;//文字
    public static final int CONTENT_TYPE_MULTI_MEDIA = 2;//图片，视频（带摘要信息，小图）
    public static final int CONTENT_TYPE_LINK = 4;//网页链接微博
    public static final int CONTENT_TYPE_VOTE = 6;//投票微博
    public static final int CONTENT_TYPE_WHOLE = 8;//整条转发

    public static final int CONTENT_TYPE_FORWARD_TEXT = 1;//（文字）
    public static final int CONTENT_TYPE_FORWARD_MULTI_MEDIA = 3;//图片，视频（带摘要信息，小图）
    public static final int CONTENT_TYPE_FORWARD_LINK = 5;//网页链接微博
    public static final int CONTENT_TYPE_FORWARD_VOTE = 7;//投票微博

    public static final int CONTENT_TYPE_FORWARD_WHOLE = 9;//整条转发的转发

    /**
     * Codes run from 0 to 9, so ten distinct kinds.
     */
    public static final int CONTENT_TYPE_COUNT = 10;//内容类型总数

    /****
     * 转发层级
     */
    public static final int FORWARD_LAYER_LEVEL = 2;
    /****
     * 微博层级
     */
    public static final int LAYER_LEVEL = 1;

    /**
     * Null until setMicroblog is called with a non-null post; most update methods dereference it
     * without checking.
     */
    protected MicroblogInfoExt mMicroblogInfo;

    protected ImageView mIvAvatar;
    protected TextView mTvName;
    protected TextView mTvPostTime;
    protected TextView mTvPostFrom;
    protected TextView mTvCircleFrom;
    protected TextView mTvDel;
    protected ProTextView mTvContent;
    protected TextView mTvGlance;
    protected ImageView mIvFlag;
    protected ImageView mIvPraiseIcon;
    protected TextView mLocationTv;
    protected View mFooterViewDevider;

    protected MicroblogInterActionExt mMicroblogInterActionExt;

    protected ViewConfig mViewConfig;
    protected ViewGroup mContainer;

    protected ViewStub mVsFooter;
    protected MicroblogFooterView mFooterView;

    /**
     * Copied once from the config in the constructor; it selects the detail rendering in
     * updateTextContent and is passed to DeleteTweetDialog.
     */
    protected boolean mIsInMicroblogDetail = false;

    protected Context mContext;

    /**
     * One listener is reused across binds; in detail mode its scope is reset before each content
     * resolve.
     */
    private ClickWeiboContentListener mClickContentListener = new ClickWeiboContentListener();

    /** The business nickname observer of the last bind, taken off the providers at the next one. */
    private IKvDataObserver mBusinessNickNameObserver;

    /**
     * The config is checked before init runs, because init reads its flags to decide on the
     * footer.
     */
    public MicroblogView(Context context, ViewConfig viewConfig) {
        super(context);
        mViewConfig = viewConfig;
        if (mViewConfig == null) {
            throw new IllegalArgumentException("ViewConfig must not be null");
        }
        mIsInMicroblogDetail = mViewConfig.isMicroblogDetail;
        mContext = context;
        init();
    }

    private void init() {
        // With attachToRoot true, the returned view is this FrameLayout, so the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.weibo_view_microblog, this, true);
        this.mContainer = (ViewGroup) view.findViewById(R.id.llContainer);

        this.mIvPraiseIcon = (ImageView) view.findViewById(R.id.ivPraiseIcon);
        this.mIvAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
        this.mTvName = (TextView) view.findViewById(R.id.tvName);
        this.mTvPostTime = (TextView) view.findViewById(R.id.tvTime);
        this.mTvPostFrom = (TextView) view.findViewById(R.id.tvFrom);
        this.mTvCircleFrom = (TextView) view.findViewById(R.id.tvCircle);
        this.mTvDel = (TextView) view.findViewById(R.id.tvDel);
        this.mIvFlag = (ImageView) view.findViewById(R.id.ivFlag);
        this.mTvContent = (ProTextView) view.findViewById(R.id.content);
        // Clickable spans such as the continue-reading link and resolved links only respond to
        // taps with this movement method.
        this.mTvContent.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
        this.mTvGlance = (TextView) view.findViewById(R.id.tvGlance);
        this.mLocationTv = (TextView) view.findViewById(R.id.tv_location);
        mVsFooter = (ViewStub) view.findViewById(R.id.vsFooter);
        mFooterViewDevider = view.findViewById(R.id.vsFooterDevider);
        // Without the footer flag the stub is never inflated and mFooterView stays null, which
        // updateView checks before updating the footer.
        if (mViewConfig.isNeedFooterBar) {
            mVsFooter.inflate();
            mFooterView = new MicroblogFooterView(mContext, view.findViewById(R.id.footActionContainer), this);
            mFooterViewDevider.setVisibility(VISIBLE);
        }

        mIvFlag.setOnClickListener(this);
        mLocationTv.setOnClickListener(this);
        // Runs inside the constructor, so a subclass override sees the views above but not its own
        // field initializers, which Java has not run yet.
        _initView();
    }


    private View mContentRoot;

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached and returned on every
     * later call.
     */
    protected final View getDynamicRoot() {
        if (mContentRoot == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.vsContent);
            mContentRoot = vs.inflate();
        }
        return mContentRoot;
    }

    private View mForwardContainer;

    /**
     * Cached for the same reason as the dynamic root, so repeated calls return one forward
     * container.
     */
    protected final View getForwardContainer() {
        if (mForwardContainer == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.vsForwardContainer);
            mForwardContainer = vs.inflate();
        }
        return mForwardContainer;
    }

    /**
     * Empty hook for subclasses, called at the end of init.
     */
    protected void _initView() {

    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void setMicroblog(MicroblogInfoExt microblogInfo) {
        mMicroblogInfo = microblogInfo;
        if (mMicroblogInfo != null) {
            // Cards in a list open the detail screen on tap only when the post is in normal state;
            // in detail mode the container gets no listener here.
            if (!mViewConfig.isMicroblogDetail && UiBusinessHelper.checkIsNormalState(mMicroblogInfo)) {
                mContainer.setOnClickListener(this);
            }
            // The root post is handed over before updateView, so an override can keep it for use
            // in updateContentViewStub.
            setRooMicroblog(mMicroblogInfo.getMicroblogRootExt());
            updateView();
        }
    }

    protected final void updateView() {
        /**
         * ************** update common view ****************
         * basic updateHeaderView./ updateTextContent.
         */
        updateHeaderView();
        updateTextContent();
        updateContentViewStub();

        // When the flag is off, the glance view's visibility is left as the layout or an earlier
        // bind set it.
        if (mViewConfig.isShowGlancesNum) {
            updateGlance();
        }

        if (mViewConfig.isShowLocation) {
            updateLocation();
        }

        if (mViewConfig.isNeedFooterBar) {

            if (mFooterView != null) {
                updateFooterActionView();
            }
        }

        // case 1: 新发的本地微博
        if (mMicroblogInfo != null && WeiboUtil.isLocalMicroblog(mMicroblogInfo)) {
            PostParam tmpPostInfo = mMicroblogInfo.getPostParam();
            if (tmpPostInfo != null && tmpPostInfo.isFailToSend()) {
                mContainer.setBackgroundResource(R.drawable.social_weibo_bg_picture_wrong);
            } else {
                mContainer.setBackgroundResource(R.drawable.social_weibo_bg_picture_normal);
            }
            // case 2: 已发出去的微博
        } else {
            if (mViewConfig.isNeedHandlePraiseState) {
                updatePraiseState();
            }
        }
    }

    public void setRooMicroblog(MicroblogInfoExt micorblogRootExt) {

    }

    /**
     * 微博点赞状态
     */
    protected void updatePraiseState() {
        // The praise count comes from the post's object counts, which must be present here.
        setBgByPraiseCount(mMicroblogInfo.getObjectCount().getPraise());
    }

    /**
     * 更新底部操作栏
     */
    protected void updateFooterActionView() {
        mFooterView.setMicroblog(mMicroblogInfo);
    }

    /**
     * 更新浏览量
     */
    protected void updateGlance() {

        // A glance count of zero or less hides the view, so only positive counts are shown.
        if (mViewConfig.isShowGlancesNum && mMicroblogInfo.getGlanceNum() > 0) {
            mTvGlance.setVisibility(View.VISIBLE);
            WeiboUtil.setGlanceView(mContext, mTvGlance, mMicroblogInfo.getGlanceNum());
        } else {
            mTvGlance.setVisibility(View.GONE);
        }
    }

    /**
     * 地理位置
     */
    protected void updateLocation() {
        // The location is shown only when geo data exists and its address name is non-empty;
        // otherwise the view is hidden.
        if (mMicroblogInfo != null && mMicroblogInfo.getGeo() != null
                && !TextUtils.isEmpty(mMicroblogInfo.getGeo().getGeoExtInfo().getAddName())) {
            mLocationTv.setText(mMicroblogInfo.getGeo().getGeoExtInfo().getAddName());
            mLocationTv.setVisibility(View.VISIBLE);
        } else {
            mLocationTv.setVisibility(GONE);
        }
    }

    /**
     * 更新内容视图挂钩
     */
    protected void updateContentViewStub() {

    }

    /**
     * 更新微博内容
     */
    protected void updateTextContent() {
        updateTextContent(mMicroblogInfo, false, mTvContent);
    }

    /**
     * 更新微博内容
     */
    protected final void updateTextContent(MicroblogInfoExt mMicroblogInfo, boolean isRoot, ProTextView tvContent) {
        // With a null post or view nothing is changed.
        if (mMicroblogInfo != null && tvContent != null) {
            if (mIsInMicroblogDetail) {
                // Detail mode rebuilds the content from the post every time and resolves it with
                // the current text size used for both size arguments; for example a 42.7 px size
                // is cast down to 42.
                String content = UiBusinessHelper.getMicroblogContent(mContext, mMicroblogInfo, true, isRoot);
                // The scope is set before resolving, so taps on resolved content carry this post's
                // scope.
                mClickContentListener.setMicroblogScope(ConvertTweetListUtils.getMicroblogScope(mMicroblogInfo));
                int intFontSize = (int) tvContent.getTextSize();
                tvContent.setText(WeiboUtil.resolveAll(mContext, content, intFontSize, intFontSize, mClickContentListener));
            } else {
                // List mode reuses the post's prepared spannable content instead of resolving it
                // again.
                tvContent.setText(mMicroblogInfo.getContentSS());
                // The continue-reading link is appended only to long posts that are not local, so
                // unsent posts never show it.
                if (!WeiboUtil.isLocalMicroblog(mMicroblogInfo)
                        && WeiboUtil.isLongWeibo(mMicroblogInfo)) {
                    tvContent.append(addGoOnRead(mMicroblogInfo));
                }
            }
        }

    }

    protected void updateHeaderView() {
        handleCommonMicroblogHeader();
        // A mid of 0 marks a locally created post that has no server id yet, so it gets the
        // sending or failed header.
        if (mMicroblogInfo.getMid() == 0) {
            handleLocalMicroblogHeader();
        } else {
            handleMicroblogHeader();
        }
    }

    protected void handleCommonMicroblogHeader() {
        final long uid = mMicroblogInfo.getUid();
        // The avatar is loaded from the uid alone, so it is shown even when the user object is
        // missing.
        ContentServiceAvatarManager.displayAvatar(uid, mIvAvatar);
        if (mViewConfig.isCanClickAvatar) {
            mIvAvatar.setOnClickListener(this);
        }
        MicroblogUser tmpUser = mMicroblogInfo.getUser();
        String nickName;
        // Without a usable nickname the uid itself is shown, for example uid 1001 becomes the text
        // "1001".
        if ((tmpUser == null) || TextUtils.isEmpty(tmpUser.getNickname())) {
            nickName = "" + uid;
        } else {
            nickName = tmpUser.getNickname();

        }
        //显示微博发布者的业务昵称
        final String name = nickName;
        // The post's uid is used here, so a missing user object is handled as well.
        String businessNickName = BusinessNickNameHelper.getBusinessNickName(uid + "");
        // The business nickname is appended directly after the display name, without a separator.
        final String businessNick = name + businessNickName;
        WeiboLogTool.i(TAG, "uid的值为:" + uid + "业务昵称的值为:" + businessNickName);
        // An empty business nickname gives a plain name; otherwise the combined text is styled by
        // showTvWithNickName.
        if (TextUtils.isEmpty(businessNickName)) {
            mTvName.setText(name);
        } else {
            showTvWithNickName(businessNick);
        }
        // The tag holds the uid as a boxed Long, which the observer below compares as a string.
        mTvName.setTag(uid);
        List<IKvDataProvider> businessNickNameProvider = BusinessNickNameHelper.getBusinessNickNameProvider();
        if (businessNickNameProvider != null) {
            // The previous bind's observer is held so it can be removed from each provider before
            // the new one is added.
            IKvDataObserver lastObserver = mBusinessNickNameObserver;
            mBusinessNickNameObserver = new IKvDataObserver() {
                @Override
                public void onChange(KvDataProviderBase kvDataProviderBase, String s, String s1) {
                    WeiboLogTool.i(TAG, "回调uid的值为:" + s + "业务昵称的值为:" + s1);
                    // 标签里存的是 Long 类型的 uid，需按字符串比较
                    if ((s1 != null) && String.valueOf(mTvName.getTag()).equals(s)) {
                        // Uses the display name captured at bind time, not the current text of the
                        // view.
                        String businessNick = name + s1;
                        showTvWithNickName(businessNick);
                    }
                }
            };
            for (IKvDataProvider provider : businessNickNameProvider) {
                // The last bind's observer is replaced, so a recycled card keeps one per provider.
                if (lastObserver != null) {
                    provider.removeObserver(lastObserver);
                }
                // The observer is registered under the uid string, the same key used for the
                // initial lookup.
                provider.addObserver(uid + "", mBusinessNickNameObserver);
            }
        }


    }

    private void showTvWithNickName(String name) {
        // The nickname is drawn at 80 percent of the name's text size, rounded; for example 20 px
        // becomes 16 px.
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.weibo_vip_margin);
        int size = Math.round(mTvName.getTextSize() * 0.8f);
        SpannableString businessNickNameSpannableString = BusinessNickNameHelper.getBusinessNickNameSpannableString(getContext(), name, margin, size);
        mTvName.setText(businessNickNameSpannableString);
    }

    protected void handleMicroblogHeader() {
        // Resets what a local header may have set on a recycled card: the delete link is hidden
        // and the time is no longer clickable.
        mTvDel.setVisibility(View.GONE);
        mTvPostTime.setOnClickListener(null);
        mTvPostTime.setClickable(false);
        if (mMicroblogInfo != null) {
            mTvPostTime.setText(WeiboUtil.format2HumanTime(mContext, mMicroblogInfo.getLTimestamp()));
        }
        // The source line is shown only when the component property enables it; a missing source
        // leaves it blank but visible.
        if (WeiboComponent.PROPERTY_SOURCE_SHOW) {
            mTvPostFrom.setVisibility(View.VISIBLE);
            if (mMicroblogInfo != null && !TextUtils.isEmpty(mMicroblogInfo.getSource())) {
                mTvPostFrom.setText(String.format(mContext.getString(R.string.weibo_source_from), mMicroblogInfo.getSource()));
            } else {
                mTvPostFrom.setText("");
            }
        }
        if (mViewConfig.isNeedShowCircle && mMicroblogInfo != null && !TextUtils.isEmpty(mMicroblogInfo.getScopeName())) {
            mTvCircleFrom.setVisibility(View.VISIBLE);
            mTvCircleFrom.setText(mMicroblogInfo.getScopeName());
        } else {
            mTvCircleFrom.setVisibility(View.GONE);
        }
        // The top-right menu flag needs both the config flag and the component property not hiding
        // it.
        if (mViewConfig.isNeedShowRightTopFlag && !WeiboComponent.PROPERTY_DETAIL_RIGHT_BUTTON_HIDE) {
            mIvFlag.setVisibility(View.VISIBLE);
        } else {
            mIvFlag.setVisibility(View.GONE);
        }
    }

    protected void handleLocalMicroblogHeader() {
        PostParam tmpPostInfo = mMicroblogInfo.getPostParam();
        // A failed post turns the time into a tap-to-resend action and shows the delete link; a
        // post still being sent only shows the sending text.
        if (tmpPostInfo != null && tmpPostInfo.isFailToSend()) {
            mTvPostTime.setText(R.string.weibo_click_to_repost);
            mTvPostTime.setOnClickListener(this);
            mTvDel.setVisibility(View.VISIBLE);
            mTvDel.setOnClickListener(this);
        } else {
            mTvPostTime.setText(R.string.weibo_is_posing_tweet);
            mTvDel.setVisibility(View.GONE);
        }
        // Source, glance, circle and menu flag are all hidden for local posts.
        mTvPostFrom.setVisibility(View.GONE);
        mTvGlance.setVisibility(View.GONE);
        mTvCircleFrom.setVisibility(View.GONE);
        mIvFlag.setVisibility(View.GONE);
    }

    /**
     * On confirmation the card only broadcasts the post's PostParam; the card itself does not
     * remove any data.
     */
    protected void showDelLocalMicroblogDialog() {
        new MaterialDialog.Builder(mContext)
                .title(R.string.weibo_delete_weibo)
                .negativeText(R.string.weibo_cancel)
                .positiveText(R.string.weibo_confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        if (mMicroblogInfo != null
                                && mMicroblogInfo.getPostParam() != null) {
                            BroadcastHelper.sendDelLocalMicroblogBroadcast(mContext, mMicroblogInfo.getPostParam());
                        }
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * 1.头像 user profile 2.删除发送失败的本地微博 3.发送失败，点击-重新发送 4.点击单条微博内容 5.右上角菜单 6.地理位置
     */
    @Override
    public void onClick(View v) {
        // Each branch returns after handling its view, so one click triggers at most one action.
        int id = v.getId();

        if (id == R.id.ivAvatar) {
            // The flag is checked again here, even though the listener is only attached when it is
            // set.
            if (mViewConfig.isCanClickAvatar) {
                WeiboActivityUtils.toMicroblogHomePageActivity(mContext, mMicroblogInfo.getUid());
            }
            return;
        }

        if (id == R.id.tvDel) {
            showDelLocalMicroblogDialog();
            return;
        }
        // The card switches to the sending look immediately, before the post service is started.
        if (id == R.id.tvTime) {
            // 重新发送
            mTvPostTime.setOnClickListener(null);
            mTvPostTime.setText(R.string.weibo_is_posing_tweet);
            mTvDel.setVisibility(View.GONE);
            mContainer.setBackgroundResource(R.drawable.social_weibo_bg_picture_normal);
            PostParam tmpPostInfo = mMicroblogInfo.getPostParam();
            // The stored local state and the in-memory PostParam are both set to not failed before
            // the resend, matching the sending header now shown.
            LocalMicroblogManager.setLocalMicroblogState(tmpPostInfo.getScope(), tmpPostInfo.getLocalCreateAt(), false);
            tmpPostInfo.setIsFailToSend(false);
            List<MicroblogScope> scopeList = new ArrayList<>();
            scopeList.add(tmpPostInfo.getScope());
            // The service receives the application context and a list holding only the post's own
            // scope.
            WeiboActivityUtils.startPostService(mContext.getApplicationContext(), tmpPostInfo, scopeList);
            return;
        }
        if (id == R.id.llContainer) {
            // Reached only for list cards in normal state, the only case where setMicroblog
            // attaches this listener.
            WeiboActivityUtils.toMicroblogDetailActivity(this.mContext, this.mMicroblogInfo, false, false);
            return;
        }

        if (id == R.id.ivFlag) {
            // Posts by the current user get a single delete item and all others a single report
            // item, so the selected position is not inspected.
            boolean isMy = mMicroblogInfo.getUid() == GlobalSetting.getUid();//true 微博是自己发出的

            String[] items;
            if (isMy) {
                items = new String[]{mContext.getString(R.string.weibo_delete_weibo)};
            } else {
                items = new String[]{mContext.getString(R.string.weibo_report_weibo)};
            }
            boolean isMyWeibo = isMy;
            new MaterialDialog.Builder(mContext)
                    .items(items)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position,
                                                CharSequence itemStr) {
                            if (isMyWeibo) {
                                DeleteTweetDialog deleteTweetDialog =
                                        new DeleteTweetDialog(mContext, mMicroblogInfo.getId(), mIsInMicroblogDetail);
                                deleteTweetDialog.show();
                            } else {
                                // 举报
                                WeiboUtil.report(StyleUtils.contextThemeWrapperToActivity(mContext), mMicroblogInfo.getId());
                            }
                        }
                    })
                    .negativeText(R.string.weibo_cancel)
                    .build().show();
            return;
        }

        if (id == R.id.tv_location) {
            // Opens the map screen with the post's geo data; the view is only visible when that
            // data has an address name.
            WeiboActivityUtils.toLatLngLocationActivity(getContext(), mMicroblogInfo.getGeo());
        }

    }

    /**
     * 点赞结果回调
     */
    @Override
    public void notifyChangePraiseCount(int oldCount, int newCount) {
        // An old count of -1 skips the toast, and the background is still updated from the new
        // count.
        if (oldCount != -1) {
            PraiseUtils.showToastAfterPraise(mContext, oldCount, newCount);
        }
        setBgByPraiseCount(newCount);
    }

    /**
     * 根据点赞数设置背景
     */
    protected final void setBgByPraiseCount(int praiseCount) {
        // Both the container background and the praise icon are chosen from the count by
        // PraiseUtils.
        PraiseUtils.setTwBgAndIconByPraiseCount(praiseCount, mContainer, mIvPraiseIcon);
    }

    @Override
    public boolean isNeedLocalForwardBroadcast() {
        // Answers from the config's isNeedLoadForwardBroadcast flag.
        return mViewConfig.isNeedLoadForwardBroadcast;
    }

    protected SpannableString addGoOnRead(final MicroblogInfoExt tweet) {
        String goon = mContext.getResources().getString(R.string.weibo_go_on_read);
        SpannableString msp = new SpannableString(goon);
        // The span keeps the post it was built for, so a tap opens that post's detail even if the
        // card has been rebound since.
        NoLineClickSpan clickSpan = new NoLineClickSpan(goon) {
            @Override
            public void onClick(View widget) {
                WeiboActivityUtils.toMicroblogDetailActivity(mContext, tweet, false, false);
            }
        };
        // The span covers the whole continue-reading string, from 0 to its length.
        msp.setSpan(clickSpan, 0, goon.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return msp;
    }

}
