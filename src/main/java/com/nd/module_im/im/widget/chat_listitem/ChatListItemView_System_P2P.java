/*
 * Chat list row for a one-to-one system message. It shows an avatar, a timestamp, a time divider,
 * the content text, an agree/refuse button bar and a notice line. SystemP2PItemPresenter holds the
 * logic: both buttons report to btnClick, and after setData the presenter drives the row through
 * setOperationVisib, the notice setters, pendingDialog, cancelDialog, toast and notifyData. The
 * content text arrives asynchronously from MessageUtils and is written by setRealContent. setData
 * ignores messages that are not ISystemMessage, so the row keeps whatever it showed before.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.SystemP2PItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import rx.Subscriber;
import rx.Subscription;

/**
 * IM系统消息
 */
public class ChatListItemView_System_P2P extends RelativeLayout implements MultiLanguageItemPresenter.View, SystemP2PItemPresenter.View, IChatListItem {

    public static final String OP_KEY = "OPKEY";
    private static final int AGREE_SUCCESS = 0;//同意成功
    private static final int AGREE_FAIL = 1;//同意失败
    private static final int REFUSE_SUCCESS = 2;//拒绝成功
    private static final int REFUSE_FAIL = 3;//拒绝失败


    /**
     * Pending content lookup; set to null on completion or error and unsubscribed on rebind and
     * destroy, so a late result from an earlier message cannot overwrite a reused row.
     */
    private Subscription mSetContentSub;
    private MessageTimeDivider mMessageTimeDivider;


    /**
     * Shared by the agree and refuse buttons; the presenter tells them apart by the view it is
     * passed.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.btnClick(v);
        }

    };


    private TextView tvContent;
    private LinearLayout llOperation;
    private TextView tvNotice;
    private ImageView mImgHead;
    private ProgressDialog mDialog;
    private ISystemMessage mSystemMessage;
    /**
     * Set by setListAndAdapter; until then notifyData does nothing.
     */
    private SDPMessageAdapter mAdapter;
    private SystemP2PItemPresenter mPresenter;
    private MultiLanguageItemPresenter mLanguagePresenter;
    private MessageTimeView messageTimeView;

    public ChatListItemView_System_P2P(Context context) {
        super(context);
        initView(context);
    }

    public ChatListItemView_System_P2P(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Inflates with the module theme and hides the button bar at first. The presenters are created
     * last because each one takes this view.
     */
    private void initView(Context context) {
        StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_listitem_system_message, this, true);
        this.messageTimeView = (MessageTimeView) findViewById(R.id.messageTimeView);
        this.tvContent = (TextView) findViewById(R.id.tvContent);
        this.llOperation = (LinearLayout) findViewById(R.id.llOp);
        this.llOperation.setVisibility(GONE);
        findViewById(R.id.tvAgree).setOnClickListener(this.listener);
        findViewById(R.id.tvRefuse).setOnClickListener(this.listener);
        this.tvNotice = (TextView) findViewById(R.id.tvNotice);
        this.mImgHead = (ImageView) findViewById(R.id.iv_userhead_receive);
        this.mMessageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);
        this.mPresenter = new SystemP2PItemPresenter(this);
        this.mLanguagePresenter = new MultiLanguageItemPresenter(this);
    }

    public void setListAndAdapter(SDPMessageAdapter adapter) {
        this.mAdapter = adapter;
    }


    /**
     * The message is handed to the presenter before anything is displayed. The avatar is shown as
     * a FRIEND_AGENT entity keyed by the sender.
     */
    @Override
    public void setData(@NonNull ISDPMessage data) {
        if (data instanceof ISystemMessage) {
            mSystemMessage = (ISystemMessage) data;
            mPresenter.setMessage(mSystemMessage);
            messageTimeView.setData(data);  //设置时间
            mMessageTimeDivider.setData(data);
            String sender = mSystemMessage.getSender();

            AvatarManger.instance.displayAvatar(MessageEntity.FRIEND_AGENT, sender, mImgHead, true);

            // Cancels any lookup still running for a previous message before starting a new one.
            if (mSetContentSub != null) {
                mSetContentSub.unsubscribe();
            }
            mSetContentSub = MessageUtils.getDisplayContentObservableByType(getContext(), mSystemMessage)
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            mSetContentSub = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSetContentSub = null;
                        }

                        @Override
                        public void onNext(String s) {
                            setRealContent(s);
                        }
                    });
            // The bar and notice are hidden before setDataAndView, so the presenter only has to
            // turn on what this message needs.
            llOperation.setVisibility(GONE);
            tvNotice.setVisibility(GONE);
            mPresenter.setDataAndView(getContext());
        }
    }

    @Override
    public ISDPMessage getData() {
        return mSystemMessage;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The long-click listener is set on both the button bar and the whole row.
     */
    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        llOperation.setOnLongClickListener(listener);
        this.setOnLongClickListener(listener);
    }

    /**
     * Head long clicks are not supported by this row.
     */
    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {

    }


    @Override
    public void destroy() {
        if (mSetContentSub != null) {
            mSetContentSub.unsubscribe();
        }
    }

    /**
     * Null or empty content clears the text.
     */
    @Override
    public void setRealContent(CharSequence realContent) {
        if (!TextUtils.isEmpty(realContent)) {
            tvContent.setText(realContent);
        } else {
            tvContent.setText("");
        }
    }

    @Override
    public void setNoticeText(String text) {
        tvNotice.setText(text);
    }

    @Override
    public void setNoticeText(@StringRes int text) {
        tvNotice.setText(text);
    }

    @Override
    public void setNoticeVisib(boolean visib) {
        tvNotice.setVisibility(visib ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOperationVisib(boolean visib) {
        llOperation.setVisibility(visib ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toast(String text) {
        ToastUtils.display(getContext(), text);
    }

    /**
     * Reuses one dialog per row. It cannot be cancelled by the user and is shown against the
     * activity behind the themed context.
     */
    @Override
    public void pendingDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(getContext());
        }
        mDialog.setMessage(getContext().getString(R.string.im_psp_waiting));
        mDialog.setCancelable(false);
        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        ActivityUtil.showProgressDialog(mDialog,activity);
    }

    @Override
    public void cancelDialog() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    /**
     * Refreshes the whole list through the adapter so the presenter's changes to the message are
     * redrawn.
     */
    @Override
    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
