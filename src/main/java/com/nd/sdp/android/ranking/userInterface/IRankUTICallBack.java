package com.nd.sdp.android.ranking.userInterface;

import java.util.List;

/**
 * Asked to show all of a user's tag icons.
 */
public interface IRankUTICallBack {

    public void showAllTag(List<String> listTags);
}
