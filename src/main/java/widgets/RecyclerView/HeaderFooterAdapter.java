/*
 * Lays out adapter positions as a header band (always empty, since the header count is fixed at
 * 0), then the subclass's real items, then one footer while a footer view is set. View-type
 * lookup, holder creation and binding are each routed to the matching hook for that band. The
 * footer is changed only through addFooterView and removeFooterView, which also notify the
 * RecyclerView.
 */
package widgets.RecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * HeaderFooterAdapter
 * 支持一个底部视图的Adapter，真实数据项由子类提供
 */
public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    /**
     * Values returned by getRealItemViewType must differ from both constants, or real items would
     * be created with the header or footer holders.
     */
    public final static int TYPE_HEADER = Integer.MIN_VALUE;
    public final static int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        } else {
            return onCreateRealViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 5 real items and a footer, positions 0-4 go to real binding and position 5 goes to
        // the footer. The position is passed on unshifted, and it equals the real index because
        // the header count is 0.
        if (position < getHeaderCount()) {
            onBindHeaderViewHolder(holder, position);
        } else if (position < getItemCount() - getFooterCount()) {
            onBindRealViewHolder((VH) holder, position);
        } else {
            onBindFooterViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        } else if (position < getItemCount() - getFooterCount()) {
            // The header offset is removed first, so the subclass sees an index into its own data.
            return getRealItemViewType(getRealItemPosition(position));
        } else {
            return TYPE_FOOTER;
        }
    }

    private int getRealItemPosition(int position) {
        return position - getHeaderCount();
    }

    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final int getItemCount() {
        return getHeaderCount() + getRealItemCount() + getFooterCount();
    }

    public final int getHeaderCount() {
        return 0;
    }

    public abstract int getRealItemCount();

    public final int getFooterCount() {
        // The count follows mFooterView, so getItemCount changes as soon as the field is set or
        // cleared.
        return mFooterView != null ? 1 : 0;
    }

    public abstract RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRealViewHolder(VH holder, int realPosition);

    public abstract int getRealItemViewType(int realPosition);

    private View mFooterView;

    public void addFooterView(View footerView) {
        if (footerView != null && mFooterView == null) {
            // Read before the field is set, so this is the old count, which is the footer's new
            // index: 5 real items give position 5.
            int position = getItemCount();
            mFooterView = footerView;
            notifyItemInserted(position);
        }
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            // Read while the footer is still counted, so 6 items give the footer's index 5.
            int position = getItemCount() - 1;
            mFooterView = null;
            notifyItemRemoved(position);
        }
    }
}
