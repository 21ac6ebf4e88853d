/*
 * Tree node bean with code and parentCode links, a child list, level, full code and name paths,
 * ancestor fields and a state value. toMap and toString read properties through cglib BeanMap, and
 * equalsCode compares through the getters, so both see what a generated subclass returns rather
 * than only the fields here.
 */
package com.github.obmemex.core.util.tree;

import com.github.obmemex.core.bean.BaseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.cglib.beans.BeanMap;

/**
 * 树节点。BeanProxy makes subclasses that override the getters, so the methods here read
 * through them.
 */
public class TreeNode extends BaseBean {
    private String id;
    private String code;
    private String name;
    private String parentCode;
    /**
     * Stays null until set; code walking the tree has to allow for a node with no list.
     */
    private List<TreeNode> children;
    private int level;
    private String allCode;
    private String allName;
    private int state;
    private String superCode;
    private String superName;
    private int superLevel;

    /**
     * A new map of the readable properties, the extra ones of a BeanProxy node included.
     */
    public Map<String, Object> toMap() {
        // BeanMap.create(this) works from the runtime class, so the extra getters of a generated
        // subclass appear. Copying into a HashMap takes the values at this moment, so later
        // changes to the node don't show in the returned map.
        return new HashMap<String, Object>(BeanMap.create(this));
    }

    /**
     * True only when a node names its own code as its parent; a null code gives false instead of
     * throwing.
     */
    public boolean equalsCode() {
        return getCode() != null && getCode().equals(getParentCode());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAllCode() {
        return allCode;
    }

    public void setAllCode(String allCode) {
        this.allCode = allCode;
    }

    public String getAllName() {
        return allName;
    }

    public void setAllName(String allName) {
        this.allName = allName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSuperCode() {
        return superCode;
    }

    public void setSuperCode(String superCode) {
        this.superCode = superCode;
    }

    public String getSuperName() {
        return superName;
    }

    public void setSuperName(String superName) {
        this.superName = superName;
    }

    public int getSuperLevel() {
        return superLevel;
    }

    public void setSuperLevel(int superLevel) {
        this.superLevel = superLevel;
    }

    @Override
    public String toString() {
        // Builds a fresh property map on each call, so nested children print through their own
        // toString.
        return toMap().toString();
    }
}
