/*
 * Participants tab. onCreateView builds an ActActivityPartakeView in code, gives it the activity
 * from the "activity" argument and starts its participants request. show repeats that setup with a
 * reloaded activity while the view exists. onDestroyView destroys the view and drops the
 * reference, so show does nothing until the view is built again.
 */
package com.nd.sdf.activityui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.ui.view.ActActivityPartakeView;

/**
 * Participants tab of the tabbed activity detail: the joined count and the first participants of
 * the "activity" argument, loaded when the tab is built.
 */
public class ActDetailPartakeFragment extends Fragment {

    private ActActivityPartakeView mPartakeView;

    public static ActDetailPartakeFragment newInstance(ActivityModule activity) {
        ActDetailPartakeFragment fragment = new ActDetailPartakeFragment();
        Bundle args = new Bundle();
        args.putParcelable("activity", activity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPartakeView = new ActActivityPartakeView(getActivity());
        ActivityModule act = getArguments() == null ? null : (ActivityModule) getArguments().getParcelable("activity");
        // Without an activity the view is returned empty and no request starts.
        if (act != null) {
            mPartakeView.setParam(getActivity(), act);
            mPartakeView.doGetActivityUsersTask(act.getActivityId());
        }
        return mPartakeView;
    }

    /** Shows the activity loaded again, with its participants loaded anew. */
    public void show(ActivityModule act) {
        // As in the info tab, the reloaded activity is not written to the arguments, so a rebuilt
        // view loads the first activity's participants again.
        if (mPartakeView != null && act != null) {
            mPartakeView.setParam(getActivity(), act);
            mPartakeView.doGetActivityUsersTask(act.getActivityId());
        }
    }

    @Override
    public void onDestroyView() {
        // The view's own onDestroy runs before the reference is cleared.
        if (mPartakeView != null) {
            mPartakeView.onDestroy();
            mPartakeView = null;
        }
        super.onDestroyView();
    }
}
