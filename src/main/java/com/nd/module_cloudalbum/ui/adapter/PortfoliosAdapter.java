/*
 * Shows albums as rows with a title and a rounded square cover. Tapping a row opens the album's
 * photo list, passing the album and its position as intent extras. Covers load from a thumbnail
 * URL built from the image source. A row without a source is cleared, so a recycled holder does
 * not keep another album's cover.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.widget.SquareImageViewRound;

import java.util.List;

public class PortfoliosAdapter extends RecyclerView.Adapter<PortfoliosAdapter.PortfolioViewHolder> {
    /**
     * Kept by reference; sizes and positions come straight from it, so the owner notifies after
     * changes.
     */
    private List<Album> data;
    private Context context;

    public PortfoliosAdapter(List<Album> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public PortfolioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_portfolios, parent, false);
        PortfolioViewHolder holder = new PortfolioViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(PortfolioViewHolder holder, final int position) {
        final Album album = data.get(position);
        // Captures the album and position as of this bind; the opened screen receives the position
        // under album_position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CloudalbumlPhotoListActivity.class);
                intent.putExtra("album", album);
                intent.putExtra("album_position", position);
                context.startActivity(intent);
            }
        });
        // A null album leaves the title and cover as the recycled holder had them.
        if (album != null) {
            CommonUtils.setTextWithEmotion(holder.titleView, album.getTitle());

            // Without an image source the image view is cleared.
            if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                // The source is turned into a URL sized to the default thumbnail size before
                // loading.
                String imageNormalUrl = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                ImageUtils.display8888dImage(holder.imageView, imageNormalUrl);
            } else {
                holder.imageView.setImageDrawable(null);
            }

        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class PortfolioViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private SquareImageViewRound imageView;

        public PortfolioViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * The cover view in the layout must be a SquareImageViewRound, or the cast fails.
         */
        private void bindViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_portfolios_title);
            imageView = (SquareImageViewRound) itemView.findViewById(R.id.img_portfolios);
        }

    }

}
