/*
 * Keeps the photos selected in adapters that extend it, in order of addition, with equality
 * decided by PhotoExt.equals.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter <VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<PhotoExt> mSelectedList = new ArrayList<>();


    public void addPhoto(PhotoExt photo) {
        // The contains check keeps single additions free of duplicates.
        if (!mSelectedList.contains(photo)) {
            mSelectedList.add(photo);
        }
    }

    public void removePhoto(PhotoExt photo) {
        mSelectedList.remove(photo);
    }

    public void clear() {
        mSelectedList.clear();
    }

    public boolean isSelected(PhotoExt photo) {
        return mSelectedList.contains(photo);
    }

    public boolean isDownloadEnable(){
        return mSelectedList.size()>0;
    }

    public int getChoosePhotoCount() {
        return mSelectedList.size();
    }

    public List<PhotoExt> getSelectedList() {
        // Returns the live list, so a caller's changes change the selection.
        return mSelectedList;
    }

    public void addAllPhoto(List<PhotoExt> mData) {
        // Replaces the selection with the given photos, keeping any duplicates among them.
        mSelectedList.clear();
        mSelectedList.addAll(mData);
    }
}
