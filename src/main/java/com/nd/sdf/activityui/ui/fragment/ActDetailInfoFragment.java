/*
 * Fills the detail tab from an ActivityModule. newInstance stores the activity in the arguments
 * under "activity", and onCreateView inflates the layout and fills it from that argument. The
 * public show refills the existing view with a reloaded activity. Both paths share the private
 * show, which leaves the views as laid out when the activity is null.
 */
package com.nd.sdf.activityui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.utils.ActivityUiUtil;

/**
 * Detail tab of the tabbed activity detail: the activity's name, status, times, place, joined
 * count and description ("activity" argument; nothing is shown without one).
 */
public class ActDetailInfoFragment extends Fragment {

    /**
     * Keeping the activity in the arguments lets the fragment be rebuilt with it when the system
     * recreates the fragment.
     */
    public static ActDetailInfoFragment newInstance(ActivityModule activity) {
        ActDetailInfoFragment fragment = new ActDetailInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("activity", activity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_fragment_detail_info, container, false);
        ActivityModule act = getArguments() == null ? null : (ActivityModule) getArguments().getParcelable("activity");
        show(view, act);
        return view;
    }

    /** Shows the activity loaded again. */
    public void show(ActivityModule act) {
        // Before onCreateView, or after the view is gone, there is nothing to fill. The reloaded
        // activity is not stored, so a view built later shows the argument's activity.
        if (getView() != null) {
            show(getView(), act);
        }
    }

    private void show(View view, ActivityModule act) {
        if (act != null) {
            ((TextView) view.findViewById(R.id.act_tv_detail_name)).setText(act.getName());
            // The status, the begin and end times and the join count are formatted by
            // ActivityUiUtil from the raw values.
            ActivityUiUtil.handleAtyStatus(view.getContext(), (TextView) view.findViewById(R.id.act_tv_detail_status),
                    act.getStatus());
            ActivityUiUtil.handleTime(view.getContext(), (TextView) view.findViewById(R.id.act_tv_detail_begin),
                    act.getBegin_date(), (TextView) view.findViewById(R.id.act_tv_detail_end), act.getEnd_date());
            ActivityUiUtil.setViewText((TextView) view.findViewById(R.id.act_tv_detail_area), act.getGeo_name());
            ActivityUiUtil.setViewText((TextView) view.findViewById(R.id.act_tv_detail_join_num),
                    ActivityUiUtil.getJoinInfo(view.getContext(), act.getJoin_num(), act.getJoin_limit()));
            ActivityUiUtil.setViewText((TextView) view.findViewById(R.id.act_tv_detail_description),
                    act.getDescription());
        }
    }
}
