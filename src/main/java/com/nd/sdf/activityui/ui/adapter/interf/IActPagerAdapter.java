package com.nd.sdf.activityui.ui.adapter.interf;

import android.os.Parcelable;

/**
 * The tabs of an activity's detail screen; passed to it in the intent, so it is Parcelable.
 */
public interface IActPagerAdapter extends Parcelable {

    int getCount();

    /** String resource id of the tab's title. */
    int getTitleRes(int position);
}
