package com.nd.android.sdp.common.photoviewpager;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The full-screen viewer over an activity: the current page's picture on black (its full picture,
 * the thumb while that is missing); a video page has a play mark, and tapping it opens the video's
 * address in the player of the system. A tap elsewhere closes the viewer.
 */
public class PhotoViewPagerFragment extends Fragment {
    public static final String TAG = "PhotoViewPagerFragment";
    private static final String ARG_INFOS = "infos";
    private static final String ARG_POSITION = "position";

    private Callback mCallback;
    private OnViewCreatedListener mOnViewCreatedListener;
    private OnFinishListener mOnFinishListener;

    static PhotoViewPagerFragment newInstance(ArrayList<? extends Info> infos, int position) {
        PhotoViewPagerFragment f = new PhotoViewPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_INFOS, new ArrayList<Info>(infos));
        args.putInt(ARG_POSITION, position);
        f.setArguments(args);
        return f;
    }

    void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        mOnViewCreatedListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mOnFinishListener = listener;
    }

    /** The page shown. */
    @SuppressWarnings("unchecked")
    public Info getCurrentInfo() {
        ArrayList<Info> infos = (ArrayList<Info>) getArguments().getSerializable(ARG_INFOS);
        int position = getArguments().getInt(ARG_POSITION);
        return infos == null || position < 0 || position >= infos.size() ? null : infos.get(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Info info = getCurrentInfo();
        if (info != null) {
            ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            String picture = info.getBigthumb() != null ? info.getBigthumb() : info.getThumb();
            if (picture != null) {
                ImageLoader.getInstance().displayImage(picture, image);
            }
            if (info instanceof VideoInfo) {
                TextView play = new TextView(inflater.getContext());
                play.setText("\u25B6");
                play.setTextSize(48);
                play.setTextColor(Color.WHITE);
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(((VideoInfo) info).getVideoUrl()), "video/*");
                        startActivity(intent);
                    }
                });
                root.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mOnViewCreatedListener != null) {
            mOnViewCreatedListener.onViewCreated(view);
        }
    }

    /** Closes the viewer. */
    public void finish() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
    }
}
