package com.nd.schoollife.common.bean.structure;

/**
 * A marked span in a post's text (an @, an emotion or a link): its type, where it starts and ends
 * and, for an @, its text; ordered by where it starts.
 */
public class TagPosition implements Comparable<TagPosition> {

    public enum TAG_TYPE {
        AT, SMILEY, URL
    }

    private TAG_TYPE type;
    private int start;
    private int end;
    private String atContent;

    public TAG_TYPE getType() {
        return type;
    }

    public void setType(TAG_TYPE type) {
        this.type = type;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    @Override
    public int compareTo(TagPosition other) {
        return start < other.start ? -1 : start == other.start ? 0 : 1;
    }
}
