/*
 * A fragment with no logic that only inflates a fixed sample layout as its view.
 */
package com.nd.module_collections.ui.activity.sonar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_collections.R;

/**
 * A placeholder fragment containing a simple view.
 * 样例
 */
public class SampleFragmentForSonar extends Fragment {

    public SampleFragmentForSonar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        View rootView = inflater.inflate(R.layout.collections_fragment_sample_sonar, container, false);
        return rootView;
    }
}
