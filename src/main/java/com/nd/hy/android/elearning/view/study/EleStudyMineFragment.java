/*
 * Holds the "my study" page: a StudyMineFragment for the restored user and project, added as a
 * child into the tab container. The child is added only when no child with the tag is already
 * there.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;

/**
 * 我的学习: the user's studies (the trains and jobs joined, with their courses).
 */
public class EleStudyMineFragment extends BaseEleFragment {

    /**
     * Tag under which the child is found again after the fragment is recreated.
     */
    private static final String FRAGMENT_TAG_STUDY_MINE = "study_mine";

    @Restore("user_id")
    private String mUserId;

    @Restore("project_id")
    private String mProjectId;

    public static EleStudyMineFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        EleStudyMineFragment fragment = new EleStudyMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_mine_tab;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // After recreation the child FragmentManager already holds the child, so looking it up by
        // tag first keeps a second copy from being stacked in the container.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_STUDY_MINE);
        if (fragment == null) {
            // commitAllowingStateLoss lets the add go through even after state has been saved; in
            // that case the add is not kept in the saved state.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.ele_study_mine_tab_container, StudyMineFragment.newInstance(mUserId, mProjectId), FRAGMENT_TAG_STUDY_MINE)
                    .commitAllowingStateLoss();
        }
    }
}
