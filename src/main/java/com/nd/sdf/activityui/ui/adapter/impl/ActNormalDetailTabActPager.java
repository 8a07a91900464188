/*
 * Default tab description for the detail screen, carried through an intent as a Parcelable. The
 * count and the titles both come from one array of string resource ids: the one given, or the
 * default two when it is null. The parcel holds just that array, and CREATOR rebuilds the pager
 * from it.
 */
package com.nd.sdf.activityui.ui.adapter.impl;

import android.os.Parcel;

import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.adapter.interf.IActPagerAdapter;

/**
 * The default detail tabs: the activity's detail and its participants; a non-null array gives
 * other tab titles (string resource ids).
 */
public class ActNormalDetailTabActPager implements IActPagerAdapter {

    private final int[] mTitles;

    public ActNormalDetailTabActPager(int[] titles) {
        // A null array gives the two default tabs (detail and participants); an empty array would
        // give no tabs.
        mTitles = titles != null ? titles : new int[]{R.string.act_str_tab_detail, R.string.act_str_tab_partake};
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public int getTitleRes(int position) {
        // position must be below getCount, or the array index throws.
        return mTitles[position];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(mTitles);
    }

    public static final Creator<ActNormalDetailTabActPager> CREATOR = new Creator<ActNormalDetailTabActPager>() {
        @Override
        public ActNormalDetailTabActPager createFromParcel(Parcel source) {
            // mTitles is never null, so the array read back is the one written and the default is
            // not substituted.
            return new ActNormalDetailTabActPager(source.createIntArray());
        }

        @Override
        public ActNormalDetailTabActPager[] newArray(int size) {
            return new ActNormalDetailTabActPager[size];
        }
    };
}
