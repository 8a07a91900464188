package com.nd.schoollife.ui.community.adapter;

import com.nd.android.forum.bean.tag.ForumTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块标签的列表；标签按名称区分
 */
public class CommunityTagList {
    private final List<ForumTagInfo> mTags = new ArrayList<ForumTagInfo>();

    public int size() {
        return mTags.size();
    }

    public ForumTagInfo getTagInfoByIndex(int index) {
        return mTags.get(index);
    }

    public void addTagInfo(ForumTagInfo tag) {
        mTags.add(tag);
    }

    /** 加一个只有名称的标签 */
    public void addTagInfo(String name) {
        ForumTagInfo tag = new ForumTagInfo();
        tag.setName(name);
        mTags.add(tag);
    }

    /** 换成tags中的标签 */
    public void setTagInfo(List<ForumTagInfo> tags) {
        mTags.clear();
        if (tags != null) {
            mTags.addAll(tags);
        }
    }

    public void removeByIndex(int index) {
        mTags.remove(index);
    }

    public void remove(ForumTagInfo tag) {
        int index = findTagInfo(tag);
        if (index >= 0) {
            mTags.remove(index);
        }
    }

    /** 同名标签的位置，没有时为-1 */
    public int findTagInfo(ForumTagInfo tag) {
        return tag == null ? -1 : findTagInfoByName(tag.getName());
    }

    public int findTagInfoByName(String name) {
        for (int i = 0; i < mTags.size(); i++) {
            if (mTags.get(i).getName() != null && mTags.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public void clear() {
        mTags.clear();
    }
}
