/*
 * Shows forum sections found by a keyword search. It highlights the keyword in the name, in a
 * one-line excerpt of the intro and in a matching tag, and opens CommunityHomeActivity when a row
 * is tapped. Callers pass the results and the keyword together through updateData, which hands the
 * list to the base class and stores the keyword that getView uses for highlighting. getView reuses
 * rows through a SearchResultViewHolder kept as the view tag.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.TextViewUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

import lib.dependency.nd.com.forumui.R;

/**
 * Description: 搜索到的社区结果适配器
 * 
 */
public class SearchCommunityResultAdapter extends CommonPageCtrlAdapter<ForumSectionInfo> {

    private static final int SEARCH_COMMUNITY_RESULT_INTRO_TEXT_COUNT = 20;
    private Context mContext;
    /**
     * Set through updateKeyWord to the given keyword, or to "" when it is null or empty. It stays
     * null until updateData first runs.
     */
    private String mKeyWord;

    public SearchCommunityResultAdapter(Context ctx, CommonPageInfo page) {
        super(ctx, page);
        mContext = ctx;
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public Object getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.forum_search_community_result_item, null);
            holder = new SearchResultViewHolder();

            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_search_community_result_header);
            holder.name = (TextView) convertView.findViewById(R.id.tv_search_community_result_name);
            holder.info = (TextView) convertView.findViewById(R.id.tv_search_community_result_info);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_search_community_result_tag);
            holder.postCount = (TextView) convertView
                    .findViewById(R.id.tv_square_hot_community_post_num);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }
        ForumSectionInfo bean = getList().get(position);

        if (bean != null) {
            CommunityUtils.showAvatar(bean.getFid(), bean.getImageId(), holder.avatar);
            CharSequence name = TextViewUtils.colorText(bean.getName(), mKeyWord, mContext
                    .getResources().getColor(R.color.forum_cor_search_community_red));
            holder.name.setText(name);
            holder.name.setText(name);

            if (!TextUtils.isEmpty(bean.getIntro())) {
                // Asks TextViewUtils for a character limit from the width 114, the info view's
                // text size and one line. extractString then takes that many characters of the
                // intro around the keyword.
                int maxSize = TextViewUtils.getMaxTextCount(mContext, 114, holder.info.getTextSize(), 1);
                String briefText = TextViewUtils.extractString(bean.getIntro(), mKeyWord, maxSize);
                CharSequence info = TextViewUtils.colorText(briefText, mKeyWord, mContext
                        .getResources().getColor(R.color.forum_cor_search_community_red));
                holder.info.setText(info);
            } else {
                // Clears the intro so that a reused row does not keep the previous item's text.
                holder.info.setText("");
            }
            int postNum = bean.getPostNum();
            if (postNum <= 0) {
                holder.postCount.setVisibility(View.GONE);
            } else {
                holder.postCount.setVisibility(View.VISIBLE);
                holder.postCount.setText(mContext.getString(R.string.forum_str_square_search_item_post_type) + " "
                        + postNum);
            }
            // 显示标签
            String tagStr = bean.getTagList();
            // Hidden first, and shown only when one tag equals the keyword, ignoring case. The
            // first match wins. For example, tags "Music,Art" with keyword "art" show "#Art#" with
            // the keyword coloured.
            holder.tag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tagStr)) {
                // Splits only on commas, so spaces are kept: "a, b" yields " b", which does not
                // match the keyword "b".
                String[] tagArray = tagStr.split(",");
                // 只加载匹配的tag
                for (int i = 0; i < tagArray.length; i++) {
                    String temStr = tagArray[i];
                    if (temStr.equalsIgnoreCase(mKeyWord)) {
                        CharSequence tagcChar = TextViewUtils.colorText("#" + temStr + "#",
                                mKeyWord, mContext
                                        .getResources().getColor(
                                                R.color.forum_cor_search_community_red));
                        holder.tag.setText(tagcChar);
                        holder.tag.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            final String communityID = bean.getId();
            // communityID is captured as final, so each row's listener opens the section it was
            // bound with.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommunityHomeActivity.class);
                    intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityID);
                    // mContext is converted to an Activity by StyleUtils before the activity is
                    // started.
                    StyleUtils.contextThemeWrapperToActivity(mContext).startActivity(intent);
                }
            });

        }

        return convertView;
    }

    public void updateData(List<ForumSectionInfo> list, String keyWord) {
        super.updateData(list, false);
        updateKeyWord(keyWord);
    }

    private void updateKeyWord(String keyWord) {
        // Null and empty keywords are both stored as "".
        if (!TextUtils.isEmpty(keyWord)) {
            mKeyWord = keyWord;
        } else {
            mKeyWord = "";
        }
    }

    @Override
    protected boolean isDuplicate(ForumSectionInfo object1, ForumSectionInfo object2) {
        return false;
    }

    private static class SearchResultViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView info;
        public TextView tag;
        public TextView postCount;
    }
}
