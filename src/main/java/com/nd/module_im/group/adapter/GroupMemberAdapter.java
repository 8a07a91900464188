/*
 * Backs a searchable, alphabetically sectioned list of group members, optionally with check boxes
 * for picking members. refresh() copies the members and sorts them by sort key, which is the
 * simple-sequence name or else the URI. It then rebuilds the section indexer from the same sorted
 * list, so sections line up with positions. getView() binds avatar, tags and section header, and
 * starts an asynchronous display-name lookup per row that is tracked in a shared
 * CompositeSubscription; clear() cancels all of them. When constructed with a DataSetObserver,
 * check-box changes add or remove members in the selection list.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.group.util.GeneralListComparator;
import com.nd.module_im.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.core.utils.ObservableArrayList;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 群组成员操作对象
 */
public class GroupMemberAdapter extends SearchablePinnedHeaderListViewAdapter<GroupMember> {

    /**
     * Holds the in-flight display-name lookups so clear() can cancel them together; a row's entry
     * is removed when it completes, errors or is replaced by a newer bind.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private Context mContext;// 上下文对象
    /**
     * Passed to GroupUtil when building the tag text under each member name, so it must be set
     * through setIsGroupDepartment before rows are bound.
     */
    private boolean isGroupDepartment;
    /**
     * 选中成员
     */
    @Nullable
    private final ObservableArrayList<GroupMember> mSelectGroupMembers;

    /**
     * 用户排序容器
     */
    protected List<GroupMember> mGroupMembersList;

    /**
     * 构造函数
     * 
     * @param context 初始化上下文
     */
    public GroupMemberAdapter(Context context) {
        // A null selection makes the list display-only: getView hides the check boxes and the
        // change listener does nothing.
        this.mContext = context;
        mSelectGroupMembers = null;
    }

    /**
     * Selection mode: the check boxes are shown and the selection list is created around the given
     * observer.
     */
    public GroupMemberAdapter(Context context, DataSetObserver dataSetObserver) {
        this.mContext = context;
        mSelectGroupMembers = new ObservableArrayList<>(dataSetObserver);
    }

    @Override
    public CharSequence getSectionTitle(int sectionIndex) {
        // Relies on the indexer built in setData, whose sections are AlphaBetSection; any other
        // section type would fail this cast.
        return ((StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex]).getName();
    }

    /**
     * 根据成员列表生成分组索引
     * 
     * @param groupMembers
     */
    public void setData(List<GroupMember> groupMembers) {
        // Keys are taken in list order, so the list must already be in display order, as refresh()
        // ensures, or section headers will not match positions.
        String[] groupMembersNames = generateContactNames(groupMembers);
        setSectionIndexer(new StringArrayAlphabetIndexer(groupMembersNames, true));

    }

    private String[] generateContactNames(List<GroupMember> contacts) {
        ArrayList<String> contactNames = new ArrayList<String>();
        // A null list yields an empty key array and so no sections.
        if (contacts != null) {
            for (GroupMember contactEntity : contacts) {
                contactNames.add(getPinYin(contactEntity));
            }
        }

        return contactNames.toArray(new String[contactNames.size()]);
    }

    /**
     * 获取人员的排序显示名称，用于分组索引显示
     * 
     * @param contactEntity
     * @return 返回名字简拼，为空时返回 Uri
     */
    private String getPinYin(GroupMember contactEntity) {
        String pinyin = contactEntity.getNameSimpleSequencer();

        // Falls back to the URI so that a member without a simple-sequence name still has a sort
        // and search key.
        if (TextUtils.isEmpty(pinyin)) {
            pinyin = contactEntity.getUri();
        }
        return pinyin;
    }

    @Override
    public boolean doFilter(GroupMember item, CharSequence constraint) {
        // An empty constraint matches every member. Otherwise the test is a case-insensitive
        // substring match on the sort key; for example, key "abc" with constraint "B" becomes "b"
        // found in "abc", so it passes.
        return TextUtils.isEmpty(constraint) || (!TextUtils.isEmpty(getPinYin(item))
                && getPinYin(item).toLowerCase(Locale.getDefault())
                        .contains(constraint.toString().toLowerCase(Locale.getDefault())));
    }

    /*
     * GroupMember Holder
     */
    static class Holder {
        ImageView mIvGroupMemberHeadImage;// 群组用户头像
        TextView mTvGroupMemberName;// 群组用户名称
        TextView headerView;
        TextView mTvGroupMemberNameTag;// 群组用户标签
        /**
         * Its tag is set to the row's current member on each bind, and the shared listener reads
         * that tag.
         */
        CheckBox mCheckBox;
        /**
         * Current name lookup for this row, kept so it can be cancelled when the row is rebound.
         */
        Subscription mGetNameSub;
    }

