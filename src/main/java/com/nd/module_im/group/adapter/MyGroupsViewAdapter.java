/*
 * Backs the list of the user's groups. The list is searchable by sort key and, when
 * sortAndShowHeader is true, sorted and split into alphabetical sections with pinned headers.
 * setData copies the groups into mGroups; in sorted mode it also builds a
 * StringArrayAlphabetIndexer from the same order, otherwise it keeps the given order and hides
 * headers. getView binds name, tags and avatar, and avatar clicks open the group through
 * AvatarManger. Scroll callbacks run in the base class first and are then forwarded to an optional
 * outside listener.
 */
package com.nd.module_im.group.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.group.util.GeneralListComparator;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 群组列表组装适配器
 */
public class MyGroupsViewAdapter extends SearchablePinnedHeaderListViewAdapter<Group> {

    private List<Group> mGroups = new ArrayList<>();
    /**
     * Fixed at construction: false keeps the caller's order, builds no sections and hides every
     * row header.
     */
    private boolean sortAndShowHeader = true;
    /**
     * Optional extra scroll listener, called after the base handling.
     */
    private AbsListView.OnScrollListener mListener;

    public MyGroupsViewAdapter(boolean sortAndShowHeader) {
        this.sortAndShowHeader = sortAndShowHeader;
    }

    private static class MyGroupsViewHolder {

        ImageView groupHeadImage;// 群组头像

        TextView groupName;// 群组名称

        TextView headerView;// 排序标识
        FrameLayout headerContainer;

        public MyGroupsViewHolder(View itemView) {
            groupHeadImage = (ImageView) itemView.findViewById(R.id.group_head_image);
            groupName = (TextView) itemView.findViewById(R.id.group_name);
            headerView = (TextView) itemView.findViewById(R.id.header_text);
            headerContainer = (FrameLayout) itemView.findViewById(R.id.fl_pinned_header);
        }
    }

    /**
     * Section key for groups whose sort key starts with neither a letter nor a digit.
     */
    private static final String HASH_KEY = "#";

    @Override
    public CharSequence getSectionTitle(int sectionIndex) {
        return ((StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex]).getName();
    }

    @Override
    public boolean doFilter(Group item, CharSequence constraint) {
        // An empty constraint matches all groups; otherwise the test is a case-insensitive
        // substring match on the key from getPinYin.
        return TextUtils.isEmpty(constraint) || (!TextUtils.isEmpty(getPinYin(item))
                && getPinYin(item).toLowerCase(Locale.getDefault())
                .contains(constraint.toString().toLowerCase(Locale.getDefault())));
    }

    @Override
    public List<Group> getOriginalList() {
        return mGroups;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGroupsViewHolder holder = null;
        // Inflates a new row when the recycled view carries no holder of this type, so a foreign
        // view is never cast.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof MyGroupsViewHolder)) {
            convertView = StyleUtils.getThemeInflater(parent.getContext(), R.style.im_chat_IMModuleTheme).inflate(
                    R.layout.im_chat_groups_list_item, parent, false);
            holder = new MyGroupsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyGroupsViewHolder) convertView.getTag();
        }
        // Out-of-range positions return the row unbound instead of throwing.
        if(mGroups != null && position < mGroups.size()) {
            bindData(holder, mGroups.get(position), position);
        }
        return convertView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mListener = listener;
    }

    private void bindData(MyGroupsViewHolder holder, final Group group, int position) {
        if (group == null || holder == null) {
            return;
        }

        holder.groupHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarManger.instance.clickAvatar(MessageEntity.GROUP, String.valueOf(group.getGid()), v.getContext());
            }
        });

        holder.groupName.setText(GroupUtil.getGroupNameWithTag(group));//设置群名称、群标签

        // Without sorting there are no sections, so the header container is hidden outright.
        if (sortAndShowHeader) {
            bindSectionHeader(holder.headerView, null, position);
        } else {
            holder.headerContainer.setVisibility(View.GONE);
        }

        // 显示群头像
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, String.valueOf(group.getGid()), holder.groupHeadImage, true);

        holder.groupHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventAspect.triggerEvent("IM_group_home", "群组设置");
                AvatarManger.instance.clickAvatar(MessageEntity.GROUP, group.getGid() + "", v.getContext());
            }
        });
    }

    public void setData(List<Group> groups) {

        // The old contents are dropped first, so a null or empty list empties the view.
        mGroups.clear();
        if (groups == null || groups.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        // Unsorted mode leaves any earlier section indexer in place.
        if (!sortAndShowHeader) {
            mGroups.addAll(groups);
            notifyDataSetChanged();
            return;
        }
        final GeneralListComparator comparator = new GeneralListComparator();
        // Sorts the caller's list in place, so its order changes too.
        Collections.sort(groups, new Comparator<Group>() {
            @Override
            public int compare(Group object1, Group object2) {
                return comparator.compare(getPinYin(object1), getPinYin(object2));
            }
        });

        mGroups.addAll(groups);

        // Built from the same sorted list, so key i belongs to row i.
        String[] groupsNames = generateGroupNames(groups);
        setSectionIndexer(new StringArrayAlphabetIndexer(groupsNames, true));

        notifyDataSetChanged();
    }

    public String getPinYin(Group group) {
        String pinyin = group.getFullSequencer();

        if (TextUtils.isEmpty(pinyin)) {
            // Falls back to the group id as text, for example gid 1024 gives "1024", so a group
            // without a sequence still has a non-empty key.
            pinyin = group.getGid() + "";
        }
        return pinyin;
    }

    private String[] generateGroupNames(List<Group> groups) {
        ArrayList<String> contactNames = new ArrayList<>();
        if (groups != null) {

            for (Group group : groups) {
                String pinyin = getPinYin(group);
                // Only the first character decides the bucket: "(abc" goes under "#", while "abc"
                // and "9abc" keep their own key.
                if (!Character.isDigit(pinyin.charAt(0)) && !Character.isLetter(pinyin.charAt(0))) {
                    contactNames.add(HASH_KEY);
                } else {
                    contactNames.add(pinyin);
                }
            }
        }

        return contactNames.toArray(new String[contactNames.size()]);
    }

    @Override
    public Group getItem(int position) {
        // Null for positions past the end.
        return mGroups != null && position < mGroups.size() ? mGroups.get(position) : null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The base handler runs first, then the listener set through setOnScrollListener.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if(mListener != null) {
            mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if(mListener != null) {
            mListener.onScrollStateChanged(view, scrollState);
        }
    }
}
