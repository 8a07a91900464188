/*
 * Shows one box message, a structured card drawn by the box parser library, as a chat-list row.
 * The constructor inflates the given layout with the module theme and picks a send or receive
 * strategy. setData binds the name visibility and time views, then calls setViewData with empty
 * content. That call only asks the MultiLanguageItemPresenter to replace the raw message, and the
 * presenter answers through setRealContent, which calls setViewData again with real content.
 * Non-empty content is drawn either full width in a BoxView or inside a custom bubble with an
 * avatar and a sender name loaded asynchronously. The row also serves as the parser's image URL
 * source and its image and span click handler, routing span links by their scheme.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.BoxContent;
import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ConfigBuilder;
import com.nd.android.sdp.im.boxparser.library.ExtraDecoder;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.OnImageClick;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BoxReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BoxSendStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.IBoxStragedy;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;
import rx.Subscription;

public class ChatItemView_Box extends LinearLayout implements ImageUrlGetter, OnImageClick,
                                                              OnSpanClick, MultiLanguageItemPresenter.View,
                                                              IChatListItem {
    /**
     * Set in setData and read by setViewData, so no content can be drawn before setData runs.
     */
    private IBoxMessage mMessage;
    private BoxView mBoxView;

    private TextView mTvName;
    private ImageView mIvAvatar;
    private RelativeLayout mRlBubble;
    private BoxContent mBoxContent;
    private MultiLanguageItemPresenter mPresenter;
    /**
     * Pending display-name lookup; it is cleared on completion or error, cancelled before a new
     * lookup starts, and cancelled in destroy.
     */
    private Subscription mGetNameSub;
    /**
     * Chosen once in the constructor; its data id is passed to the bubble when loading content.
     */
    private IBoxStragedy mStragedy;
    private CardView mCardView;
    private MessageTimeView messageTimeView;
    private MessageTimeDivider mMessageTimeDivider;
    // 盒子部分
    private LinearLayout mLlBoxContainer;
    /**
     * Spacer beside the card in the bubble path; its weight is 6 minus the card's weight, so
     * together they fill the row.
     */
    private View mVContentPlaceHolder;

    public ChatItemView_Box(Context context, @LayoutRes int layout, boolean send) {
        super(context);
        // Inflated into this view with attach set to true, so initView can find every child
        // through findViewById.
        StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme).inflate(layout, this, true);
        if (send) {
            mStragedy = new BoxSendStragedy();
        } else {
            mStragedy = new BoxReceiveStragedy();
        }
        initView();
    }

    private void initView() {
        mBoxView = (BoxView) findViewById(R.id.chat_list_box);
        mBoxView.setCardElevation(0);
        messageTimeView = (MessageTimeView) findViewById(R.id.messageTimeView);
        mMessageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);
        mBoxContent = (BoxContent) findViewById(R.id.bcMsg);
        mCardView = (CardView) findViewById(R.id.cvMsg);
        mRlBubble = (RelativeLayout) findViewById(R.id.rlBubble);
        mTvName = (TextView) findViewById(R.id.tvName);
        mIvAvatar = (ImageView) findViewById(R.id.ivAvatar);
        mVContentPlaceHolder = findViewById(R.id.vContentPlaceHolder);

        mLlBoxContainer = (LinearLayout) findViewById(R.id.llBoxContainer);
        LinearLayout llBoxContent = (LinearLayout) findViewById(R.id.llBoxContent);
        // Both containers divide their width into 6 weight units, the same scale the box weights
        // below are measured on.
        llBoxContent.setWeightSum(6f);
        mLlBoxContainer.setWeightSum(6f);
        mPresenter = new MultiLanguageItemPresenter(this);
        mCardView.setCardBackgroundColor(Color.TRANSPARENT);
        setLongClickable(true);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        // Name visibility is set for each message before any content is drawn.
        mTvName.setVisibility(MessageUtils.needShowName(message) ? VISIBLE : GONE);

        mMessage = (IBoxMessage) message;
        mMessageTimeDivider.setData(mMessage);
        messageTimeView.setData(mMessage);
        // Empty content sends the call to the presenter path; the row is drawn only once
        // setRealContent supplies text.
        setViewData("");
    }

    /**
     * Builds the parser config on every call, even when content is empty and the config goes
     * unused.
     */
    private void setViewData(CharSequence realContent) {

        // 构造显示配置
        int defaultBgColor = CommonSkinUtils.getColor(getContext(), R.color.chat_message_bg_color);
        int defaultHrColor = CommonSkinUtils.getColor(getContext(), R.color.chat_message_line_color);
        int defaultBtnColor = CommonSkinUtils.getColor(getContext(), R.color.chat_message_btn_color);
        Config config = new ConfigBuilder()
                .setImageUrlGetter(this)
                .setOnImageClick(this)
                .setOnSpanClick(this)
                .setDefaultBgColor(defaultBgColor)
                .setDefaultHrColor(defaultHrColor)
                .setDefaultButtonColor(defaultBtnColor)
                .createConfig();

        config.setArrowResId(R.drawable.general_arrow_right_icon);
        // 处理下未解析的文字
        config.setExtraDecoder(new ExtraDecoder() {
            @Override
            public Spannable decode(Spannable content) {
                int textSize = (int) Utils.dp2px(getContext(), 14);
                return CommonUtils.appendSpan(getContext(), content, textSize, getResources().getColor(R.color.chat_other_link_color));
            }
        });

        IBoxMessage.BoxDisplay displayStyle = mMessage.getDisplayStyle();
        // With empty content the presenter is asked for the real content, which comes back through
        // setRealContent.
        if (TextUtils.isEmpty(realContent)) {
            mPresenter.replaceRawMessage(mMessage, mMessage.getRawMessage());
        } else {
            String content = realContent.toString();
            try {
                // Every display style except MATCH_PARENT uses the bubble path.
                if (displayStyle != IBoxMessage.BoxDisplay.MATCH_PARENT) { // 使用自定义的气泡进行显示

                    if (displayStyle == IBoxMessage.BoxDisplay.DISPLAY_NO_BUBBLE) {
                        // Resource id 0 removes the background, so the card draws without a bubble
                        // and its rounded corners show.
                        mBoxContent.setBackgroundResource(0); // 不要背景
                        mBoxContent.setPadding(0, 0, 0, 0);
                        mCardView.setRadius(getContext().getResources().getDimensionPixelSize(R.dimen.boxview_radius));
                        mCardView.setCardElevation(0);
                    } else {
                        // Resolves the themed receive-bubble selector attribute to a drawable
                        // resource id, so the skin decides the bubble.
                        int resourceId = ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_item_receive_bg_selector);
                        mBoxContent.setBackgroundResource(resourceId);
                        mCardView.setRadius(0);
                        mCardView.setCardElevation(0);
                    }

                    mLlBoxContainer.setVisibility(GONE);
                    mBoxView.setVisibility(GONE);
                    mRlBubble.setVisibility(VISIBLE);
                    // Loads with the strategy's data id, so send and receive rows load with their
                    // own ids.
                    mBoxContent.loadBoxData(content, config, mStragedy.getDataId());
                    MessageEntity entity = MessageEntity.getType(mMessage.getSender(), false);
                    AvatarManger.instance.displayAvatar(entity, mMessage.getSender(), mIvAvatar, true);
                    // 设置 cardview 占据的权重
                    LinearLayout.LayoutParams cardViewParams = (LinearLayout.LayoutParams) mCardView.getLayoutParams();
                    // The card takes the box's weight and the spacer takes the rest of 6; for
                    // example, a box weight of 4 leaves 2 for the spacer.
                    cardViewParams.weight = mBoxContent.getBoxWeightSum();
                    mCardView.requestLayout();
                    LinearLayout.LayoutParams vHolderViewParams = (LinearLayout.LayoutParams) mVContentPlaceHolder.getLayoutParams();
                    vHolderViewParams.weight = 6 - cardViewParams.weight;
                    mVContentPlaceHolder.requestLayout();
                    // Cancels any earlier lookup so that a late result from a previous message
                    // cannot overwrite the name on a reused row.
                    if (null != mGetNameSub) {
                        mGetNameSub.unsubscribe();
                    }
                    String uri = mMessage.getSender();
                    // The name is set once for each value the lookup emits; both completion and
                    // error clear the field.
                    mGetNameSub = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uri).subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {
                            mGetNameSub = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            mGetNameSub = null;
                        }

                        @Override
                        public void onNext(CharSequence charSequence) {
                            // Falls back to the sender URI when the looked-up name is empty.
                            String name = uri;
                            if (!TextUtils.isEmpty(charSequence)) {
                                name = charSequence.toString();
                            }
                            mTvName.setText(name);
                        }
                    });
                } else {
                    // Full-width path: the bubble is hidden and the BoxView takes the container's
                    // weight directly.
                    mLlBoxContainer.setVisibility(VISIBLE);
                    mBoxView.setVisibility(VISIBLE);
                    mRlBubble.setVisibility(GONE);
                    mBoxView.loadBoxData(content, config);
                    mLlBoxContainer.setWeightSum(6);
                    LinearLayout.LayoutParams boxViewParams = (LinearLayout.LayoutParams) mBoxView.getLayoutParams();
                    boxViewParams.weight = mBoxView.getBoxWeightSum();
                    mBoxView.requestLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.w(ChatItemView_Box.class, content);
            }
        }
    }



    /**************************
     *  IChatListItem Implement
     **************************/

    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    /// 长按事件
    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        // Both targets get the listener because the display style decides which of the two is
        // visible.
        mBoxView.setOnLongClickListenerFix(listener);
        mBoxContent.setOnLongClickListenerFix(listener);
    }

    /**
     * Intentionally empty: this row has no head long-click handling.
     */
    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void destroy() {
        // Cancels a pending name lookup so its callback cannot update a destroyed row.
        if (mGetNameSub != null) {
            mGetNameSub.unsubscribe();
        }
    }

    @Override
    public String getImageUrl(String src, int imgSize) {
        // The requested imgSize is ignored, and the default thumbnail size is always used.
        return IMStringUtils.getFullImageUrl(src, IMConst.DEFAULT_THUMB_SIZE);
    }

    @Override
    public int getDefaultImg(String imgSource) {
        // User dentry sources get the round placeholder; all others get the generic picture.
        return IMStringUtils.isUserDentry(imgSource) ? R.drawable.contentservice_ic_circle_default :
                R.drawable.default_pic;
    }

    /**
     * Image clicks inside the box have no effect.
     */
    @Override
    public void onClick(int position, ArrayList<String> srcList) {
    }

    @Override
    public void onClick(String href) {
        try {
            if (href.startsWith("cmp://")) {
                AppFactory.instance().goPage(getContext(), href);
            } else if (href.startsWith("http://") || href.startsWith("https://")) {
                WebViewManager.openUrl(getContext(), href);
            } else if (href.startsWith("event://")) {
                String eventUrl = href.substring("event://".length());
                MapScriptable<String, String> params = null;
                int index = eventUrl.indexOf("?");
                if (index > -1) {
                    String strParam = eventUrl.substring(index + 1);
                    eventUrl = eventUrl.substring(0, index);
                    params = IMStringUtils.getParam(strParam);
                }
                AppFactory.instance().triggerEvent(this.getContext(), eventUrl, params);
            } else {
                Logger.e("chatLog", "unknown href data:" + href);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void setRealContent(CharSequence realContent) {
        // Empty content is ignored, so this callback never sends setViewData back into the
        // presenter path.
        if (!TextUtils.isEmpty(realContent)) {
            setViewData(realContent);
        }
    }
}
