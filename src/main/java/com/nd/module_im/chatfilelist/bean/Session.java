package com.nd.module_im.chatfilelist.bean;

/**
 * 聊天文件所在的内容服务会话及其目录
 */
public class Session {
    /** 内容服务会话（uuid 字符串） */
    public String session;
    /** 会话对应的目录 */
    public String path;
}
