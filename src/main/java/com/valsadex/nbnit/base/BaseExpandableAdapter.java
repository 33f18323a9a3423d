/*
 * Backs an expandable list with a list of Level groups. Group counts and items come straight from
 * groups, and each group's children come from its getChildren() list. Both lists are read on every
 * call rather than copied, so a change to them shows after the list is redrawn.
 */
package com.valsadex.nbnit.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import com.valsadex.nbnit.model.Level;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter over menu groups; a group's children are its Level children.
 * Subclasses make the group and child views.
 */
public abstract class BaseExpandableAdapter<T extends Level> extends BaseExpandableListAdapter {

    /**
     * Subclasses fill or replace this list; getChildrenCount calls size() on each group's
     * getChildren(), so that list must not be null.
     */
    protected List<T> groups = new ArrayList<>();

    protected LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public T getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    public Level getChildItem(int groupPosition, int childPosition) {
        // Both indices must be in range; an out-of-range position throws from List.get.
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false: once the groups change, an
        // id names a slot rather than a group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * True, so a tap on a child reaches the list's OnChildClickListener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
