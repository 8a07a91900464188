/*
 * Row factory for the activity lists: it builds one ActNormalActivityItemView per row, names
 * ActResultGetActs as the response type to expect, and takes the item list out of that response.
 * It is Parcelable with no state, so writing it writes nothing and reading it builds a fresh
 * instance.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.os.Parcel;

import com.nd.sdf.activity.module.activity.ActResultGetActs;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityItemView;

import java.util.List;

/**
 * The default rows of the activity lists: ActNormalActivityItemView, filled from ActResultGetActs.
 */
public class ActNormalCreateActivityItemView implements ICreateActivityItemView {

    public ActNormalCreateActivityItemView() {
    }

    @Override
    public ActBaseActivityItemView initActivityItemView(Activity context, ActivityModule module) {
        // Neither the module nor anything else about the row picks the view; every row gets the
        // same view type.
        return new ActNormalActivityItemView(context);
    }

    @Override
    public Class<?> getRealListDataType() {
        return ActResultGetActs.class;
    }

    @Override
    public List<?> castToRealListData(Object orgData) {
        // orgData must be an ActResultGetActs, the type getRealListDataType names; any other type
        // throws ClassCastException, and null throws NullPointerException at getList.
        return ((ActResultGetActs) orgData).getList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ActNormalCreateActivityItemView> CREATOR = new Creator<ActNormalCreateActivityItemView>() {
        @Override
        public ActNormalCreateActivityItemView createFromParcel(Parcel source) {
            return new ActNormalCreateActivityItemView();
        }

        @Override
        public ActNormalCreateActivityItemView[] newArray(int size) {
            return new ActNormalCreateActivityItemView[size];
        }
    };
}
