/*
 * Lists the members who have or have not read a group message, each with an avatar, a
 * business-aware display name and an "exited group" label. getView binds each row and starts a
 * name lookup for it. The name is fetched and turned into a styled string on an IO thread, then
 * set on the main thread. Avatar clicks go to AvatarManger with the member's uid.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.BusinessNickNameCacheManager;
import com.nd.module_im.group.views.MsgReadMemberView.MemberIncludeIsExit;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 *         群消息已读未读成员适配器
 */
public class GroupReadAdapter extends BaseAdapter {

    private Context mContext;//上下文对象

    private List<MemberIncludeIsExit> mUidList;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param uidList 成员列表
     */
    public GroupReadAdapter(Context context, List<MemberIncludeIsExit> uidList) {
        this.mUidList = uidList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return mUidList == null ? 0 : mUidList.size();
    }

    @Override
    public Object getItem(int i) {
        return mUidList == null ? null : mUidList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder vh;

        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.im_chat_group_read_user_item, viewGroup, false);
            vh.ivAvatar = (ImageView) view.findViewById(R.id.user_item_img_face);
            vh.tvName = (TextView) view.findViewById(R.id.user_item_tx_name);
            vh.tvIsExitGroup = (TextView)  view.findViewById(R.id.is_exit_group_text);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        final MemberIncludeIsExit member = mUidList.get(i);

        // Final copy so the lookup callbacks below can reach this row's views.
        final ViewHolder holder = vh;
        // This lookup is kept on the row and cancelled when the row is reused, so an earlier
        // result cannot land after a newer one.
        if (holder.nameSubscription != null) {
            holder.nameSubscription.unsubscribe();
        }
        // Because of subscribeOn, the fetch and the mapping run on the IO thread; observeOn then
        // delivers the styled result to the main thread, where setText is allowed.
        holder.nameSubscription = BusinessNickNameCacheManager.getInstance().getNameWithBusinessNameObservable(member.getUid())
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence name) {
                        // The styled name is sized from the row's current text size.
                        return BusinessNickNameHelper.getBusinessNickNameSpannableString(mContext, name.toString(),
                                5, (int) holder.tvName.getTextSize());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence nickName) {
                        holder.tvName.setText(nickName);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed; the name view keeps whatever text it already
                        // had.
                        throwable.printStackTrace();
                    }
                });

        // 显示用户头像
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, member.getUid(), vh.ivAvatar, true);

        // The listener is replaced on every bind, so a click always refers to the member currently
        // shown.
        vh.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarManger.instance.clickAvatar(MessageEntity.PERSON, member.getUid(), mContext);
            }
        });

        //是否已退群
        vh.tvIsExitGroup.setVisibility(member.isExit() ? View.VISIBLE : View.GONE);

        return view;
    }

    private static final class ViewHolder {

        ImageView ivAvatar;
        TextView tvName;
        TextView tvIsExitGroup;
        /**
         * Lookup for the row's current member, replaced on every bind.
         */
        Subscription nameSubscription;

    }
}
