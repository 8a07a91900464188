/*
 * Jackson maps one setting.json entry onto these six read-only fields through the JSON keys named
 * in each @JsonProperty. Keys absent from the JSON leave their field null, and null fields are
 * left out again when an item is written back to JSON.
 */
package com.nd.component.Setting;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * setting.json 中的一个设置项：所在分组、名称、点击打开的页面、加载描述时触发的事件、背景图
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConfigSettingItem {

    @JsonProperty("group")
    private String group;// 分组名称

    @JsonProperty("name")
    private String name;// 显示名称

    @JsonProperty("page")
    private String page;// 点击后打开的页面

    /**
     * The JSON key is the lowercase onload, while the field and getter use onLoad.
     */
    @JsonProperty("onload")
    private String onLoad;// 加载时同步触发的事件，返回 describe

    @JsonProperty("image")
    private String image;

    @JsonProperty("image_selected")
    private String imageSelected;

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getPage() {
        return page;
    }

    public String getOnLoad() {
        return onLoad;
    }

    public String getImage() {
        return image;
    }

    public String getImageSelected() {
        return imageSelected;
    }
}
