/*
 * Renders a flattened tree supplied by a TreeNodeBinder as list rows: user nodes get an avatar, a
 * title and, in multi-select mode, a checkbox; organization nodes get their name and user count.
 * Each row is indented on its start side by node level times 30 pixels for the current layout
 * direction, and the node in the following row decides which divider is shown. The constructor
 * registers a listener with ListenersManager that redraws the list on selection changes, and
 * clear() removes it. Multi-select is off until setMultiSelect(true), and changing it does not
 * redraw by itself.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 简单的树适配器 </p>
 */
public class SimpleTreeAdapter extends BaseAdapter {
    /**
     * Source of the row count and of the node at each position; the adapter keeps no list of its
     * own.
     */
    private TreeNodeBinder mBinder;
    private boolean isMultiSelect;
    /**
     * Redraws every row on any selection change so checkboxes for the same user stay consistent.
     */
    private ListenersManager.OnSelectDataChangeListener onSelectDataChangeListener = new ListenersManager
            .OnSelectDataChangeListener() {
        @Override
        public void onChange(long uid, boolean value) {
            notifyDataSetChanged();
        }
    };

    public SimpleTreeAdapter(final TreeNodeBinder b) {
        super();
        mBinder = b;
        init();
    }

    private void init() {
        ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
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
        // Ids follow the position, not the node, so a node's id changes if its position does.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        Node node = getItem(position);
        Node pNode = null;
        // Looks one row ahead so the divider choice can tell whether the next node is a user; the
        // last row passes null.
        if ((position + 1) < getCount()) {
            pNode = this.getItem(position + 1);
        }
        View tmpView = getConvertView(node, pNode, position, convertView, parent);
        return tmpView;
    }

    /**
     * 获取ConvertView</p>
     *
     * @param node        当前节点
     * @param nextNode    下一个节点
     * @param position    位置
     * @param convertView 复用的view， 如果你确实需要， 是可以不复用的
     * @param parent      父容器
     * @return ConvertView
     */
    private View getConvertView(final Node node, Node nextNode, final int position, View convertView,
                                  final ViewGroup parent) {
        final Context ctx = parent.getContext();
        SimpleViewHolder viewHolder;
        // Fresh views are inflated against the parent for layout params without being attached;
        // the holder caches the lookups for recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.tree_list_item, parent, false);
            viewHolder = new SimpleViewHolder();
            viewHolder.treeIcon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.id_user_icon);
            viewHolder.userLayout = convertView.findViewById(R.id.treenode_user_layout);
            viewHolder.userLabel = (TextView) convertView.findViewById(R.id.treenode_user_label);
            viewHolder.userDesc = (TextView) convertView.findViewById(R.id.treenode_user_desc);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check_box);
            viewHolder.userCount = (TextView) convertView.findViewById(R.id.id_treenode_usercount);
            viewHolder.userDivider = convertView.findViewById(R.id.v_user_divider);
            viewHolder.nodeDivider = convertView.findViewById(R.id.v_node_divider);
            viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SimpleViewHolder) convertView.getTag();
        }
        // 设置节点icon
        if (node.getIcon() == -1) {
            viewHolder.treeIcon.setVisibility(View.GONE);
        } else {
            viewHolder.treeIcon.setVisibility(View.VISIBLE);
            CommonUtil.setImageViewDrawable(viewHolder.treeIcon, node.getIcon());
        }
        // Hidden for every row first and shown again only for users in multi-select mode, so a
        // recycled row never keeps a stale checkbox.
        viewHolder.checkBox.setVisibility(View.GONE);

        if (node.isUser()) {
            // 用户节点
            final User user = (User) node.getObjData();
            if (isMultiSelect) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                ListenersManager.getInstance().setAdapterCheckBox(viewHolder.checkBox, user.getUid());
            }
            // User rows show the avatar and user layout and hide the organization label and count,
            // which a recycled row may still show.
            viewHolder.userIcon.setVisibility(View.VISIBLE);
            viewHolder.userLayout.setVisibility(View.VISIBLE);
            viewHolder.label.setVisibility(View.GONE);
            viewHolder.userCount.setVisibility(View.GONE);
            String userName = CommonUtil.getUsrName(user);
            if (OrgConfig.isOrgCodeVisible()) {
                String userCode = CommonUtil.getUserOrgId(user);
                viewHolder.userLabel.setText(CommonUtil.getMainTitle(ctx,userName,user.getNickName(),userCode),TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.userLabel.setText(CommonUtil.getMainTitle(ctx,userName,user.getNickName(),""),TextView.BufferType.SPANNABLE);
            }
            viewHolder.userDesc.setVisibility(View.GONE);
            // Avatar and home-page link use the node id, while the checkbox uses the User object's
            // uid.
            ContentServiceAvatarManager.displayAvatar(node.getId(), viewHolder.userIcon);
            viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppFactory.instance().goPage(ctx, "cmp://com.nd.social.me/me_HomePage?uid=" + node.getId());
                }
            });

        } else {
            // 组织节点
            viewHolder.userIcon.setVisibility(View.GONE);
            // Organization rows hide the user views and show the name and user count; a count of
            // 12 is shown as the text "12".
            viewHolder.userLayout.setVisibility(View.GONE);
            String organizationInfo = node.getName();
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setText(organizationInfo);
            long userCount = node.getUserCount();
            viewHolder.userCount.setVisibility(View.VISIBLE);
            viewHolder.userCount.setText("" + userCount);
        }

        // Indent is level × 30 px on the start side: a level 2 node gets 60 px of left padding in
        // left-to-right layouts and 60 px of right padding in right-to-left ones.
        if (CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            viewHolder.contentLayout.setPadding(node.getLevel() * 30, 0, 0, 0);
        } else {
            viewHolder.contentLayout.setPadding(0, 0, node.getLevel() * 30, 0);
        }
        // A user in the last row gets no divider; a user followed by another user gets the user
        // divider; every other case, an organization row or a user followed by an organization,
        // gets the node divider.
        if (node.isUser() && nextNode == null) {
            viewHolder.userDivider.setVisibility(View.GONE);
            viewHolder.nodeDivider.setVisibility(View.GONE);
        } else if (node.isUser() && nextNode != null && nextNode.isUser()) {
            viewHolder.userDivider.setVisibility(View.VISIBLE);
            viewHolder.nodeDivider.setVisibility(View.GONE);
        } else {
            viewHolder.userDivider.setVisibility(View.GONE);
            viewHolder.nodeDivider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 系统提供的一个ViewHolder</p>
     */
    private final class SimpleViewHolder {
        ImageView treeIcon;
        TextView label;

        /**
         * userIcon and userLayout are shown only for user nodes; label and userCount only for
         * organization nodes.
         */
        ImageView userIcon;
        View userLayout;
        TextView userLabel;
        TextView userDesc;
        CheckBox checkBox;
        TextView userCount;
        View userDivider;
        View nodeDivider;
        RelativeLayout contentLayout;
    }

    /**
     * 销毁
     */
    public void clear() {
        // Removes the listener registered in init.
        ListenersManager.getInstance().removeDataChangeListener(onSelectDataChangeListener);
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    /**
     * Only affects rows bound afterwards; call notifyDataSetChanged to redraw rows already shown.
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }
}
