package com.nd.android.mycontact.common;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The selection of a multiple-select organization tree, shared by its adapters: which users are
 * chosen, which may not be (limit users), and how many may be. Adapters bind their check boxes
 * here and redraw when any selection changes.
 */
public final class ListenersManager {

    /** A user was chosen (value true) or let go (false). */
    public interface OnSelectDataChangeListener {
        void onChange(long uid, boolean value);
    }

    private static final ListenersManager INSTANCE = new ListenersManager();

    private final List<OnSelectDataChangeListener> mListeners = new ArrayList<OnSelectDataChangeListener>();
    private final Set<Long> mSelected = new LinkedHashSet<Long>();
    private final Set<Long> mLimited = new LinkedHashSet<Long>();
    private int mNumLimit = -1;
    private String mLimitTips;
    private String mNumLimitTips;

    private ListenersManager() {
    }

    public static ListenersManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a selection: the users chosen already, those that may not be chosen, the most that
     * may be (not positive: no limit) and what to say when a choice is refused.
     */
    public synchronized void start(long[] checked, long[] limited, int numLimit, String limitTips, String numLimitTips) {
        mSelected.clear();
        mLimited.clear();
        if (checked != null) {
            for (long uid : checked) {
                mSelected.add(uid);
            }
        }
        if (limited != null) {
            for (long uid : limited) {
                mLimited.add(uid);
            }
        }
        mNumLimit = numLimit;
        mLimitTips = limitTips;
        mNumLimitTips = numLimitTips;
    }

    public synchronized void addDataChangeListener(OnSelectDataChangeListener l) {
        if (l != null && !mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public synchronized void removeDataChangeListener(OnSelectDataChangeListener l) {
        mListeners.remove(l);
    }

    public synchronized boolean isSelected(long uid) {
        return mSelected.contains(uid);
    }

    public synchronized boolean isLimited(long uid) {
        return mLimited.contains(uid);
    }

    public synchronized long[] getSelected() {
        long[] uids = new long[mSelected.size()];
        int i = 0;
        for (Long uid : mSelected) {
            uids[i++] = uid;
        }
        return uids;
    }

    /**
     * Chooses or lets go of a user. A limit user cannot be chosen, nor more users than the limit;
     * returns whether the selection is now as asked.
     */
    public boolean setSelected(long uid, boolean value) {
        List<OnSelectDataChangeListener> listeners;
        synchronized (this) {
            if (value) {
                if (mLimited.contains(uid)) {
                    return false;
                }
                if (!mSelected.contains(uid) && mNumLimit > 0 && mSelected.size() >= mNumLimit) {
                    return false;
                }
                if (!mSelected.add(uid)) {
                    return true;
                }
            } else if (!mSelected.remove(uid)) {
                return true;
            }
            listeners = new ArrayList<OnSelectDataChangeListener>(mListeners);
        }
        for (OnSelectDataChangeListener l : listeners) {
            l.onChange(uid, value);
        }
        return true;
    }

    /**
     * Binds a row's check box to the user: it shows whether the user is chosen, is disabled for a
     * limit user, and a tap chooses or lets go (a refused choice shows the tip and unticks).
     */
    public void setAdapterCheckBox(final CheckBox checkBox, final long uid) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isSelected(uid) || isLimited(uid));
        checkBox.setEnabled(!isLimited(uid));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!setSelected(uid, isChecked)) {
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                    String tips = isLimited(uid) ? mLimitTips : mNumLimitTips;
                    if (tips != null) {
                        Toast.makeText(buttonView.getContext(), tips, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /** Ends the selection and drops every listener. */
    public synchronized void clear() {
        mSelected.clear();
        mLimited.clear();
        mListeners.clear();
        mNumLimit = -1;
        mLimitTips = null;
        mNumLimitTips = null;
    }
}
