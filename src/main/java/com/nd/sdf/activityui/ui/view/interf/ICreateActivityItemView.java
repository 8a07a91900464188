/*
 * Declares a parcelable factory that builds an activity item view for an activity module and
 * converts raw list data into the list type that view expects.
 */
package com.nd.sdf.activityui.ui.view.interf;

import android.app.Activity;
import android.os.Parcelable;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.ui.view.ActBaseActivityItemView;

import java.util.List;

public interface ICreateActivityItemView extends Parcelable {
    public ActBaseActivityItemView initActivityItemView(Activity context, ActivityModule module);

    public Class<?> getRealListDataType();

    public List<?> castToRealListData(Object orgData);
}
