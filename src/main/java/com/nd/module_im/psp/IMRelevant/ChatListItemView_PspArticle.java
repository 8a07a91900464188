/*
 * Renders a subscription-account article message as a row in the chat list. setData accepts only
 * article messages. It updates the time divider and time label, then picks a top layout for a
 * single article or a bottom layout for several. For one article, the title and summary go to a
 * multi-language presenter that holds this view as both of its callbacks, and the final text comes
 * back through setRealTitle and setRealContent. Each article shown gets a ClickInfoListener, which
 * logs an event and opens the article link in a web view.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.module_im.im.util.PspUtils;
import com.nd.module_im.im.widget.chat_listitem.MessageTimeDivider;
import com.nd.module_im.im.widget.chat_listitem.MessageTimeView;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

@SuppressWarnings("unused")
public class ChatListItemView_PspArticle extends LinearLayout implements MultiLanguageItemPresenter.ITitleView, MultiLanguageItemPresenter.View, IChatListItem {

    protected MessageTimeView messageTimeView;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvGoDetail;
    private ImageView imgContent;
    private LinearLayout llTop;
    private LinearLayout llBottom;
    private LinearLayout llMore;
    private RelativeLayout rlMain;
    private TextView tvMain;
    private ImageView imgMain;
    private MessageTimeDivider mMessageTimeDivider;
    private MultiLanguageItemPresenter mLanguagePresenter;
    private Context mContext;

    @SuppressWarnings("FieldCanBeLocal")
    private ISDPMessage mMessage;

    public ChatListItemView_PspArticle(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout with the module theme and looks every child view up once. All later
     * methods assume these fields are already set.
     */
    private void initView(Context context) {
        mContext = context;
        StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_list_item_psparticle, this);

        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        messageTimeView = (MessageTimeView) this.findViewById(R.id.messageTimeView);
        tvContent = (TextView) this.findViewById(R.id.tvContent);
        tvGoDetail = (TextView) this.findViewById(R.id.go_detail);
        imgContent = (ImageView) this.findViewById(R.id.img);
        tvMain = (TextView) this.findViewById(R.id.tvMain);
        imgMain = (ImageView) this.findViewById(R.id.imgMain);

        llTop = (LinearLayout) findViewById(R.id.llTop);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llMore = (LinearLayout) findViewById(R.id.llMore);
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        mMessageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);

        // The presenter receives this view twice, as title view and as content view, so its
        // replacements land in setRealTitle and setRealContent.
        mLanguagePresenter = new MultiLanguageItemPresenter(this, this);
    }

    @Override
    public void setData(ISDPMessage data) {
        // Messages that are not IArticleMessage are ignored, and the row keeps whatever it showed
        // before.
        if (data instanceof IArticleMessage) {
            mMessage = data;

            IArticleMessage msg = (IArticleMessage) data;
            mMessageTimeDivider.setData(data);
            messageTimeView.setData(data);

            // With a null item list, the time views are still updated, but the top and bottom
            // sections keep their previous visibility and content.
            if (msg.getItems() == null) {
                return;
            }
            final int size = msg.getItems().size();

            // The item count picks the layout. With 0 items, the top section shows the literal
            // title "error!!!". With 1 item, the top section is filled by showSingle. With 2 or
            // more, the bottom section is filled by showMulti. For example, with 3 items, item 0
            // fills the main block and items 1 and 2 become rows under llMore.
            if (size == 0) {
                llBottom.setVisibility(GONE);
                llTop.setVisibility(VISIBLE);
                tvTitle.setText("error!!!");
            } else if (size == 1) {
                llBottom.setVisibility(GONE);
                llTop.setVisibility(VISIBLE);
                showSingle(msg);
            } else {
                llBottom.setVisibility(VISIBLE);
                llTop.setVisibility(GONE);
                showMulti(msg);
            }
        }
    }

    private void showSingle(IArticleMessage msgInfo) {
        ArrayList<ArticleItem> items = msgInfo.getItems();
        if (items == null) {
            return;
        }

        if (!items.isEmpty()) {
            ArticleItem info = items.get(0);

            tvTitle.setVisibility(VISIBLE);
            tvContent.setVisibility(VISIBLE);

            // Title and summary are routed through the presenter instead of being set directly.
            // getData already returns this message because setData assigned mMessage first.
            mLanguagePresenter.replaceTitle(getData(), info.title);
            mLanguagePresenter.replaceRawMessage(getData(), info.summary);
            PspUtils.setImage(info.pictureFile, imgContent, IMConst.DEFAULT_BIG_SIZE);

            ClickInfoListener listener = new ClickInfoListener(info);
            // The listener is set on the whole row and replaces any earlier one, so tapping
            // anywhere on the row opens this article.
            this.setOnClickListener(listener);
        }
    }

    private void showMulti(IArticleMessage msgInfo) {
        ArrayList<ArticleItem> items = msgInfo.getItems();

        if (items == null) {
            return;
        }

        if (!items.isEmpty()) {
            ArticleItem info = items.get(0);
            tvMain.setText(info.title);
            PspUtils.setImage(info.pictureFile, imgMain, IMConst.DEFAULT_BIG_SIZE);

            ClickInfoListener clickMain = new ClickInfoListener(info);
            this.setOnClickListener(clickMain);

            // Clearing llMore first keeps child rows from piling up when setData runs again on the
            // same view.
            llMore.removeAllViews();

            // The loop starts at 1 because item 0 is already shown in the main block.
            for (int i = 1, size = items.size(); i < size; i++) {
                ArticleItem subinfo = items.get(i);
                ChatListItemView_PspArticleItem child = new ChatListItemView_PspArticleItem(mContext);
                child.setData(subinfo);

                ClickInfoListener clickSub = new ClickInfoListener(subinfo);
                child.setOnClickListener(clickSub);
                llMore.addView(child);
            }
        }
    }

    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        setOnLongClickListener(longClickListener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setRealContent(CharSequence realContent) {
        // Empty text hides the content line and shows the go-to-detail label instead. Non-empty
        // text hides that label and fills the content line.
        if (TextUtils.isEmpty(realContent)) {
            tvContent.setVisibility(GONE);
            tvGoDetail.setVisibility(VISIBLE);
        } else {
            tvGoDetail.setVisibility(GONE);
            tvContent.setText(realContent);
        }
    }

    @Override
    public void setRealTitle(CharSequence realTitle) {
        tvTitle.setText(realTitle);
    }

    /**
     * Opens the href of the single article item it was built with.
     */
    private class ClickInfoListener implements View.OnClickListener {
        ArticleItem mInfo;

        public ClickInfoListener(ArticleItem info) {
            mInfo = info;
        }

        @Override
        public void onClick(View v) {
            //事件
            EventAspect.triggerEvent("IM_public_detail", "阅读全文");
            String url = mInfo.href;

            // A null or empty href shows a toast and opens nothing.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.display(mContext, R.string.im_chat_goto_web_with_null_url);
                return;
            }

            WebViewManager.openUrl(mContext, url);
        }
    }

}
