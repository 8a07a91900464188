package com.nd.schoollife.common.bean.structure;

/**
 * An entry of the comment panel's "more" grid: its title and icon.
 */
public class CommentIconBean {
    private final int titleRes;
    private final int iconRes;

    public CommentIconBean(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
