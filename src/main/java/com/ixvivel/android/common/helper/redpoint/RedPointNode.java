/*
 * Tree node for badge counters, serialized to and from JSON with Gson. Each node holds a key, its
 * own number, an isNew flag and child nodes. A node with children reports the sum of its enabled
 * children's numbers instead of its own, and reports isNew if it or any descendant is new.
 * Children are identified by key for lookup, de-duplication and removal.
 */
package com.ixvivel.android.common.helper.redpoint;

import app.util.CommonUtils;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RedPointNode implements BaseEntity {
    private String key = null;
    private boolean isNew = false;
    private int number = 0;
    private List<RedPointNode> childNodes = new ArrayList<>();
    /**
     * When true, this node is skipped in its parent's sum, though its own getNumber still works.
     */
    private volatile boolean isDisableRedPoint = false;

    public RedPointNode(String key) {
        this.key = key;
    }

    public RedPointNode(String key, boolean isNew) {
        this.key = key;
        this.isNew = isNew;
    }

    /**
     * De-duplication relies on equals below, so a second child with an existing key is ignored
     * even if it is a different object.
     */
    public void addChild(RedPointNode childNode0) {
        if (childNodes == null) {
            childNodes = new ArrayList<RedPointNode>();
        }
        if (!childNodes.contains(childNode0)) {
            childNodes.add(childNode0);
        }
    }

    public void addNumber(int number) {
        this.number += number;
    }

    public void addNumber() {
        number++;
    }

    /**
     * Two nodes with the same non-empty key are equal whatever their counts or children:
     * ("meFans", 3) equals ("meFans", 0). A node with an empty key falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof RedPointNode && CommonUtils.isNotEmpty(key)) {
            String childKey = ((RedPointNode) o).getKey();
            return key.equals(childKey);
        }
        return super.equals(o);
    }

    public List<RedPointNode> getAllChildren() {
        return childNodes;
    }

    /**
     * Linear search returning the first child with the key; null for an empty key or no match.
     */
    public RedPointNode getChild(String childKey) {
        if (childNodes != null && childNodes.size() > 0) {
            if (CommonUtils.isNotEmpty(childKey)) {
                for (RedPointNode childNode : childNodes) {
                    if (childNode != null && childKey.equals(childNode.getKey())) {
                        return childNode;
                    }
                }
            }
        }
        return null;
    }

    public List<RedPointNode> getChildNodes() {
        return childNodes;
    }

    public String getKey() {
        return key;
    }

    /**
     * Recursive. A leaf returns its own number; any other node ignores its own number and sums its
     * enabled children. Example: children with 2, 3 and a disabled 4 give 5.
     */
    public int getNumber() {
        if (childNodes == null || childNodes.size() == 0) {
            return number;
        } else {
            int childNum = 0;
            for (RedPointNode childNode : childNodes) {
                if (childNode.isDisableRedPoint) {
                    continue;
                }
                childNum += childNode.getNumber();
            }
            return childNum;
        }
    }

    public boolean isDisableRedPoint() {
        return isDisableRedPoint;
    }

    public boolean isNew() {
        if (childNodes == null || childNodes.size() == 0) {
            return isNew;
        } else if (isNew == true) {
            return true;
        } else {
            for (RedPointNode childNode : childNodes) {
                if (childNode.isNew()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes every child with the same key, not only the passed instance.
     */
    public void removeChild(RedPointNode childNode0) {
        if (childNode0 != null) {
            if (childNodes != null && childNodes.size() > 0) {
                if (CommonUtils.isNotEmpty(childNode0.key)) {
                    Iterator<RedPointNode> ite = childNodes.iterator();
                    while (ite.hasNext()) {
                        RedPointNode node = ite.next();
                        if (childNode0.key.equals(node.key)) {
                            ite.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * A null list is replaced with an empty one so addChild and the loops never see null.
     */
    public void setChildNodes(List<RedPointNode> childNodes) {
        this.childNodes = childNodes;
        if (this.childNodes == null) {
            this.childNodes = new ArrayList<RedPointNode>();
        }
    }

    public void setDisableRedPoint(boolean isDisableRedPoint) {
        this.isDisableRedPoint = isDisableRedPoint;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
