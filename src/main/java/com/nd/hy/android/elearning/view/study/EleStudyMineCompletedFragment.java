/*
 * Shows the studies the user has finished, in an expandable list under an optional title header.
 * afterCreate sets the header from the restored arguments and hides the empty view. It then asks
 * the project service for one page of the finished group. A non-empty result becomes a
 * StudyMineCourseAdapter; a missing or empty result shows the empty hint. The keys that
 * newInstance puts into the arguments are the same strings the @Restore fields name, so a key
 * changed in one place must change in the other.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.study.adapter.StudyMineCourseAdapter;

import java.util.List;

import rx.functions.Action1;

/**
 * The studies that the user has finished, under the given title when the header is shown.
 */
public class EleStudyMineCompletedFragment extends BaseEleFragment {

    /** The search group of finished studies. */
    private static final int GROUP_FINISHED = 2;
    /**
     * Only the first page is requested, and nothing here asks for more, so at most 20 studies are
     * shown.
     */
    private static final int PAGE_SIZE = 20;

    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;

    @Restore("key_title")
    private String mTitle;

    @Restore("need_show_header")
    private boolean mShowHeader;

    private ExpandableListView mListView;
    private EmptyView mEmptyView;

    public static EleStudyMineCompletedFragment newInstance(String userId, String projectId, String title, boolean showHeader) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        args.putString("key_title", title);
        args.putBoolean("need_show_header", showHeader);
        EleStudyMineCompletedFragment fragment = new EleStudyMineCompletedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_mine_completed;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView header = findViewCall(R.id.ele_study_mine_completed_title);
        header.setText(mTitle);
        // GONE rather than INVISIBLE, so a hidden header takes no room above the list.
        header.setVisibility(mShowHeader ? View.VISIBLE : View.GONE);
        mListView = findViewCall(R.id.ele_study_mine_completed_list);
        mEmptyView = findViewCall(R.id.ele_study_mine_completed_empty);
        // Stays hidden until a response with no items arrives, so the hint does not show while the
        // request is still under way.
        mEmptyView.setVisibility(View.GONE);
        // Asks for group 2 with a page size of 20; the four trailing search arguments are passed
        // as null.
        bindLifecycle(getDataLayer().getProjectService().getStudyMineSearch(mProjectId, GROUP_FINISHED, PAGE_SIZE, null, null, null, null))
                .subscribe(new Action1<EleStudyMine>() {
                    @Override
                    public void call(EleStudyMine studyMine) {
                        // A null response is handled the same as a response with no items.
                        List<StudyItem> items = studyMine == null ? null : studyMine.getItems();
                        if (items == null || items.isEmpty()) {
                            mEmptyView.setTvHintText(R.string.ele_my_study_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        mListView.setAdapter(new StudyMineCourseAdapter(getActivity(), items));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only a snack bar shows; the list stays without an adapter and
                        // the empty view stays hidden.
                        showSnackBar(throwable);
                    }
                });
    }
}
