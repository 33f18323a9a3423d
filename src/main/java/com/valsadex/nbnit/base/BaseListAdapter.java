package com.valsadex.nbnit.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses make the row views in getItemView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<>();

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Replaces the items and redraws the list.
     */
    public void setData(List<T> data) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show after
        // notifyDataSetChanged. A null list breaks getCount.
        items = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not stay with its item after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * Reported by areAllItemsEnabled. Every row stays clickable either way.
     */
    protected boolean isItemsEnabled() {
        return false;
    }

    /**
     * Whether the rows carry a check box.
     */
    protected boolean isCheckable() {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return isItemsEnabled();
    }
}
