/*
 * Shared UI helpers for number formatting, server-error toasts, hint text with spans, animation
 * callbacks, visibility updates and showing DialogFragments by tag. The dialog helpers look up an
 * existing fragment by tag, skip if it is visible, and otherwise add a fresh or reused instance.
 * The sleeping and delayed variants share the ViewUtil class lock, so a show followed by its 500
 * ms wait blocks other synchronized calls.
 */
package com.nd.hy.android.elearning.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class ViewUtil {

    /**
     * Factory passed to the dialog helpers so they can build a new instance whenever no reusable
     * one exists.
     */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    /**
     * 获取真实的显示区域高度
     * */
    public static int getRealDisplayHeight(Window window) {
        // The decor view's visible display frame excludes areas covered by system decorations such
        // as the status bar, so the height can be smaller than the window's.
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    public static String getFloatString(float value) {
        // Whole values drop the decimal, for example 3.0f gives "3". Other values are rounded to
        // one place: 2.46f becomes round(24.6) = 25, then 25 / 10.0, giving "2.5".
        if ((int) value == value) {
            return String.valueOf((int) value);
        }

        double d = Math.round(10 * value) / 10.0;
        return String.valueOf(d);
    }

    public static String getFloatString2(float value) {
        // Same as getFloatString but with two places: 1.234f becomes round(123.4) = 123, then 123
        // / 100.0, giving "1.23". A whole value such as 5.0f gives "5".
        if ((int) value == value) {
            return String.valueOf((int) value);
        }

        double d = Math.round(100 * value) / 100.0;
        return String.valueOf(d);
    }

    public static void showDefaultRequestFail(Bundle resultData) {
        // Without a result bundle a generic network failure string is shown. A bundle without a
        // "message" key shows nothing.
        if (resultData == null) {
            showMessage(AppContextUtil.getContext().getResources().getString(R.string.ele_net_request_fail));
            return;
        }
        if (resultData.containsKey("message")) {
            String msg  = resultData.getString("message");
            // Long server messages are cut to their first 100 characters plus "..." to keep the
            // toast short.
            if (msg.length() > 100) {
                msg = msg.substring(0,100) + "...";
            }
            showMessage(msg);
        }
    }

    public static boolean showRequestServiceError(Bundle resultData) {

        // Returns true only when a message was found and shown, so callers can fall back to their
        // own handling on false.
        if (resultData != null) {

            String message = resultData.getString("message");
            if (message != null) {
                showMessage(message);
                return true;
            }
        }

        return false;
    }

    public static void resetTrainEmptyView(TextView emptyTextView) {
        SpannableStringBuilder spannableStringBuilder = genDefaultTrainHintMessage();
        emptyTextView.setText(spannableStringBuilder);
        // LinkMovementMethod is needed for the URLSpan in the text to react to taps.
        emptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static SpannableStringBuilder genDefaultTrainHintMessage() {
        Resources resources = AppContextUtil.getContext().getResources();
        String headerStr = resources.getString(R.string.train_no_study_website);
        String endStr = resources.getString(R.string.train_sign_up);
        // Uses the hint header and sign-up strings from resources, with the link coloured by the
        // gray_sixthly colour resource.
        return genTrainHintMessage(headerStr, endStr, R.color.gray_sixthly);
    }

    public static SpannableStringBuilder genTrainHintMessage(String headerStr, String endStr, int id) {
        String href = "";

        // The header and trailing text are padded with a space on the side facing the link.
        String beginStr = headerStr + " ";
        String endLinkStr = " " +endStr;

        String strs = beginStr + href + endLinkStr;

        SpannableStringBuilder style = new SpannableStringBuilder(strs);

        URLSpan urlSpan;
        // The URLSpan is built from a Parcel holding the link string. The position is reset to 0
        // so the span reads from the start, and the parcel is recycled once the span is
        // constructed.
        Parcel p = Parcel.obtain();
        p.writeString(href);
        p.setDataPosition(0);
        urlSpan = new URLSpan(p);
        p.recycle();

        // Both spans cover exactly the href characters, which start at the end of beginStr. The
        // colour comes from resource id.
        style.setSpan(urlSpan, beginStr.length(), beginStr.length() + href.length() , SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(AppContextUtil.getContext().getResources().getColor(id)), beginStr.length(), beginStr.length() + href.length() , SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        return style;
    }

    public static void bindActionForAnimEnd(Animation anim, final Runnable runnable){

        // Animation holds a single listener, so this replaces any listener set before. Only the
        // end callback runs the action.
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runnable.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 显示DialogFragment对象
     */
    public static <T extends DialogFragment> void safeShowDialogFragment(final FragmentManager fragmentManager, final IDialogBuilder<T> iDialogBuilder, final String tag) {
        // The tag identifies the dialog. If a fragment with that tag is already visible, nothing
        // is shown, so the same dialog never appears twice.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        T dlg;
        if (fragment == null) {
            dlg = iDialogBuilder.build();
        } else {
            if (fragment.isVisible()) {
                return;
            } else {
                dlg = (T) fragment;
            }
        }

        // A reused instance that is still attached is dismissed, and a new one is built, because
        // the same fragment cannot be added again.
        if (dlg.isAdded()) {
            dlg.dismiss();
            dlg = iDialogBuilder.build();
        }

        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dlg, tag);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state. Any failure is only logged at debug level.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
    }

    /**
     * 在后台线程中显示DialogFragment对象, 显示后等待500ms，期间阻塞其他的show
     */
    public static synchronized <T extends DialogFragment> void safeShowDialogFragmentDelayed(final FragmentManager fragmentManager, final IDialogBuilder<T> iDialogBuilder, final String tag) {

        // The show and its 500 ms wait run inside the task's call method, so this method returns
        // at once.
        new SafeAsyncTask<Void>() {

            @Override
            public Void call() throws Exception {
                safeShowDialogFragmentSleep(fragmentManager,iDialogBuilder,tag);
                return null;
            }
        }.execute();


    }

    /**
     * 显示DialogFragment对象, 显示后等待500ms
     */
    public static synchronized <T extends DialogFragment> void safeShowDialogFragmentSleep(final FragmentManager fragmentManager, final IDialogBuilder<T> iDialogBuilder, final String tag) {
        // Same show logic as safeShowDialogFragment. This method is static synchronized, so the
        // whole show plus sleep holds the ViewUtil class lock.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        T dlg;
        if (fragment == null) {
            dlg = iDialogBuilder.build();
        } else {
            if (fragment.isVisible()) {
                return;
            } else {
                dlg = (T) fragment;
            }
        }

        if (dlg.isAdded()) {
            dlg.dismiss();
            dlg = iDialogBuilder.build();
        }

        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dlg, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }

        try {
            // The pause after adding the dialog keeps the lock, so other synchronized show calls
            // wait at least 500 ms. An interrupt only ends the wait early.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void showMessage(String message) {

        // The toast lasts 2000 ms and is centred on screen, and it uses the application context so
        // it needs no activity.
        SuperToast superToast = SuperToast.create(AppContextUtil.getContext(), message, 2000);
        superToast.setGravity(Gravity.CENTER, 0 , 0);
        superToast.show();
    }

    public static void setViewVisibility(View view, int visibility) {
        // The visibility is only set when it changes, which avoids redundant updates.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

}
