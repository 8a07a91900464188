/*
 * Hosts the full-screen viewer. Callers hand it a callback, a downloader and listeners, which it
 * keeps in fields, because the pager exists only between onCreateView and onDestroyView. A setter
 * called while the pager lives also passes its value straight on. onViewCreated adds the caller's
 * external view after the pager, so it draws over the pages, then hands every setting to the pager
 * and loads the pages from the infos and start position held in the arguments. Closing goes
 * through exit, which fades the root view, then through exitWithoutAnim. That removes the fragment
 * once, tells the finish listener and ends PhotoViewPagerActivity when that activity hosts the
 * viewer.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnImageDecodeErrorListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;
import com.nd.android.sdp.common.photoviewpager.callback.OnPlayEvent;
import com.nd.android.sdp.common.photoviewpager.callback.OnPreLoadListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.downloader.ExtraDownloader;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen viewer over an activity: a PhotoViewPager on black (a RelativeLayout, which
 * callers lay their bars over in onViewCreated), one page per Info from the given position.
 */
public class PhotoViewPagerFragment extends Fragment {
    public static final String TAG = "PhotoViewPagerFragment";
    private static final String ARG_INFOS = "infos";
    private static final String ARG_POSITION = "position";

    private Callback mCallback;
    private OnViewCreatedListener mOnViewCreatedListener;
    private OnFinishListener mOnFinishListener;
    private View.OnClickListener mOnPictureClickListener;
    private OnPictureLongClickListenerV2 mOnPictureLongClickListenerV2;
    private OnImageDecodeErrorListener mOnImageDecodeErrorListener;
    private OnPreLoadListener mOnPreLoadListener;
    private OnPlayEvent mOnPlayEvent;
    private ExtraDownloader mDownloader;
    private boolean mOriginDisabled;
    private Class<? extends IExternalView> mExternalView;
    private Bundle mExternalViewArg;
    /**
     * Kept for the fragment's whole life and added to each new pager in onViewCreated, so a
     * listener added before the view exists is not lost; one added twice is called twice.
     */
    private final List<ViewPager.OnPageChangeListener> mPageChangeListeners = new ArrayList<>();

    /**
     * Null outside the view's lifetime; each use outside onViewCreated checks it first.
     */
    private PhotoViewPager mPager;
    /**
     * Set once the viewer closes; it lets exitWithoutAnim run its close only once and makes exit
     * skip the fade.
     */
    private boolean mFinished;

    static PhotoViewPagerFragment newInstance(ArrayList<? extends Info> infos, int position) {
        PhotoViewPagerFragment f = new PhotoViewPagerFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList<Info> so the stored list is serializable and has the type
        // getInfos reads back, whatever list subtype the caller passed.
        args.putSerializable(ARG_INFOS, new ArrayList<Info>(infos));
        args.putInt(ARG_POSITION, position);
        f.setArguments(args);
        return f;
    }

    void setCallback(Callback callback) {
        mCallback = callback;
    }

    void setDownloader(ExtraDownloader downloader) {
        mDownloader = downloader;
    }

    void setOriginDisabled(boolean disabled) {
        mOriginDisabled = disabled;
    }

