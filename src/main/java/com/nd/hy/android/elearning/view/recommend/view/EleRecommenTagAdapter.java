/*
 * RecyclerView adapter for recommend tags. Each row shows the tag title and an icon requested at a
 * fixed 40dp square size, and tapping the row passes its tag to
 * EleRecommendOnClickListener.onRecommendTagClick.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendOnClickListener;

import java.util.List;

public class EleRecommenTagAdapter extends RecyclerView.Adapter<EleRecommenTagAdapter.RecommenViewHolder> {

    private Context context;
    private List<EleRecommenTagItem> data;
    private EleRecommendOnClickListener click;
    /**
     * Pixel size of the 40dp icon. It is static, so every instance shares it, and 0 means it has
     * not been computed yet.
     */
    private static int imgHeight = 0;

    public EleRecommenTagAdapter(Context context, List<EleRecommenTagItem> data, EleRecommendOnClickListener click) {
        this.context = context;
        this.data = data;
        this.click = click;
    }

    @Override
    public RecommenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecommenViewHolder holder = new RecommenViewHolder(
                LayoutInflater.from(context).inflate(R.layout.ele_layout_recotag_item, parent,
                        false));
        return holder;
    }

    public class RecommenViewHolder extends RecyclerView.ViewHolder {

        ImageView ivLogo;
        TextView tvName;
        LinearLayout lltag;

        public RecommenViewHolder(View itemView) {
            super(itemView);

            ivLogo = (ImageView) itemView.findViewById(R.id.ele_iv_recotag);
            tvName = (TextView) itemView.findViewById(R.id.ele_tv_recotag);
            lltag = (LinearLayout) itemView.findViewById(R.id.ele_ll_recotag);
        }
    }

    @Override
    public void onBindViewHolder(RecommenViewHolder holder, int position) {

        final EleRecommenTagItem item = data.get(position);

        String imgUrl = item.getTagUrl();
        // With no tag url no image is loaded; the view is cleared and shows the default icon.
        if (imgUrl != null) {

            // Computed lazily on the first bind because converting dp needs a Context. At density
            // 2.0 it is about 80 px, and the same value is used for both width and height.
            if (imgHeight == 0) {
                imgHeight = DimensUtils.dip2px(context, 40.0F);
            }
            String sizedImgUrl = ImageSizeUtil.getSizeImageUrl(imgUrl, imgHeight, imgHeight);
            Glide.with(context).load(sizedImgUrl).placeholder(R.drawable.ele_icon_recotag_default).crossFade().into(
                    holder.ivLogo);
        } else {
            // Clearing first cancels any pending Glide load for this recycled view, so a late
            // image from an earlier tag cannot overwrite the default icon.
            Glide.clear(holder.ivLogo);
            holder.ivLogo.setImageResource(R.drawable.ele_icon_recotag_default);
        }
        holder.tvName.setText(item.getTitle());

        // A new listener is created on every bind and captures the final item, so a tap reports
        // the tag bound most recently to this row.
        holder.lltag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.onRecommendTagClick(item);
            }
        });
    }

    /**
     * Uses the position as the id; RecyclerView uses it only when stable ids are enabled.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // data is stored from the constructor without a null check, so the caller must pass a
        // non-null list.
        return data.size();
    }
}
