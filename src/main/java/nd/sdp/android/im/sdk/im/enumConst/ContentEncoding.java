package nd.sdp.android.im.sdk.im.enumConst;

/** The encoding of a message's content, as its header names it. */
public enum ContentEncoding {
    IDENTITY("identity");

    private final String value;

    ContentEncoding(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