    /**
     * @param convertView 可复用的列表项布局
     * @param parent 父布局
     * @return View 显示群组成员信息布局
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Nothing is shown before the first refresh().
        if (mGroupMembersList == null || position > mGroupMembersList.size()) {
            return null;
        }
        final Holder holder;
        if (convertView == null) {// 如果当前项布局为空，创建View重用
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_chat_group_members_list_item, parent, false);
            holder.mIvGroupMemberHeadImage =
                    (ImageView) convertView.findViewById(R.id.group_member_head_image);// 初始化当前项的群组用户头像
            holder.mTvGroupMemberName =
                    (TextView) convertView.findViewById(R.id.group_member_name);
            holder.headerView = (TextView) convertView.findViewById(R.id.header_text);
            holder.mTvGroupMemberNameTag =
                    (TextView) convertView.findViewById(R.id.group_member_addtype);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Set only when the row is inflated, since the selection mode is fixed at
            // construction.
            holder.mCheckBox.setVisibility(mSelectGroupMembers != null ? View.VISIBLE : View.GONE);
            // One shared listener serves all rows and finds the member through the check box tag.
            holder.mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();// 获得convertView中保存的Holder

        }

        // 显示用户头像、头像点击
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, mGroupMembersList.get(position).getUri(), holder.mIvGroupMemberHeadImage, true);

        holder.mIvGroupMemberHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarManger.instance.clickAvatar(MessageEntity.PERSON, mGroupMembersList.get(position).getUri(), mContext);
            }
        });

        // A reused row may still be waiting on a lookup for its previous position; cancelling it
        // stops a late result from overwriting the new name.
        if (holder.mGetNameSub != null) {
            holder.mGetNameSub.unsubscribe();
            mCompositeSubscription.remove(holder.mGetNameSub);
        }
        final String uri = mGroupMembersList.get(position).getUri();

        // The row's text is set in onNext, which falls back to the URI when the lookup gives an
        // empty name.
        holder.mGetNameSub = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uri)
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                        // However the lookup ends, it is dropped from the composite and the holder
                        // reference is cleared, so the next bind has nothing to cancel.
                        if (holder.mGetNameSub != null) {
                            mCompositeSubscription.remove(holder.mGetNameSub);
                        }
                        holder.mGetNameSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (holder.mGetNameSub != null) {
                            mCompositeSubscription.remove(holder.mGetNameSub);
                        }
                        holder.mGetNameSub = null;
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        String name = uri;
                        if (!TextUtils.isEmpty(charSequence)) {
                            name = charSequence.toString();
                        }
                        holder.mTvGroupMemberName.setText(name);
                    }
                });

        // Finished or cancelled lookups are removed from the composite. clear() unsubscribes the
        // composite, and it refuses any later additions.
        mCompositeSubscription.add(holder.mGetNameSub);

        final GroupMember groupMember = mGroupMembersList.get(position);

        // This also sets the check box tag to this member. That has to happen before setChecked
        // below, because setChecked fires the listener, which must update the right member.
        setupGroupMemberNameTag(convertView, holder, groupMember);

        //是否选中
        if (mSelectGroupMembers != null) {
            // Restores the check state on a recycled row; the listener it triggers either re-adds
            // a member already present (skipped) or removes one already absent, so the selection
            // is unchanged.
            holder.mCheckBox.setChecked(mSelectGroupMembers.contains(groupMember));
        }

        // The header is chosen from this position against the indexer built in refresh().
        bindSectionHeader(holder.headerView, null, position);
        return convertView;
    }

    private void setupGroupMemberNameTag(View convertView, Holder holder, GroupMember groupMember) {
        CharSequence nameTags = GroupUtil.generateGroupMemberNameTags(convertView.getContext(), groupMember,
                this.isGroupDepartment);
        // The tag view is reset on every bind because rows are reused; a null result hides it.
        if (nameTags == null) {
            holder.mTvGroupMemberNameTag.setVisibility(View.GONE);
        } else {
            holder.mTvGroupMemberNameTag.setText(nameTags);
            holder.mTvGroupMemberNameTag.setVisibility(View.VISIBLE);
        }

        holder.mCheckBox.setTag(groupMember);
    }

    /**
     * 获取当前列表中的原始数据
     * 
     * @return
     */
    @Override
    public List<GroupMember> getOriginalList() {
        return mGroupMembersList;
    }

    /**
     * Copies the given list into the adapter's own list, reusing that list if present, and sorts
     * it by sort key with GeneralListComparator. It then rebuilds the sections from the sorted
     * list and redraws. A null argument fails at addAll.
     */
    public void refresh(List<GroupMember> groupMemberList) {
        if (mGroupMembersList != null) {
            mGroupMembersList.clear();
        } else {
            mGroupMembersList = new ArrayList<GroupMember>();
        }
        mGroupMembersList.addAll(groupMemberList);

        final GeneralListComparator comparator = new GeneralListComparator();
        Collections.sort(mGroupMembersList, new Comparator<GroupMember>() {

            @Override
            public int compare(GroupMember object1, GroupMember object2) {
                return comparator.compare(getPinYin(object1), getPinYin(object2));
            }

        });

        // Must follow the sort so section indexes match row positions.
        setData(mGroupMembersList);
        notifyDataSetChanged();
    }

    public void setIsGroupDepartment(boolean isGroupDepartment) {
        this.isGroupDepartment = isGroupDepartment;
    }

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignored when the adapter is display-only.
            if(mSelectGroupMembers != null) {
                GroupMember groupMember = (GroupMember) buttonView.getTag();
                if (isChecked) {
                    // Avoids duplicates when a bind restores a state that is already recorded.
                    if (!mSelectGroupMembers.contains(groupMember)) {
                        mSelectGroupMembers.add(groupMember);
                    }
                } else {
                    mSelectGroupMembers.remove(groupMember);
                }
            }

        }
    };

    /**
     * Expects a row view made by getView, whose tag is a Holder; the click toggles the box and,
     * through the shared listener, the selection.
     */
    public void select(View view) {
        Holder holder = (Holder) view.getTag();
        holder.mCheckBox.performClick();
    }

    public void clear() {
        // Ends every pending name lookup started by getView.
        mCompositeSubscription.unsubscribe();
    }

    @Nullable
    public ObservableArrayList<GroupMember> getSelectGroupMembers() {
        return mSelectGroupMembers;
    }
}
