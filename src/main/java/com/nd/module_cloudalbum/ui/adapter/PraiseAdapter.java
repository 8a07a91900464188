package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.R;

/**
 * Praise list placeholder: it reports zero items, so no row is ever created or bound.
 */
public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.PraiseViewHolder> {
    @Override
    public PraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_photo_detail_praise, null);
        PraiseViewHolder holder = new PraiseViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(PraiseViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }


    class PraiseViewHolder extends RecyclerView.ViewHolder {

        public PraiseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
