package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list that lays all its rows out one under the other (for lists inside a scrolling page): the
 * rows come from a SimpleListViewAdapterFactory and are made again when its data change; a row
 * tapped is handed to the OnItemClickListener with its position.
 */
public class SimpleListView extends LinearLayout {

    /** A row tapped: its view and position. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private SimpleListViewAdapterFactory mAdapter;
    private OnItemClickListener mOnItemClickListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutRows();
        }

        @Override
        public void onInvalidated() {
            layoutRows();
        }
    };

    public SimpleListView(Context context) {
        this(context, null);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(SimpleListViewAdapterFactory adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        layoutRows();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void layoutRows() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View row = mAdapter.getView(i, this);
            if (!row.hasOnClickListeners()) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
            addView(row);
        }
    }
}
