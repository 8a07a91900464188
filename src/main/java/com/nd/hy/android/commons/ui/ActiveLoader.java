/*
 * Swaps a target view for an inflated loading view with a message and a progress bar, and back
 * again. The loader is created lazily on first use and inserted into the target's parent, so
 * nothing happens while the target has no ViewGroup parent; hasInit records that the loader
 * exists. loading posts the swap to the target's queue and remembers it, and recovery cancels that
 * pending swap before restoring the target.
 */
package com.nd.hy.android.commons.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 主动加载器
 */
public class ActiveLoader {


    boolean hasInit = false;

    private LoaderHolder holder;

    private final View target;
    private View loader;
    private Runnable pendingLoading;

    public ActiveLoader(View target) {
        this.target = target;
    }

    private void preLoad() {

        if (!hasInit) {
            ViewParent parent = target.getParent();

            if (parent instanceof ViewGroup) {

                ViewGroup container = (ViewGroup) parent;
                // Inflated without a root, so the layout params it gets are the target's, passed
                // to addView below.
                loader = LayoutInflater.from(target.getContext()).inflate(R.layout.widget_active_loader, null);
                holder = new LoaderHolder(loader);

                ViewGroup.LayoutParams lp = target.getLayoutParams();

                // The loader is inserted right after the target, so in ordered layouts it
                // takes the target's place among its siblings while the target is gone.
                container.addView(loader, container.indexOfChild(target) + 1, lp);

                hasInit = true;
            }
        }

    }

    public void loading() {
        loading("加载中，请稍候");
    }

    public void loading(final CharSequence message) {

        preLoad();

        if (hasInit) {
            pendingLoading = new Runnable() {
                @Override
                public void run() {

                    // Gives the loader at least the target's height, read when the posted runnable
                    // runs rather than when loading was called.
                    loader.setMinimumHeight(target.getHeight());

                    target.setVisibility(View.GONE);
                    loader.setVisibility(View.VISIBLE);

                    holder.messageView.setText(message);
                }
            };
            // pendingLoading keeps only the latest posted swap, and that is the one recovery can
            // cancel.
            target.post(pendingLoading);
        }
    }


    public void recovery() {

        preLoad();

        // Runs at once while loading posts, so a pending posted swap is dropped first.
        if (hasInit) {
            if (pendingLoading != null) {
                target.removeCallbacks(pendingLoading);
                pendingLoading = null;
            }
            loader.setVisibility(View.GONE);
            target.setVisibility(View.VISIBLE);
        }
    }

    private static class LoaderHolder {

        private TextView messageView;

        private ProgressBar progressBar;

        public LoaderHolder(View root) {

            messageView = (TextView) root.findViewById(R.id.tv_loader_message);
            progressBar = (ProgressBar) root.findViewById(R.id.pb_loader_progress);
        }
    }
}
