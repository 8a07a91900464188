/*
 * Full-screen fragment that hands its fl_video container and the hosting activity to the shared
 * MediaPlayHelper, and ends the helper's playback when the fragment pauses.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.media.helper.MediaPlayHelper;
import com.nd.hy.android.ele.exam.media.view.base.MediaBaseFragment;
import com.nd.hy.ele.exam.media.R;

public class ExamVideoFullScreenFragment extends MediaBaseFragment {

    public static final String TAG = ExamVideoFullScreenFragment.class.getName();

    @Restore(ExamVideoFullScreenActivity.VIDEO_LAYOUT_ID)
    private int mVideoLayoutId;

    public static Fragment newInstance(int videoLayoutId) {
        Fragment fragment = new ExamVideoFullScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ExamVideoFullScreenActivity.VIDEO_LAYOUT_ID, videoLayoutId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exam_fragment_video_full_screen;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The helper receives the fl_video resource id, not mVideoLayoutId.
        MediaPlayHelper.getInstance().startVideoByFullScreen(getActivity(), R.id.fl_video);
    }

    @Override
    public void onPause() {
        // finish runs before super.onPause, so any pause of this fragment ends the helper's
        // session.
        MediaPlayHelper.getInstance().finish();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
