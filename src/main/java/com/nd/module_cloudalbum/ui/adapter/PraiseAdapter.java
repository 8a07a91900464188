/*
 * Binds each uid to one avatar image; the root view of the row layout is itself the image.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.R;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;

/**
 * The avatars of the users who praised a photo (their uids, set by setData).
 */
public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.PraiseViewHolder> {
    /**
     * Owned copy: setData copies into it, so later changes to the caller's list are not shown
     * until setData runs again.
     */
    private final ArrayList<String> mUids = new ArrayList<>();

    public void setData(ArrayList<String> uids) {
        mUids.clear();
        mUids.addAll(uids);
        notifyDataSetChanged();
    }

    @Override
    public PraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_photo_detail_praise, parent, false);
        PraiseViewHolder holder = new PraiseViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(PraiseViewHolder holder, int position) {
        // Uids must be numeric text, or Long.valueOf throws NumberFormatException; the itemView is
        // cast to ImageView, so the item layout's root must be one.
        ContentServiceAvatarManager.displayAvatar(Long.valueOf(mUids.get(position)), (ImageView) holder.itemView,
                true, CsManager.CS_FILE_SIZE.SIZE_320);
    }

    @Override
    public int getItemCount() {
        return mUids.size();
    }


    class PraiseViewHolder extends RecyclerView.ViewHolder {

        public PraiseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
