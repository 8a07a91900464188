/*
 * Maps group message notification settings, coded 10 to 13, to enum constants and back, with a
 * default for unknown codes.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 群消息配置枚举
 *
 */
public enum GroupMessageConfig {
    GroupMessageAutoPopupRemind(10),//自动弹出提醒
    GroupMessageReceiveAndRemind(11),//接收消息并提醒
    GroupMessageReciveAndSilent(12),//接收消息并屏蔽提醒
    GroupMessageBlock(13);//屏蔽消息
    private int intValue;

    GroupMessageConfig(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
    /**
     * Codes start at 10, so a value such as 0 matches no constant and yields
     * GroupMessageReceiveAndRemind instead of null.
     */
    public static  GroupMessageConfig getGroupMessageConfigByValue(int intValue)
    {
        for(GroupMessageConfig messageConfig:values())
        {
            if(messageConfig.getIntValue()==intValue)
            {
                return  messageConfig;
            }
        }
        return  GroupMessageReceiveAndRemind;
    }

}
