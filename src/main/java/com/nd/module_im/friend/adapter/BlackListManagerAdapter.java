/*
 * Lists blacklisted user URIs, each row showing an avatar, a display name looked up asynchronously
 * and, in delete mode, a delete button. The caller supplies the list with setList and turns delete
 * mode on or off with setDeleteMode. Delete clicks go to one shared listener, which reads the URI
 * from the button's tag. Each row's name lookup is an Rx subscription kept both in its ViewHolder
 * and in a shared composite, so a recycled row cancels its old lookup and clear() cancels the
 * rest.
 */
package com.nd.module_im.friend.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 黑名单管理适配器
 */

public class BlackListManagerAdapter extends BaseAdapter {
    /**
     * When true, getView shows a delete button on every row; setDeleteMode redraws all rows after
     * changing it.
     */
    private boolean mDeleteFlag = false;
    private List<String> mBlackList;
    private View.OnClickListener mOnDeleteClickListener;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void setDeleteMode(boolean isDeleteOpen) {
        mDeleteFlag = isDeleteOpen;
        notifyDataSetChanged();
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        mOnDeleteClickListener = listener;
    }

    /**
     * Keeps the caller's list itself and does not notify, so the view shows changes only after
     * notifyDataSetChanged or setDeleteMode.
     */
    public void setList(List<String> blackList) {
        mBlackList = blackList;
    }

    @Override
    public int getCount() {
        return mBlackList != null ? mBlackList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1, or a null list, give null instead of throwing; for a list
        // of 3, position 3 returns null.
        return mBlackList != null && position > -1 && position < mBlackList.size()
                ? mBlackList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.im_chat_blacklist_manager_item, null);
            holder.mTvBlackListUid = (TextView) convertView.findViewById(R.id.tv_blacklist_name);
            holder.mIvDeleteBlackList = (ImageView) convertView.findViewById(R.id.iv_delete_blacklist);
            holder.mIvFace = (ImageView) convertView.findViewById(R.id.iv_face);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this reads the list directly, so the position must be valid for the
        // current list.
        String nameUri = mBlackList.get(position);

        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, nameUri, holder.mIvFace, true);

        if (mDeleteFlag) {
            holder.mIvDeleteBlackList.setVisibility(View.VISIBLE);
            // The URI goes on the button's tag because one listener serves all rows and must learn
            // which entry was clicked.
            holder.mIvDeleteBlackList.setTag(nameUri);
            holder.mIvDeleteBlackList.setOnClickListener(mOnDeleteClickListener);
        } else {
            holder.mIvDeleteBlackList.setVisibility(View.GONE);
        }

        final String uri = nameUri;
        final ViewHolder holderRef = holder;

        // Removing a subscription from the composite also unsubscribes it, so the lookup for the
        // row this view showed before cannot overwrite the new row's name.
        if (holder.mGetNameSub != null) {
            mCompositeSubscription.remove(holder.mGetNameSub);
        }

        holder.mGetNameSub = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uri)
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                        if (holderRef.mGetNameSub != null) {
                            mCompositeSubscription.remove(holderRef.mGetNameSub);
                        }
                        holderRef.mGetNameSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the raw URI is shown as the name.
                        holderRef.mTvBlackListUid.setText(uri);
                        if (holderRef.mGetNameSub != null) {
                            mCompositeSubscription.remove(holderRef.mGetNameSub);
                        }
                        holderRef.mGetNameSub = null;
                    }

                    @Override
                    public void onNext(CharSequence nickName) {
                        // Null or empty names fall back to the URI; for example, an empty nickname
                        // leaves the URI itself as the row text.
                        String text = nickName != null && !TextUtils.isEmpty(nickName)
                                ? nickName.toString()
                                : uri;
                        holderRef.mTvBlackListUid.setText(text);
                    }
                });
        // The composite holds lookups until they finish or are replaced, so clear() can cancel
        // every lookup that is still pending.
        mCompositeSubscription.add(holder.mGetNameSub);

        return convertView;
    }

    /**
     * Unsubscribing the composite cancels every pending lookup. An unsubscribed composite also
     * cancels anything added later, so after clear() a new lookup that has not already delivered
     * its name is cancelled as soon as getView adds it.
     */
    public void clear() {
        mCompositeSubscription.unsubscribe();
    }

    private static class ViewHolder {
        TextView mTvBlackListUid;
        ImageView mIvDeleteBlackList;
        ImageView mIvFace;
        /**
         * The lookup currently filling this row's name, or null once it has completed or failed.
         */
        Subscription mGetNameSub;
    }
}
