/*
 * Renders credit rows as key and value pairs, except rows whose first text equals one of two fixed
 * heading labels, which show only that text as a section title.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model.StringPair;

public class CreditAdapter extends BaseListAdapter<StringPair> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        CreditViewHolder holder;
        // A recycled view without a holder tag is inflated again, so every returned view carries a
        // CreditViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater(parent.getContext())
                    .inflate(R.layout.list_item_jw_credit, null);
            holder = new CreditViewHolder();
            holder.keyView = (TextView) convertView.findViewById(R.id.tv_key);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (CreditViewHolder) convertView.getTag();
        }

        StringPair item = items.get(position);
        if ("毕业学分要求".equals(item.getFirst())
                || "公选课学分要求".equals(item.getFirst())) {
            // All three visibilities are set in both branches because a recycled row may
            // previously have been the other kind; a heading row's second text is never shown.
            holder.keyView.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getFirst());
        } else {
            holder.keyView.setVisibility(View.VISIBLE);
            holder.valueView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);
            holder.keyView.setText(item.getFirst());
            holder.valueView.setText(item.getSecond());
        }
        return convertView;
    }

    /**
     * Caches the three text views, looked up once per inflated row.
     */
    class CreditViewHolder {
        TextView keyView;
        TextView valueView;
        TextView titleView;
    }
}
