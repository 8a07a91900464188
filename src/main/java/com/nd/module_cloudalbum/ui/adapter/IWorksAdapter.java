/*
 * Contract for adapters that build photo row holders given a praise-check listener. The base
 * holder's setPhoto only keeps the photo and ignores its other arguments.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

interface IWorksAdapter {
    WorksViewHolder onCreateViewHolder(ViewGroup parent, WorksAdapter.OnPraiseItemCheckListener praiseListener);

    abstract class WorksViewHolder extends RecyclerView.ViewHolder{

        /**
         * Private, so only setPhoto writes it.
         */
        private PhotoExt photoExt;

        public WorksViewHolder(View itemView) {
            super(itemView);
        }

        public void setPhoto(PhotoExt photoExt, Context mContext,boolean isSelect,boolean isChecked, String portraitPhotoId){
            this.photoExt = photoExt;
        }

    }
}
