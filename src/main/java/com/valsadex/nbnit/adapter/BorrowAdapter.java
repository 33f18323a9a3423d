/*
 * Binds borrow records from ProfileInfo items into list rows, and its mode field picks which extra
 * controls a row shows. In mode 0 each row gets a renew button whose clicks reach the callback
 * given to setCallback, mode 2 shows a payment and state block, and mode 1 makes isItemsEnabled
 * report true. Rows are inflated once and then reused through a holder kept in the view tag, so
 * bindItem refills every text field on each call.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.callback.ItemClickListener;
import com.valsadex.nbnit.model2.ProfileInfo;

public class BorrowAdapter extends BaseListAdapter<ProfileInfo> {

	/**
	 * Read by RenewClickListener at click time, so it may be set or replaced after rows are bound;
	 * while it is null, renew clicks do nothing.
	 */
	ItemClickListener callback;
	/**
	 * Defaults to 0, so without a call to setMode the renew button is shown on every row.
	 */
	int mode;

	public void setCallback(ItemClickListener callback) {
		this.callback = callback;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected boolean isItemsEnabled() {
		// Mode 1 forces true, and every other mode defers to the base class.
		return mode != 1 ? super.isItemsEnabled() : true;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		BorrowHolder holder;
		// A missing tag means the view carries no holder, so it is inflated fresh rather than cast
		// in the else branch.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_lib_borrow, null);
			holder = new BorrowHolder();
			findViews(convertView, holder);
			convertView.setTag(holder);
		}
		else {
			holder = (BorrowHolder) convertView.getTag();
		}
		bindItem(holder, getItem(position), position, convertView);
		return convertView;
	}

	private void bindItem(BorrowHolder holder, ProfileInfo info, int position, View view) {
		holder.title.setText(info.getValue1());
		holder.author.setText(info.getValue3());
		holder.code.setText(info.getValue2());
		holder.borrowDate.setText(info.getValue4());
		holder.returnDate.setText(info.getValue5());
		holder.place.setText(info.getValue6());
		if (mode == 0) {
			holder.renew.setVisibility(View.VISIBLE);
			// An enabled item is shown as already renewed on a gray background; otherwise the
			// button offers renewal on the primary background.
			if (info.isEnabled()) {
				holder.renew.setText("已\n续");
				holder.renew.setBackgroundResource(R.drawable.btn_color_gray);
			}
			else {
				holder.renew.setText("续\n借");
				holder.renew.setBackgroundResource(R.drawable.btn_primary);
			}
			holder.renew.setOnClickListener(new RenewStubClickListener(this));
			// A new listener is built on each bind, so the captured row view and position match
			// the item this recycled row now shows.
			holder.renew.setOnClickListener(new RenewClickListener(this, view, position));
		}
		else if (mode == 2) {
			holder.stateLayout.setVisibility(View.VISIBLE);
			holder.payShould.setText(info.getValue8());
			holder.payed.setText(info.getValue9());
			holder.state.setText(info.getValue10());
		}
	}

	private void findViews(View convertView, BorrowHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.code = (TextView) convertView.findViewById(R.id.tv_code);
		holder.author = (TextView) convertView.findViewById(R.id.tv_author);
		holder.borrowDate = (TextView) convertView.findViewById(R.id.tv_date_borrow);
		holder.returnDate = (TextView) convertView.findViewById(R.id.tv_date_return);
		holder.place = (TextView) convertView.findViewById(R.id.tv_place);
		holder.renew = (Button) convertView.findViewById(R.id.bt_renew);
		holder.payShould = (TextView) convertView.findViewById(R.id.tv_pay_should);
		holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.ll_state);
		holder.payed = (TextView) convertView.findViewById(R.id.tv_payed);
		holder.state = (TextView) convertView.findViewById(R.id.tv_state);
	}

	class BorrowHolder {
		TextView title;
		TextView code;
		TextView author;
		TextView borrowDate;
		TextView returnDate;
		TextView place;
		Button renew;

		LinearLayout stateLayout;
		TextView payShould;
		TextView payed;
		TextView state;
	}
}
