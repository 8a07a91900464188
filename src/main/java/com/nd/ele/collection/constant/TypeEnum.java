package com.nd.ele.collection.constant;

/**
 * The content types the collection component saves (its content_type).
 */
public enum TypeEnum {
    TEXT("TEXT"),
    LINK("LINK"),
    IMAGE("IMAGE"),
    AUDIO("AUDIO"),
    FILE("FILE"),
    VIDEO("VIDEO");

    private final String type;

    TypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
