/*
 * Binds each roll-call history record to a two-text row, reusing recycled rows through a holder
 * kept in the view's tag.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model.WdmHistory;

/**
 * Adapter for the roll-call history: each row shows a record's date and state.
 */
public class ItemListAdapter extends BaseListAdapter<WdmHistory> {

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		HistoryHolder holder;
		// A recycled row without a holder tag is treated as new, so the cast in the else branch
		// only sees tags this adapter set.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_history, null);
			holder = new HistoryHolder();
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		}
		else {
			holder = (HistoryHolder) convertView.getTag();
		}
		WdmHistory history = getItem(position);
		// Both texts are set on every bind, so a reused row never keeps the previous record's
		// values.
		holder.date.setText(history.getDate());
		holder.state.setText(history.getState());
		return convertView;
	}

	class HistoryHolder {
		TextView date;
		TextView state;
	}
}
