package nd.sdp.android.im.sdk.im.message;

/**
 * A message whose layout is chosen by the style returned from getDisplayStyle.
 */
public interface IBoxMessage extends ISDPMessage {

    /**
     * MATCH_PARENT makes the box fill the parent layout, with or without a bubble.
     */
    public enum BoxDisplay {
        /*气泡样式显示*/
        DISPLAY_IN_BUBBLE,
        /*无气泡样式显示*/
        DISPLAY_NO_BUBBLE,
        /*匹配父布局*/
        MATCH_PARENT
    }


    /**
     * 获取显示风格
     * @return BoxDisplay enum
     */
    BoxDisplay getDisplayStyle();
}
