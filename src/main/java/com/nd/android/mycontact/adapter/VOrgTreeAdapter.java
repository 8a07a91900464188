/*
 * Lists organization nodes from a TreeNodeBinder, each with an optional icon, a name and a select
 * button that reports the node to an IOrgSelListener. Rows are indented by level times 30 pixels,
 * and rows without a shown icon get extra indent equal to the measured icon width so their labels
 * line up with rows that show one. That width is learned from the first bound row whose icon
 * already has a nonzero width, so rows bound before then are indented without it.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IOrgSelListener;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.core.Organization;

public class VOrgTreeAdapter extends BaseAdapter {
    private TreeNodeBinder mBinder;
    /**
     * Icon width plus its left and right margins; 0 until measured, and never recomputed once set.
     */
    private int mIConWidth = 0;
    private IOrgSelListener mSelector;
    /**
     * Shared by every select button: the node comes from the button's tag, and the Organization is
     * passed only when the node's data is one, otherwise null. Nothing happens while no selector
     * is set.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( (v.getTag() != null) && v.getTag() instanceof Node ) {
                Node n = (Node)v.getTag();
                if ( null != mSelector ) {
                    Organization org = null;
                    if( (n.getObjData() != null) && (n.getObjData() instanceof Organization) ){
                        org = (Organization)n.getObjData();
                    }
                    mSelector.onSelect(n.getId(), n.getName(), org);
                }
            }
        }
    };

    public VOrgTreeAdapter(final TreeNodeBinder b) {
        super();
        mBinder = b;
    }

    public void setOrgSelListener(final IOrgSelListener s) {
        mSelector = s;
    }

    @Override
    public int getCount() {
        return mBinder.getCount();
    }

    @Override
    public Node getItem(final int position) {
        return mBinder.getItem(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        Node node = getItem(position);
        View tmpView = getConvertView(node, position, convertView, parent);
        // Rows showing an icon get level × 30 px of start padding, others add mIConWidth: at level
        // 1 with a 40 px icon width, 30 px with an icon and 70 px without. The other three sides
        // keep 3 px.
        if( (node.getIcon() != -1) && node.getHasSonOrg()){
            if( CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ) {
                tmpView.setPadding(node.getLevel() * 30, 3, 3, 3);
            } else {
                tmpView.setPadding(3, 3, node.getLevel() * 30, 3);
            }
        } else {
            if( CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ) {
                tmpView.setPadding(node.getLevel() * 30 + mIConWidth, 3, 3, 3);
            } else {
                tmpView.setPadding(3, 3, node.getLevel() * 30 + mIConWidth, 3);
            }
        }
        return tmpView;
    }

    private View getConvertView(final Node node, final int position, View convertView, final ViewGroup parent) {
        final Context ctx = parent.getContext();
        VOrgViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.vtree_list_item, parent, false);
            viewHolder = new VOrgViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            viewHolder.selButton = (AppCompatButton) convertView.findViewById(R.id.btn_sel);
            // Tints the button background with color value 0, which is fully transparent.
            viewHolder.selButton.setSupportBackgroundTintList(ColorStateList.valueOf(0));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VOrgViewHolder) convertView.getTag();
        }
        // Same test as in getView, so icon visibility and indentation always agree.
        if( (node.getIcon() != -1) && node.getHasSonOrg() ){
            viewHolder.icon.setVisibility(View.VISIBLE);
            CommonUtil.setImageViewDrawable(viewHolder.icon, node.getIcon());
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        viewHolder.selButton.setVisibility(View.VISIBLE);
        // The tag carries the node to mOnClick and is reset on each bind, so a recycled button
        // reports the node it now shows.
        viewHolder.selButton.setTag(node);
        viewHolder.selButton.setOnClickListener(mOnClick);
        convertView.setBackgroundColor(ctx.getResources().getColor(R.color.tree_bg));

        viewHolder.label.setVisibility(View.VISIBLE);
        viewHolder.label.setText(node.getName());
        // getWidth is 0 until the icon has been laid out, so the measurement is retried on later
        // binds; the cast assumes the icon's parent is a RelativeLayout.
        if( 0 == mIConWidth ) {
            if( viewHolder.icon.getWidth() != 0 ) {
                RelativeLayout.LayoutParams  param = (RelativeLayout.LayoutParams) viewHolder.icon.getLayoutParams();
                mIConWidth = viewHolder.icon.getWidth() + param.leftMargin + param.rightMargin;
            }
        }
        return convertView;
    }

    private final class VOrgViewHolder {
        ImageView icon;
        TextView  label;
        AppCompatButton selButton;
    }
}
