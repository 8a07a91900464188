/*
 * Groups the recommended course entries of one channel and maps each channel kind to a localized
 * display name taken from string resources.
 */
package com.nd.hy.android.elearning.view.recommend.model;

import android.content.Context;

import com.nd.hy.android.elearning.R;

import java.util.List;

/**
 * 某个Channel的推荐
 */

public class EleRecommendItem {
    private ChannelType channelType;
    /**
     * Entries in display order; the mapper stores this list on the item first and fills it
     * afterwards.
     */
    private List<EleCourseItem> mCourses;

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public List<EleCourseItem> getCourses() {
        return mCourses;
    }

    public void setCourses(List<EleCourseItem> courses) {
        mCourses = courses;
    }

    public enum ChannelType {
        JOB, TRAIN, SINGLE_COURSE;

        /**
         * Switches on the parameter, not on the constant it is called on, so
         * JOB.getChannelName(context, TRAIN) returns the train label. The default branch returns
         * an empty string.
         */
        public String getChannelName(Context context, ChannelType channelType) {
            String channelName = "";
            switch (channelType) {
                case JOB:
                    channelName = context.getString(R.string.ele_career_planning);
                    break;

                case TRAIN:
                    channelName = context.getString(R.string.ele_train_auth);
                    break;

                case SINGLE_COURSE:
                    channelName = context.getString(R.string.ele_public_course);
                    break;

                default:
                    break;
            }

            return channelName;
        }

    }

}
