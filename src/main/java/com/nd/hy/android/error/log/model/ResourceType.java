package com.nd.hy.android.error.log.model;

/**
 * Kinds of resource an error can happen on.
 */
public enum ResourceType {
    VIDEO("video"), DOCUMENT("document"), AUDIO("audio"), UNKNOWN("unknown");

    private final String mTypeName;

    ResourceType(String typeName) {
        mTypeName = typeName;
    }

    public String getTypeName(ResourceType type) {
        return type.mTypeName;
    }
}
