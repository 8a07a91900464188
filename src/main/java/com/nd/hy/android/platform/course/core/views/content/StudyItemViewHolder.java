/*
 * Holds one catalog row, finds its title view once when the view is bound and then writes each
 * populated item's title into it.
 */
package com.nd.hy.android.platform.course.core.views.content;

import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.views.common.CatalogListItem;

public class StudyItemViewHolder extends BaseStudyViewHolder {
    private TextView mTvTitle;

    public StudyItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindView(View view) {

        mTvTitle = (TextView) itemView.findViewById(R.id.tv_catalog_title);
    }

    @Override
    public void onPopulateView(int position, final CatalogListItem item) {
        // The lookup in onBindView gives null if the inflated layout has no view with this id, and
        // then the title is simply left unset.
        if (mTvTitle != null) {
            mTvTitle.setText(item.getTitle());
        }
    }

}
