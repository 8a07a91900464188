/*
 * Strategy that a course study list uses to choose row layouts and view holders and to decide
 * whether a resource can be opened. It also controls pull-to-refresh and the list header. It
 * extends Serializable, so an implementation and all of its fields must be serializable.
 */
package com.nd.hy.android.platform.course.core.views.common;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.views.content.BaseStudyViewHolder;

import java.io.Serializable;

public interface ICourseStudyPolicy extends Serializable {

    int getItemLayoutId(ItemType itemType);

    BaseStudyViewHolder getViewHolderFromType(View itemView, ItemType itemType);

    boolean isSupportOpenResource(PlatformResource platformResource);

    boolean openUnsupportedResource(FragmentActivity activity, PlatformResource resource);

    boolean isSwipeRefreshEnabled();

    boolean hasListHeader();

    void setFragmentManager(FragmentManager fragmentManager);
}
