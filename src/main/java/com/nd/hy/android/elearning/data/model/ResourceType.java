package com.nd.hy.android.elearning.data.model;

import android.content.res.Resources;

import com.nd.hy.android.elearning.data.R;

/**
 * The kinds of a course's resources, by the type the service gives them, with their names.
 */
public enum ResourceType {
    Video("video", R.string.ele_resource_type_video),

    Document("document", R.string.ele_resource_type_document),

    Exercise("exercise", R.string.ele_resource_type_exercise),

    Other("other", R.string.ele_resource_type_other);

    String mType;

    int mResourceId;

    ResourceType(String type, int resourceId) {
        mType = type;
        mResourceId = resourceId;
    }

    public String getType() {
        return mType;
    }

    public int getResourceId() {
        return mResourceId;
    }

    /** The name of the type; an unknown type is named "other". */
    public static String getValue(Resources resources, String type) {
        for (ResourceType resourceType : values()) {
            if (resourceType.getType().equals(type)) {
                return resources.getString(resourceType.getResourceId());
            }
        }
        return resources.getString(Other.getResourceId());
    }
}
