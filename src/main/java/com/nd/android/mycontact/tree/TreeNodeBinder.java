package com.nd.android.mycontact.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows an organization tree shows: its roots and, under each expanded node, its children.
 * Organization nodes show the expand or collapse icon given.
 */
public class TreeNodeBinder {
    private final List<Node> mRoots = new ArrayList<Node>();
    private final List<Node> mVisible = new ArrayList<Node>();
    private final int mExpandIcon;
    private final int mCollapseIcon;

    /**
     * @param expandIcon   drawable of an expanded node
     * @param collapseIcon drawable of a collapsed node
     */
    public TreeNodeBinder(List<Node> roots, int expandIcon, int collapseIcon) {
        mExpandIcon = expandIcon;
        mCollapseIcon = collapseIcon;
        if (roots != null) {
            mRoots.addAll(roots);
        }
        refresh();
    }

    public int getCount() {
        return mVisible.size();
    }

    public Node getItem(int position) {
        return mVisible.get(position);
    }

    /** Opens or closes the organization node at the row; users are left as they are. */
    public void expandOrCollapse(int position) {
        Node node = mVisible.get(position);
        if (!node.isUser()) {
            node.setExpanded(!node.isExpanded());
            refresh();
        }
    }

    /** Lists the rows again, after nodes were added, opened or closed. */
    public void refresh() {
        mVisible.clear();
        for (Node root : mRoots) {
            add(root);
        }
    }

    private void add(Node node) {
        mVisible.add(node);
        if (!node.isUser()) {
            node.setIcon(node.isExpanded() ? mExpandIcon : mCollapseIcon);
            if (node.isExpanded()) {
                for (Node child : node.getChildren()) {
                    add(child);
                }
            }
        }
    }
}
