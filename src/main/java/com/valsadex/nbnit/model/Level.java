package com.valsadex.nbnit.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A menu entry: a group holding child entries, or a child that opens the detail page of
 * pageType (0 = none) with innerType as the page's own type. Entries are equal when their titles
 * are, so saved favourites match freshly built entries.
 */
public class Level implements Serializable {
    private String title;
    private int pageType;
    private int innerType;
    /**
     * This starts empty and is never null. getChildren returns this live list, so children are
     * added through it.
     */
    private List<Level> children = new ArrayList<>();
    /**
     * 0 unchecked, 2 checked.
     */
    private int order;
    /**
     * The number of checked children of a group.
     */
    private int depth;

    public Level(String title) {
        this.title = title;
    }

    public Level(String title, int pageType) {
        this.title = title;
        this.pageType = pageType;
    }

    public Level(String title, int pageType, int innerType) {
        this.title = title;
        this.pageType = pageType;
        this.innerType = innerType;
    }

    public String getTitle() {
        return title;
    }

    public int getPageType() {
        return pageType;
    }

    public int getInnerType() {
        return innerType;
    }

    public List<Level> getChildren() {
        return children;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public boolean equals(Object o) {
        // Equality goes by title alone, so two entries with the same title under different groups
        // count as equal. title must not be null here or in hashCode.
        return o instanceof Level && title.equals(((Level) o).title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }
}