    void setExternalView(Class<? extends IExternalView> externalView, Bundle args) {
        mExternalView = externalView;
        mExternalViewArg = args;
    }

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        mOnViewCreatedListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mOnFinishListener = listener;
    }

    public void setOnPictureClickListener(View.OnClickListener listener) {
        mOnPictureClickListener = listener;
        // Given to a live pager at once; before the view exists, the field alone holds it until
        // onViewCreated passes it on.
        if (mPager != null) {
            mPager.setPictureClickListener(listener);
        }
    }

    public void setOnPictureLongClickListenerV2(OnPictureLongClickListenerV2 listener) {
        mOnPictureLongClickListenerV2 = listener;
        if (mPager != null) {
            mPager.setPictureLongClickListenerV2(listener);
        }
    }

    public void setOnImageDecodeErrorListener(OnImageDecodeErrorListener listener) {
        mOnImageDecodeErrorListener = listener;
        if (mPager != null) {
            mPager.setImageDecodeErrorListener(listener);
        }
    }

    public void setOnPreLoadListener(OnPreLoadListener listener) {
        mOnPreLoadListener = listener;
        if (mPager != null) {
            mPager.setPreLoadListener(listener);
        }
    }

    public void setOnVideoEvent(OnPlayEvent playEvent) {
        mOnPlayEvent = playEvent;
        if (mPager != null) {
            mPager.setPlayEvent(playEvent);
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListeners.add(listener);
        if (mPager != null) {
            mPager.addOnPageChangeListener(listener);
        }
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Info> getInfos() {
        return (ArrayList<Info>) getArguments().getSerializable(ARG_INFOS);
    }

    /** The index of the page shown. */
    public int getCurrentPosition() {
        // Before the view exists, and after it is gone, the start position from the arguments
        // stands in for the pager's page.
        return mPager != null ? mPager.getCurrentItem() : getArguments().getInt(ARG_POSITION);
    }

    /** The page shown. */
    public Info getCurrentInfo() {
        ArrayList<Info> infos = getInfos();
        int position = getCurrentPosition();
        // Null for a missing list or a position outside it; for example, position 3 with three
        // infos gives null.
        return infos == null || position < 0 || position >= infos.size() ? null : infos.get(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The viewer's image loader is set up before any page can load a picture.
        ImageLoaderIniter.INSTANCE.init(inflater.getContext());
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        // A clickable root takes taps on its empty parts, so they stop here instead of reaching
        // the activity's views beneath.
        root.setClickable(true);
        View background = new View(inflater.getContext());
        background.setBackgroundColor(Color.BLACK);
        root.addView(background, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPager = new PhotoViewPager(getActivity());
        mPager.setId(View.generateViewId());
        root.addView(mPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPager.setBackground(background);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mExternalView != null) {
            try {
                // Built through the class's no-argument constructor; when that fails, the cause is
                // rethrown wrapped in IllegalArgumentException.
                IExternalView external = mExternalView.newInstance();
                // Given an empty Bundle when no arguments were set, so getView never receives
                // null.
                View externalView = external.getView(getActivity(), this,
                        mExternalViewArg == null ? new Bundle() : mExternalViewArg);
                ((ViewGroup) view).addView(externalView);
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        if (mOnViewCreatedListener != null) {
            // Runs after the external view is in place, and before the pager gets its settings or
            // its pages.
            mOnViewCreatedListener.onViewCreated(view);
        }
        // Each view has a new pager, so every setting is passed again here, including ones an
        // earlier pager already had.
        mPager.setCallback(mCallback);
        mPager.setDownloader(mDownloader);
        mPager.setOriginDisabled(mOriginDisabled);
        mPager.setPictureClickListener(mOnPictureClickListener);
        mPager.setPictureLongClickListenerV2(mOnPictureLongClickListenerV2);
        mPager.setImageDecodeErrorListener(mOnImageDecodeErrorListener);
        mPager.setPreLoadListener(mOnPreLoadListener);
        mPager.setPlayEvent(mOnPlayEvent);
        // The pager's own close request goes through exit, so it fades and ends the same way as a
        // call from outside.
        mPager.setFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                exit();
            }
        });
        for (ViewPager.OnPageChangeListener listener : mPageChangeListeners) {
            mPager.addOnPageChangeListener(listener);
        }
        // Pages always start at the position from the arguments, so after the view is recreated
        // the viewer reopens there, not at the page shown before.
        mPager.loadImages(getChildFragmentManager(), getInfos(), null, getArguments().getInt(ARG_POSITION));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so the setters and getCurrentPosition fall back to the fields and
        // arguments until a new view is made.
        mPager = null;
    }

    /**
     * Saves the shown page's loaded file into dir (made when missing) and tells the media store;
     * the saved file, null when the page has none loaded yet or it could not be written.
     */
    public File saveCurrentPhoto(File dir) {
        // The page comes from the pager at its current item; no pager or no page there gives null.
        BasePagerFragment page = mPager == null ? null : mPager.getFragment(mPager.getCurrentItem());
        File source = page == null ? null : page.getFile();
        // A dir that cannot be made also gives null.
        if (source == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        String name = source.getName();
        // A name without a dot gets an extension chosen by the page's kind: for example, "abc123"
        // on a video page becomes "abc123.mp4", and on any other page "abc123.jpg". A name with
        // any dot is kept as it is, and a file of the same name in dir is overwritten.
        if (name.indexOf('.') < 0) {
            name += page instanceof VideoPagerFragment ? ".mp4" : ".jpg";
        }
        File target = new File(dir, name);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB pieces until read returns -1 at the end of the source.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The media store is told only while the fragment is attached to an activity; the file is
        // returned either way.
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        }
        return target;
    }

    /** Closes the viewer, its screen fading out first. */
    public void exit() {
        View view = getView();
        // Without a view there is nothing to fade; once finished, the call goes straight to
        // exitWithoutAnim, which returns at once.
        if (view == null || mFinished) {
            exitWithoutAnim();
            return;
        }
        // Fades the whole root over 200 ms, the pager and the caller's views included, and then
        // closes.
        view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                exitWithoutAnim();
            }
        }).start();
    }

    /** Closes the viewer at once. */
    public void exitWithoutAnim() {
        if (mFinished) {
            return;
        }
        // Set before anything else, so a finish listener that calls exit again returns at once.
        mFinished = true;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // commitAllowingStateLoss lets the close go through even after the activity has saved
            // its state, where a plain commit would throw.
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
        // Only in the viewer's own screen does closing also finish the activity; over a caller's
        // activity only the fragment goes.
        if (getActivity() instanceof PhotoViewPagerActivity) {
            getActivity().finish();
        }
    }
}
