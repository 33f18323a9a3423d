/*
 * Fills a book row from a ProfileInfo's numbered values (title, author, publisher, year, ISBN). It
 * adds a state line only when the mode given to setMode is 3. Rows are reused through a holder
 * stored in the view tag, so each bind looks up no views.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model2.ProfileInfo;

/**
 * Adapter for books to recommend. Mode 3 lists the reader's recommendation records with their
 * state; mode 4 lists search results, which the user picks from.
 */
public class RecommendAdapter extends BaseListAdapter<ProfileInfo> {

	/**
	 * Read on every bind; it is 0 until setMode is called, and 0 leaves the state row untouched.
	 */
	int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		RecommendHolder holder;
		// Views without a holder tag are inflated anew, so the cast in the else branch only sees
		// holders set here.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_recommend, null);
			holder = new RecommendHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.publisher = (TextView) convertView.findViewById(R.id.tv_publish);
			holder.year = (TextView) convertView.findViewById(R.id.tv_year);
			holder.isbn = (TextView) convertView.findViewById(R.id.tv_isbn);
			holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.ll_state);
			holder.state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		}
		else {
			holder = (RecommendHolder) convertView.getTag();
		}
		// Goes through getItem, so position must be below getCount().
		ProfileInfo info = getItem(position);
		holder.title.setText(info.getValue1());
		holder.author.setText(info.getValue3());
		holder.publisher.setText(info.getValue11());
		holder.year.setText(info.getValue4());
		holder.isbn.setText(info.getValue12());
		// Only a recommendation record has a state.
		if (mode == 3) {
			holder.stateLayout.setVisibility(View.VISIBLE);
			holder.state.setText(info.getValue13());
		}
		return convertView;
	}

	class RecommendHolder {
		TextView title;
		TextView author;
		TextView publisher;
		TextView year;
		TextView isbn;
		LinearLayout stateLayout;
		TextView state;
	}
}
