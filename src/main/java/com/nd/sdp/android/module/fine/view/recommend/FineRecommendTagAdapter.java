/*
 * Binds TagInfo items into recommend tag cells, each showing an icon loaded by Glide and the tag
 * title. A tap on the cell passes its item to the FineRecommendOnClickListener. The icon request
 * asks for a square image whose side is 40dp in pixels, computed once and kept in the static
 * imgHeight shared by all instances.
 */
package com.nd.sdp.android.module.fine.view.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.course.utils.ImageSizeUtil;
import com.nd.sdp.android.module.fine.R;
import com.nd.sdp.android.module.fine.db.model.TagInfo;

import java.util.List;

public class FineRecommendTagAdapter extends RecyclerView.Adapter<FineRecommendTagAdapter.RecommenViewHolder> {

    private Context context;
    private List<TagInfo> data;
    private FineRecommendOnClickListener click;
    /**
     * Zero means not yet computed; it is filled on the first bind that has an icon URL.
     */
    private static int imgHeight ;

    public class RecommenViewHolder extends RecyclerView.ViewHolder {

        ImageView ivLogo;
        TextView tvName;
        LinearLayout lltag;

        public RecommenViewHolder(View view) {
            super(view);
            ivLogo = (ImageView) view.findViewById(R.id.ele_fr_iv_tag);
            tvName = (TextView) view.findViewById(R.id.ele_fr_tv_tag);
            lltag = (LinearLayout) view.findViewById(R.id.ele_fr_ll_tag);
        }

    }

    public FineRecommendTagAdapter(Context context, List<TagInfo> data, FineRecommendOnClickListener click) {
        this.context = context;
        // The list is used as passed, without a copy.
        this.data = data;
        this.click = click;
    }

    @Override
    public RecommenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView adds the view itself.
        RecommenViewHolder holder = new RecommenViewHolder(LayoutInflater.from(context).inflate(R.layout.ele_fr_layout_recotag_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecommenViewHolder holder, int position) {
        final TagInfo item = data.get(position);
        // Without an icon URL no load happens, so the default tag image is shown instead.
        if (item.getAppStoreObjectUrl() != null) {
            if(imgHeight==0){
                imgHeight = DimensUtils.dip2px(context,40.0F);
            }
            // Placeholder and error share the default tag image, so a failed load looks the same
            // as a tag without an icon.
            Glide.with(context)
                    .load(ImageSizeUtil.getSizeImageUrl(item.getAppStoreObjectUrl(),imgHeight,imgHeight))
                    .placeholder(R.drawable.ele_fr_ic_recommend_tag_default)
                    .error(R.drawable.ele_fr_ic_recommend_tag_default)
                    .crossFade()
                    .into(holder.ivLogo);
        } else {
            // Cancels any load still pending for this recycled view, so an earlier tag's icon
            // cannot replace the default image set next.
            Glide.clear(holder.ivLogo);
            holder.ivLogo.setImageResource(R.drawable.ele_fr_ic_recommend_tag_default);
        }
        holder.tvName.setText(item.getTitle());
        // A new listener is set on each bind so it captures the item now at this position.
        holder.lltag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.onRecommendTagClick(item);
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
