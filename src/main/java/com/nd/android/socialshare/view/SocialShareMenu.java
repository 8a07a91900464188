package com.nd.android.socialshare.view;

/**
 * A share target that another component registered (event_socialshare_register_menu): its title,
 * icon and the event fired when it is chosen.
 */
public class SocialShareMenu {
    private String title;
    private int icon;
    private String clickEventName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getClickEventName() {
        return clickEventName;
    }

    public void setClickEventName(String clickEventName) {
        this.clickEventName = clickEventName;
    }
}
