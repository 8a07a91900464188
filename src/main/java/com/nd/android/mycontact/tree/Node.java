package com.nd.android.mycontact.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the organization tree: an organization or department (with child nodes and a user
 * count), or a user (a leaf whose data is the User).
 */
public class Node {
    private final long id;
    private final String name;
    private final boolean user;
    private final Object objData;
    private Node parent;
    private final List<Node> children = new ArrayList<Node>();
    private boolean expanded;
    private boolean loaded;
    private long userAmount = -1;
    private int icon = -1;

    public Node(long id, String name, boolean user, Object objData) {
        this.id = id;
        this.name = name;
        this.user = user;
        this.objData = objData;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isUser() {
        return user;
    }

    public Object getObjData() {
        return objData;
    }

    public Node getParent() {
        return parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void addChild(Node child) {
        child.parent = this;
        children.add(child);
    }

    /** Depth in the tree; a root is level 0. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** True when the node has child organizations or departments (not only users). */
    public boolean getHasSonOrg() {
        for (Node child : children) {
            if (!child.isUser()) {
                return true;
            }
        }
        return false;
    }

    /**
     * How many users lie under the node: the amount the organization service gave, else those of
     * its loaded children, at any depth.
     */
    public long getUserCount() {
        if (userAmount >= 0) {
            return userAmount;
        }
        long count = 0;
        for (Node child : children) {
            count += child.isUser() ? 1 : child.getUserCount();
        }
        return count;
    }

    public void setUserAmount(long userAmount) {
        this.userAmount = userAmount;
    }

    /** True once the node's children were read from the organization service. */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The drawable of the expand icon; -1 for none (users). */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
