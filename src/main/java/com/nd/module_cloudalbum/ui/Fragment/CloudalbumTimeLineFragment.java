/*
 * Shows the user's time line in a RecyclerView and pages through it with a
 * CloudalbumTimeLinePresenterImpl. refresh asks for the first page with no anchor. Scrolling to
 * the last row while the adapter is idle calls loadMore, which passes the time line read so far
 * and the id of its last photo. Whatever gotTimeLine receives then replaces mTimeLine whole and
 * sets the adapter's load status, the flag that keeps only one page request running. Opening a
 * photo starts the scan page for a result, and RESULT_OK brings a full refresh.
 */
package com.nd.module_cloudalbum.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumTimeLinePresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumTimeLinePresenterImpl;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.sdp.android.common.res.CommonBaseFragment;

import java.util.ArrayList;

/**
 * 时光轴: the user's photos by day, newest first, a page at a time (the next page loads when the
 * list is scrolled to its end). A photo opens the photo page with the photos of its day.
 */
public class CloudalbumTimeLineFragment extends CommonBaseFragment implements CloudalbumTimeLinePresenter.View {

    /**
     * The page size passed as text with every request.
     */
    private static final String PAGE_SIZE = "20";

    /**
     * The last time line given to gotTimeLine; it is null until the first answer arrives, and
     * loadMore does nothing while it is null or empty.
     */
    private TimeLineItems mTimeLine;
    private TimeLineAdapter mAdapter;
    private TextView mTvEmpty;
    private CloudalbumTimeLinePresenterImpl mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudalbum_fragment_timeline, container, false);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_error_tips);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_albums);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty time line so it has data before the first answer
        // arrives; selection changes are ignored on this screen.
        mAdapter = new TimeLineAdapter(getActivity(), emptyTimeLine(), new TimeLineAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
            }
        });
        mAdapter.addOnOpenPhotoScanPageListener(new TimeLineAdapter.OnOpenPhotoScanPageListener() {
            @Override
            public void onOpenPhotoScanPage(ArrayList<PhotoExt> photoExts, int position, int groupPosition) {
                Intent intent = new Intent(getActivity(), CloudalbumScanPhotoActivity.class);
                intent.putExtra("bundlekey_photo_position", position);
                intent.putParcelableArrayListExtra("bundlekey_photoext_list", photoExts);
                // Request code 1111 is matched in onActivityResult, which refreshes when the scan
                // page returns RESULT_OK.
                startActivityForResult(intent, 1111);
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks for the next page only when the last adapter row is visible and the status
                // is LOADSTOP. loadMore sets LOADING before it asks, so further scroll events
                // during the request do not send a second one, and LOADDONE stops paging until
                // gotTimeLine sets another status.
                if (layoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1
                        && mAdapter.getmLoadStatus() == TimeLineAdapter.LOADSTATUS_LOADSTOP) {
                    loadMore();
                }
            }
        });
        mPresenter = new CloudalbumTimeLinePresenterImpl(this);
        refresh();
        return view;
    }

    /**
     * Builds a time line with an empty, non-null item list, so getItems().isEmpty() can be called
     * on it without a null check.
     */
    private static TimeLineItems emptyTimeLine() {
        TimeLineItems items = new TimeLineItems();
        items.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
        return items;
    }

    /** Reads the time line again from its start. */
    public void refresh() {
        // mPresenter is null until onCreateView runs, so a call made before the view exists does
        // nothing.
        if (mPresenter != null) {
            // No previous time line and no anchor photo id ask for the first page.
            mPresenter.getTimeLine(null, null, PAGE_SIZE);
        }
    }

    private void loadMore() {
        if (mTimeLine == null || mTimeLine.getItems().isEmpty()) {
            return;
        }
        // The anchor is the last photo of the last day group; with days [A: p1, p2] and [B: p3],
        // lastPhotoId is p3's id. Every day group must hold at least one photo here.
        ArrayList<PhotoExt> lastDay = mTimeLine.getItems().get(mTimeLine.getItems().size() - 1).getPhotos();
        String lastPhotoId = lastDay.get(lastDay.size() - 1).getPhoto().getPhotoId();
        // Set before the request so the scroll listener cannot start another one; errorToast puts
        // it back to LOADSTOP if the request fails.
        mAdapter.setmLoadStatus(TimeLineAdapter.LOADSTATUS_LOADING);
        mPresenter.getTimeLine(mTimeLine, lastPhotoId, PAGE_SIZE);
    }

    /** The time line as read so far. */
    public TimeLineItems getTimeLine() {
        return mTimeLine;
    }

    @Override
    public void gotTimeLine(TimeLineItems timeLine) {
        if (timeLine == null) {
            // an empty page gives no items; when loading more, what was read so far stays
            timeLine = mTimeLine == null || mAdapter.getmLoadStatus() != TimeLineAdapter.LOADSTATUS_LOADING
                    ? emptyTimeLine() : mTimeLine;
        }
        mTimeLine = timeLine;
        mAdapter.setData(timeLine);
        boolean empty = timeLine.getItems().isEmpty();
        // The empty tip shows only when there is no day group at all.
        mTvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mTvEmpty.setText(R.string.cloudalbum_no_photo);
        if (!empty) {
            // Paging stops once the photos counted so far reach total. For example, curTotal 40 of
            // total 40 gives LOADDONE, while 20 of 40 gives LOADSTOP and lets the scroll listener
            // fetch more. With no items the status is left as it was.
            mAdapter.setmLoadStatus(timeLine.getCurTotal() >= timeLine.getTotal()
                    ? TimeLineAdapter.LOADSTATUS_LOADDONE : TimeLineAdapter.LOADSTATUS_LOADSTOP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan page started with 1111 that returns RESULT_OK triggers a full reload from
        // the first page.
        if (requestCode == 1111 && resultCode == android.app.Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void errorToast(String exception) {
        ToastUtils.display(getActivity(), exception);
        // A failed loadMore would otherwise leave LOADING set and block the scroll listener; going
        // back to LOADSTOP lets the next scroll to the end try again.
        if (mAdapter.getmLoadStatus() == TimeLineAdapter.LOADSTATUS_LOADING) {
            mAdapter.setmLoadStatus(TimeLineAdapter.LOADSTATUS_LOADSTOP);
        }
    }

    @Override
    public void toast(int resourceId) {
        ToastUtils.display(getActivity(), resourceId);
    }

    /**
     * The callbacks from here through cleanPending do nothing on this screen.
     */
    @Override
    public void gotPersonalUseAlbumIds(ArrayList<String> personalUseAlbumIds) {
    }

    @Override
    public void loading(boolean startLoading) {
    }

    @Override
    public void pending(int resourceId) {
    }

    @Override
    public void cleanPending() {
    }

    @Override
    public void multiPhotosDownloaded(boolean success) {
        toast(success ? R.string.cloudalbum_download_success : R.string.cloudalbum_download_photo_failed);
    }

    @Override
    public void multiPhotosDeleted(boolean success) {
        // A batch delete from here reloads from the first page, whether or not it succeeded.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is null if onCreateView never ran, so the presenter is told of the end only
        // when it exists.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
