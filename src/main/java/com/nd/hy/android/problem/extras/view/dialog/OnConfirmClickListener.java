package com.nd.hy.android.problem.extras.view.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ProblemConfirmDialog's callbacks: the button chosen, and optionally back and dismiss. Parcelable
 * so that the dialog can keep it in its arguments; it writes no state of its own.
 */
public abstract class OnConfirmClickListener implements Parcelable {

    public abstract void onClick(boolean sure);

    /**
     * @return true when the back key is consumed
     */
    public boolean onBack() {
        return false;
    }

    public void onDismiss() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
