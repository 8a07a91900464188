/*
 * Study tab page with one button that opens the download manager screen, and its own title string.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.sdp.ele.android.download.ui.views.DownloadActivity;
import com.nd.hy.android.elearning.R;

@Deprecated
public class EleDownloadFragment extends BaseStudyTabFragment {

    public static String extraData = "elearning";

    public static final String TAG = "EleDownloadManagerFrag";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_download;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // The button id must exist in ele_fragment_download, or the cast view will be null and
        // setOnClickListener will throw.
        Button call = findViewCall(R.id.ele_call_dm_btn);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDownloadManagerPager(v);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void goDownloadManagerPager(View view) {
        // Starts the download screen from the hosting activity, passing null as the second
        // argument.
        DownloadActivity.startActivity(getActivity(), null);
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_download;
    }

}
