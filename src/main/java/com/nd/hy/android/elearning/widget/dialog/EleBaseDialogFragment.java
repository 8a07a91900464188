/*
 * Base for dialog fragments that splits view creation into two subclass steps: the view is
 * inflated in onBaseCreateView and then wired in bindView. Once the activity is created, a touch
 * outside the dialog no longer cancels it.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.hy.android.elearning.R;

public abstract class EleBaseDialogFragment extends DialogFragment {


    /**
     * Final, so subclasses cannot change the step order: the inflated view goes to bindView before
     * the framework receives it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = onBaseCreateView(inflater, container, savedInstanceState);
        bindView(v, savedInstanceState);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CommonsDialog);
        getDialog().setCanceledOnTouchOutside(false);
    }

    protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container,
                                             Bundle savedInstanceState);

    protected abstract void bindView(View view, Bundle savedInstanceState);

    /**
     * Short toast on the host activity; showMessageHold below does the same with the long
     * duration.
     */
    protected void showMessage(CharSequence charSequence) {
        Toast.makeText(this.getActivity(), charSequence, Toast.LENGTH_SHORT).show();
    }

    protected void showMessageHold(CharSequence charSequence) {
        Toast.makeText(this.getActivity(), charSequence, Toast.LENGTH_LONG).show();
    }
}
