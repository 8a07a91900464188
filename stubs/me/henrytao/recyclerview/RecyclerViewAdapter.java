/*
 * Wraps a base adapter and adds headerCount rows before its rows and footerCount rows after them,
 * shifting each change the base adapter reports by headerCount so positions still line up. Header
 * rows take view types counting up from Integer.MIN_VALUE and footer rows count up from
 * Integer.MIN_VALUE / 2, so the base adapter's view types must stay outside those ranges. Each
 * footer holder is kept by its footer index once created. Visibilities set through
 * setFooterViewState are stored per index and applied to a kept holder at once, when a holder is
 * created and after each footer bind.
 */
package me.henrytao.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the recyclerview library's header/footer adapter (me.henrytao.recyclerview's
 * RecyclerViewAdapter), which no registry serves: it wraps a base adapter and puts headerCount
 * rows before and footerCount rows after the base adapter's rows; the subclass makes and binds
 * those rows.
 * setFooterViewState shows or hides a view inside a footer row, also before that row is bound.
 */
public abstract class RecyclerViewAdapter extends BaseAdapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mBaseAdapter;
    private final int mHeaderCount;
    private final int mFooterCount;
    private final SparseArray<SparseArray<Integer>> mFooterViewStates = new SparseArray<>();
    private final SparseArray<RecyclerView.ViewHolder> mFooterHolders = new SparseArray<>();

    public RecyclerViewAdapter(RecyclerView.Adapter baseAdapter, int headerCount, int footerCount) {
        mBaseAdapter = baseAdapter;
        mHeaderCount = headerCount;
        mFooterCount = footerCount;
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderCount, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + mHeaderCount, toPosition + mHeaderCount);
            }
        });
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    public int getHeaderCount() {
        return mHeaderCount;
    }

    public int getFooterCount() {
        return mFooterCount;
    }

    public RecyclerView.Adapter getBaseAdapter() {
        return mBaseAdapter;
    }

    /** Sets the visibility of the view with viewId inside footer row footerIndex. */
    public void setFooterViewState(int viewId, int footerIndex, int visibility) {
        SparseArray<Integer> states = mFooterViewStates.get(footerIndex);
        if (states == null) {
            states = new SparseArray<>();
            mFooterViewStates.put(footerIndex, states);
        }
        states.put(viewId, visibility);
        RecyclerView.ViewHolder holder = mFooterHolders.get(footerIndex);
        if (holder != null) {
            applyFooterStates(holder, footerIndex);
        }
    }

    private void applyFooterStates(RecyclerView.ViewHolder holder, int footerIndex) {
        SparseArray<Integer> states = mFooterViewStates.get(footerIndex);
        if (states == null || holder == null) {
            return;
        }
        for (int i = 0; i < states.size(); i++) {
            View view = holder.itemView.findViewById(states.keyAt(i));
            if (view != null) {
                view.setVisibility(states.valueAt(i));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderCount + mBaseAdapter.getItemCount() + mFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderCount) {
            return TYPE_HEADER_BASE + position;
        }
        int basePosition = position - mHeaderCount;
        if (basePosition < mBaseAdapter.getItemCount()) {
            return mBaseAdapter.getItemViewType(basePosition);
        }
        return TYPE_FOOTER_BASE + basePosition - mBaseAdapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderCount) {
            return onCreateHeaderViewHolder(inflater, parent, viewType);
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterCount) {
            int index = viewType - TYPE_FOOTER_BASE;
            RecyclerView.ViewHolder holder = onCreateFooterViewHolder(inflater, parent, viewType);
            mFooterHolders.put(index, holder);
            applyFooterStates(holder, index);
            return holder;
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mHeaderCount) {
            onBindHeaderViewHolder(holder, position);
            return;
        }
        int basePosition = position - mHeaderCount;
        if (basePosition < mBaseAdapter.getItemCount()) {
            mBaseAdapter.onBindViewHolder(holder, basePosition);
            return;
        }
        int index = basePosition - mBaseAdapter.getItemCount();
        onBindFooterViewHolder(holder, index);
        applyFooterStates(holder, index);
    }
}
