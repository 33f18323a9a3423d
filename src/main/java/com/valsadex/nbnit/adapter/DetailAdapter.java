/*
 * Shows string pairs as key and value rows using one of two row layouts chosen by type; both
 * layouts must contain tv_key and tv_value views.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model.StringPair;

import java.util.List;

public class DetailAdapter extends BaseListAdapter<StringPair> {

    private int type;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            // Type only matters when a row is inflated, and recycled rows keep their layout, so
            // set type before the list first draws. Zero selects the detail layout; any other
            // value selects the book layout.
            if (type == 0) {
                convertView = getInflater(parent.getContext())
                        .inflate(R.layout.list_item_jw_detail, null);
            } else {
                convertView = getInflater(parent.getContext())
                        .inflate(R.layout.list_item_lib_simple_book, null);
            }
            holder = new DetailViewHolder();
            holder.keyView = (TextView) convertView.findViewById(R.id.tv_key);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }

        StringPair item = items.get(position);
        holder.keyView.setText(item.getFirst());
        holder.valueView.setText(item.getSecond());
        return convertView;
    }

    @Override
    public void setData(List<StringPair> list) {
        // Keeps the caller's list itself and does not notify the list from here.
        items = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    class DetailViewHolder {
        TextView keyView;
        TextView valueView;
    }
}
