/*
 * Tags a group as ordinary, discussion or department with codes 0, 1 and 4. Its two lookups differ
 * only in how they treat an unknown code.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 群组类型
 *
 */
public enum GroupTag {
    GROUP(0),
    DISCUSSION(1),
    DEPARTMENT(4);

    private int value;

    private GroupTag(int value) {
        this.value = value;
    }

    /**
     * 1 and 4 give DISCUSSION and DEPARTMENT; every other input returns GROUP.
     */
    public static GroupTag getByValue(int value)
    {
        switch (value){
            case 0:return GROUP;
            case 1:return DISCUSSION;
            case 4:return DEPARTMENT;
        }
        return GROUP;
    }

    /**
     * Unlike getByValue, an unmatched code such as 2 returns null here, so callers must handle a
     * null result.
     */
    public static GroupTag getTag(int value){
        for(GroupTag tag:values()){
            if(tag.value==value){
                return tag;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
