/*
 * Shows ModuleItem names in a RecyclerView and marks one position as selected with a visible icon.
 * The adapter keeps its own copy of the list, set in the constructor or by setDatas, and each view
 * holder forwards taps to an OnItemClickListener with the tapped adapter position. The listener
 * has to be set before holders are created, because each holder checks for it only once.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;

import java.util.ArrayList;
import java.util.List;

public class ModuleSelectionAdapter extends RecyclerView.Adapter<ModuleSelectionAdapter.ModuleViewHolder> {

    private List<ModuleItem> mDatas;
    /**
     * Selected position, set only in the constructor; a value outside 0..size-1, such as -1,
     * leaves every icon hidden.
     */
    private int mIndex;

    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ModuleSelectionAdapter(List<ModuleItem> datas,int index) {
        mIndex = index;
        // Copying keeps later changes to the caller's list out of the adapter; null is stored as
        // is and getItemCount reads it as zero rows.
        if(datas == null){
            mDatas = null;
        }else{
            mDatas = new ArrayList<>(datas);
        }
    }

    /**
     * Replaces the copy without notifying observers, so the caller must call a notify method for
     * the list to redraw.
     */
    public void setDatas(List<ModuleItem> datas){
        if(datas == null){
            mDatas = null;
        }else{
            mDatas = new ArrayList<>(datas);
        }
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(AppContextUtil.getContext()).inflate(R.layout.ele_qa_list_item_module_selection, null);
        ModuleViewHolder holder = new ModuleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder,
                                    int position) {

        holder.moduleName.setText(mDatas.get(position).getTargetName());
        if(position == mIndex){
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class ModuleViewHolder extends RecyclerView.ViewHolder {

        private TextView moduleName;
        private ImageView selectedIcon;

        public ModuleViewHolder(final View itemView) {
            super(itemView);
            bindViews(itemView);
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current position, which is
                        // NO_POSITION (-1) while the row is being removed or the data reloaded.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
        }

        private void bindViews(final View view) {
            moduleName = (TextView) view.findViewById(R.id.tv_module_name);
            selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
        }
    }
}
