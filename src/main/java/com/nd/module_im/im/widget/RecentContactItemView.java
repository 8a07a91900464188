package com.nd.module_im.im.widget;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 最近会话列表的一行：头像、名字、最后一条消息、时间、未读数；点击进入聊天，长按出菜单
 */
public class RecentContactItemView extends RecyclerView.ViewHolder {
    /** 未读数超过此值显示为 99+ */
    private static final int MAX_UNREAD_SHOWN = 99;

    private final ImageView mIvAvatar;
    private final TextView mTvName;
    private final TextView mTvContent;
    private final TextView mTvTime;
    private final TextView mTvUnread;
    private final View mIvUnreadMark;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private IRecentConversation mData;

    public RecentContactItemView(View itemView) {
        super(itemView);
        mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_recent_contact_avatar);
        mTvName = (TextView) itemView.findViewById(R.id.tv_recent_contact_name);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_recent_contact_content);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_recent_contact_time);
        mTvUnread = (TextView) itemView.findViewById(R.id.tv_recent_contact_unread);
        mIvUnreadMark = itemView.findViewById(R.id.iv_recent_contact_read_status);
    }

    public void setData(final IRecentConversation data) {
        detach();
        mData = data;
        final Context context = itemView.getContext();
        final int textSize = (int) mTvContent.getTextSize();
        itemView.setOnClickListener(data);
        itemView.setOnLongClickListener(data);
        data.showAvatar(mIvAvatar);
        mTvName.setText(data.getContactId());
        mSubscriptions.add(subscribe(data.getName(context, (int) mTvName.getTextSize()), new Action1<CharSequence>() {
            @Override
            public void call(CharSequence name) {
                mTvName.setText(name);
            }
        }));
        mTvContent.setText("");
        mTvTime.setText("");
        mSubscriptions.add(subscribe(data.getLatestMsgInfo(context, textSize), new Action1<ArrayMap<String, Object>>() {
            @Override
            public void call(ArrayMap<String, Object> info) {
                CharSequence content = (CharSequence) info.get(IRecentConversation.KEY_CONTENT);
                mTvContent.setText(content == null ? "" : content);
                Long time = (Long) info.get(IRecentConversation.KEY_TIME);
                mTvTime.setText(time == null || time <= 0 ? "" : TimeUtils.getVTLastTime((time >> 32) * 1000L, false));
            }
        }));
        mSubscriptions.add(subscribe(data.getUnreadCount(), new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                showUnreadCount(count == null ? 0 : count);
            }
        }));
        mIvUnreadMark.setVisibility(View.GONE);
        mSubscriptions.add(subscribe(data.getLastMessageReadStatus(context, textSize), new Action1<Boolean>() {
            @Override
            public void call(Boolean unreadByOther) {
                mIvUnreadMark.setVisibility(Boolean.TRUE.equals(unreadByOther) ? View.VISIBLE : View.GONE);
            }
        }));
    }

    /** 搜索结果里的一行：与普通行相同 */
    public void setSearchData(IRecentConversation data) {
        setData(data);
    }

    private void showUnreadCount(int count) {
        if (count <= 0) {
            mTvUnread.setVisibility(View.GONE);
        } else {
            mTvUnread.setVisibility(View.VISIBLE);
            mTvUnread.setText(count > MAX_UNREAD_SHOWN ? MAX_UNREAD_SHOWN + "+" : String.valueOf(count));
        }
    }

    /** 当前显示的未读数文字，没有未读时为空 */
    public CharSequence getUnreadText() {
        return mTvUnread.getVisibility() == View.VISIBLE ? mTvUnread.getText() : "";
    }

    private <T> Subscription subscribe(rx.Observable<T> observable, Action1<T> action) {
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /** 是否置顶 */
    public boolean isUp() {
        return mData != null && mData.getUpTime() > 0;
    }

    /** 取消对数据的订阅（行被回收或页面销毁时） */
    public void detach() {
        mSubscriptions.unsubscribe();
        mSubscriptions = new CompositeSubscription();
    }
}
