/*
 * Holds one entry of the settings configuration as three plain strings: its display name, the
 * address it opens and the event it fires.
 */
package com.nd.ui.bean;

/**
 * 设置组件配置(appsetting、more 列表)中的一项：名称、点击打开的地址、点击触发的事件
 */
public class ConfigItem {

    /**
     * Text shown for the entry.
     */
    private String name;
    private String url;
    private String event;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
