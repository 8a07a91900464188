/*
 * Provides view helpers: number formatting, a two-span hint text, an animation end callback, a
 * toast for service errors, visibility setting, and showing a DialogFragment at most once per tag.
 * safeShowDialogFragment and safeShowDialogFragmentSleep share the same reuse-or-rebuild steps.
 * The delayed variant runs the sleeping one on a SafeAsyncTask, and the class lock plus a 500 ms
 * sleep spaces such calls apart.
 */
package com.nd.hy.android.course.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class CourseViewUtil {

    /**
     * The visible display frame leaves out window areas covered by system decorations such as the
     * status bar or soft keyboard.
     */
    public static int getRealDisplayHeight(Window window) {
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    /**
     * Whole values lose the decimal point and others are rounded to one decimal: 3.0 gives "3",
     * 3.14 gives round(31.4) / 10.0 = "3.1", and 3.96 gives round(39.6) = 40, which is "4.0".
     */
    public static String getFloatString(float f) {
        int integer = (int) f;
        if (f == integer) {
            return String.valueOf(integer);
        } else {
            return String.valueOf((Math.round(f * 10) / 10.0));
        }
    }

    /**
     * Same as getFloatString with two decimals: 1.5 gives round(150) / 100.0 = "1.5", and 2.999
     * gives round(299.9) = 300, which is "3.0".
     */
    public static String getFloatString2(float f) {
        int integer = (int) f;
        if (f == integer) {
            return String.valueOf(integer);
        } else {
            return String.valueOf((Math.round(f * 100) / 100.0));
        }
    }

    /**
     * Returns true only when the bundle holds a "message" string, which is then shown as a toast.
     */
    public static boolean showRequestServiceError(Bundle resultData) {
        if (resultData != null) {
            String message = resultData.getString("message");
            if (message != null) {
                showMessage(message);
                return true;
            }
        }
        return false;
    }

    public static SpannableStringBuilder genTrainHintMessage(String headerStr, String endStr, int colorRes) {
        String targetStr = "";   // 格式问题，这里加了战士空格
        // The text is headerStr, a space, targetStr, a space and endStr; both spans below cover
        // targetStr's range, which starts just after headerStr and its space.
        String orgStr = headerStr + " " + targetStr + " " + endStr;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(orgStr);
        // 生成一个空内容的URLSpan
        Parcel parcel = Parcel.obtain();
        parcel.writeString(targetStr);
        // Rewinds the parcel so the URLSpan constructor reads back the string just written as its
        // URL.
        parcel.setDataPosition(0);
        URLSpan urlSpan = new URLSpan(parcel);
        spannableString.setSpan(urlSpan, (headerStr + " ").length(), (headerStr + " ").length() + targetStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppContextUtil.getContext().getResources().getColor(colorRes));
        spannableString.setSpan(foregroundColorSpan, (headerStr + " ").length(), (headerStr + " ").length() + targetStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Runs action only when the animation ends; setting the listener replaces any listener the
     * animation already had.
     */
    public static void bindActionForAnimEnd(Animation animation, final Runnable action) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                action.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * A visible fragment under the tag means nothing happens. Otherwise the found or newly built
     * fragment is used, but one that is still added is dismissed and replaced by a fresh build. It
     * is committed with state loss allowed, and any exception is logged, not thrown.
     */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> iDialogBuilder, String tag) {
        T fragment = (T) fm.findFragmentByTag(tag);
        if (fragment != null) {
            if (fragment.isVisible()) {
                return;
            }
        } else {
            fragment = iDialogBuilder.build();
        }
        if (fragment.isAdded()) {
            fragment.dismiss();
            fragment = iDialogBuilder.build();
        }
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(fragment, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * The synchronized modifier covers only starting the task; the sleeping version itself runs on
     * the SafeAsyncTask thread.
     */
    public synchronized static <T extends DialogFragment> void safeShowDialogFragmentDelayed(final FragmentManager fm, final IDialogBuilder<T> iDialogBuilder, final String tag) {
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                safeShowDialogFragmentSleep(fm, iDialogBuilder, tag);
                return null;
            }
        }.execute();
    }

    /**
     * 同步代码块
     */
    public synchronized static <T extends DialogFragment> void safeShowDialogFragmentSleep(FragmentManager fm, IDialogBuilder<T> iDialogBuilder, String tag) {
        // Same steps as safeShowDialogFragment, then the class lock is held for 500 ms after the
        // commit, so queued calls start at least that far apart. The early return for a visible
        // fragment skips the sleep.
        T fragment = (T) fm.findFragmentByTag(tag);
        if (fragment != null) {
            if (fragment.isVisible()) {
                return;
            }
        } else {
            fragment = iDialogBuilder.build();
        }
        if (fragment.isAdded()) {
            fragment.dismiss();
            fragment = iDialogBuilder.build();
        }
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(fragment, tag);

            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * build is called only when a new fragment is needed, which can happen twice in one show call.
     */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    private static void showMessage(String message) {
        // Shows the message for 2000 ms, centered on screen.
        SuperToast superToast = SuperToast.create(AppContextUtil.getContext(), message, 2000);
        superToast.setGravity(Gravity.CENTER, 0, 0);
        superToast.show();
    }

    /**
     * Calls setVisibility only when the visibility actually changes.
     */
    public static void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
