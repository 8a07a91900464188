package nd.sdp.android.im.sdk.im.message;

public interface ISmileyMessage extends ISDPMessage {

    /**
     * get the thumb mime type.
     */
    public String getThumbMime();

    /**
     * get the original mime type.
     */
    public String getOriginalMime();

    /**
     * Source locations of the thumbnail and full-size smiley images.
     */
    public String getThumbSrc();

    public String getOriginalSrc();

    /**
     * Thumbnail size, so the smiley can be laid out before it loads.
     */
    public int getThumbWidth();

    public int getThumbHeight();

    /**
     * False when the smiley was built with the six-argument factory overload.
     */
    public boolean isForwardable();
}
