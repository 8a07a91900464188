/*
 * Maps the learning-type strings sent by the server to Android string resources, so a type can be
 * shown as a localized label.
 */
package com.nd.hy.android.elearning.data.model;

import android.content.res.Resources;

import com.nd.hy.android.elearning.data.R;

public enum LearningType {
    Job("job", R.string.ele_learning_type_job),

    Train("train", R.string.ele_learning_type_train),

    Recommend("recommend", R.string.ele_learning_type_recommend),
    
    Other("other", R.string.ele_learning_type_other);
    /**
     * Set once in the constructor and read through the getters.
     */
    String mType;

    int mResourceId;

    LearningType(String type, int resourceId) {
        mType = type;
        mResourceId = resourceId;
    }

    public String getType() {
        return mType;
    }

    public int getResourceId() {
        return mResourceId;
    }
    
    
    /**
     * Checks type against Job, Train and Recommend in that order, and any other value, including
     * null, gets Other's label. The match is case-sensitive: "train" gives the Train string, while
     * "Train" falls through to Other. Calling equals on the constant side keeps a null type from
     * throwing.
     */
    public static String getValue(Resources resources, String type) {
        String result = null;
        if (Job.getType().equals(type)) {
            result = resources.getString(Job.getResourceId());
        } else if (Train.getType().equals(type)) {
            result = resources.getString(Train.getResourceId());
        } else if (Recommend.getType().equals(type)) {
            result = resources.getString(Recommend.getResourceId());
        } else {
            result = resources.getString(Other.getResourceId());
        }
        return result;
    }
}
