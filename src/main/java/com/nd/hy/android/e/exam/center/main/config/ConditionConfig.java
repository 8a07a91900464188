/*
 * A filter condition holding a tag id and a sort type; its fields are set only by Builder.build,
 * which copies the builder's current values into a new instance.
 */
package com.nd.hy.android.e.exam.center.main.config;

import java.io.Serializable;

/**
 * @desc ConditionConfig,筛选的参数
 */
public class ConditionConfig implements Serializable {

    private String mTagId;
    private int mSortType;

    public String getTagId() {
        return mTagId;
    }

    public int getSortType() {
        return mSortType;
    }

    public static class Builder {

        private String mTagId;
        private int mSortType;

        private void apply(ConditionConfig config) {
            config.mTagId = mTagId;
            config.mSortType = mSortType;
        }

        public Builder setTagId(String tagId) {
            mTagId = tagId;
            return this;
        }

        public Builder setSortType(int sortType) {
            mSortType = sortType;
            return this;
        }

        public ConditionConfig build() {
            final ConditionConfig config = new ConditionConfig();
            // Builder values that were never set keep their defaults: a null tag id and sort type
            // 0, the comprehensive sort.
            apply(config);
            return config;
        }
    }
}
