package nd.com.handwrite;

/**
 * Kind of one item on the handwriting canvas: a drawn glyph, a space or a line break. The value
 * is what ChatWriteHandText writes to a Parcel.
 */
public enum ChatWriteTextType {
    TEXT(0), SKIP(1), ENTER(2);

    private final int value;

    ChatWriteTextType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value reads as TEXT.
     */
    public static ChatWriteTextType getType(int value) {
        for (ChatWriteTextType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TEXT;
    }
}
