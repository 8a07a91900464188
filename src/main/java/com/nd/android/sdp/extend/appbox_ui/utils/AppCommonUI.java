/*
 * Shows and hides a full-screen loading overlay in an Activity's content view. showProgress builds
 * the overlay on first use and returns it, and callers keep that FrameLayout to pass back to later
 * showProgress calls and to removeProgressBar. Both methods change the view tree through post on
 * the content view. The optional IProgressClickable callback is told at once to disable or restore
 * clicks.
 */
package com.nd.android.sdp.extend.appbox_ui.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AppCommonUI {

    /**
     * 显示进度条
     * @param act 当前操作的Actvity
     * @param pb 进度显示期间的Clickable控制
     * @param flPb 进度集合
     * @return FrameLayout 进度集合
     */
    public static FrameLayout showProgress(final Activity act, IProgressClickable pb, FrameLayout flPb){
        final ViewGroup decorView = (ViewGroup) act.getWindow().getDecorView().findViewById(android.R.id.content);
        if(null == flPb){
            // 进度条布局
            flPb = new FrameLayout(act);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            flPb.setLayoutParams(lp);
            ProgressBar progressBar = new ProgressBar(act,null,
                    android.R.attr.progressBarStyleLarge);
            FrameLayout.LayoutParams pbLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            pbLp.gravity = Gravity.CENTER;
            flPb.addView(progressBar,pbLp);
            // The empty listener makes the overlay clickable, so it consumes taps instead of
            // letting them reach the views underneath.
            flPb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


        final FrameLayout finalFlPb = flPb;
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // Removing first lets a reused overlay be added again without addView failing
                // because the view already has a parent.
                decorView.removeView(finalFlPb);
                decorView.addView(finalFlPb);
            }
        });

        if(null != pb){
            pb.setClickableWhenProgress(false);
        }

        return flPb;
    }

    /**
     * 移除进度条
     */
    public static void removeProgressBar(final Activity act,IProgressClickable pb,final FrameLayout flPb){

        // With a null overlay nothing happens, and the clickable callback is not restored either.
        if(null != flPb){
            final ViewGroup decorView = (ViewGroup) act.getWindow().getDecorView().findViewById(android.R.id.content);
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    decorView.removeView(flPb);
                }
            });

            if(null != pb){
                pb.setClickableWhenProgress(true);
            }
        }

    }


    /**
     * 进度条Clickable控制接口
     */
    public interface IProgressClickable{
        void setClickableWhenProgress(boolean clickable);
    }
}
