/*
 * Turns AccountInfo records into library account rows, and the first row also shows a header block
 * drawn from its own record. Rows are reused through a holder stored in the view tag, and bindItem
 * rewrites every field on each pass.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model2.AccountInfo;

public class LibraryAccountAdapter extends BaseListAdapter<AccountInfo> {
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		LibraryAccountHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_lib_account, null);
			holder = new LibraryAccountHolder();
			findViews(convertView, holder);
			convertView.setTag(holder);
		}
		else {
			holder = (LibraryAccountHolder) convertView.getTag();
		}
		bindItem(holder, getItem(position), position);
		return convertView;
	}

	private void bindItem(LibraryAccountHolder holder, AccountInfo account, int position) {
		// Only position 0 shows the header, taking its text from value7 of the first item. Every
		// other row hides it, which also clears a header left visible on a recycled row.
		if (position == 0) {
			holder.headLayout.setVisibility(View.VISIBLE);
			holder.headInfo.setText(account.getValue7());
		}
		else {
			holder.headLayout.setVisibility(View.GONE);
		}
		// The first row still shows its normal fields below the header. Fields map out of order:
		// value1 is the date, value2 the title, value3 the refund, value4 the payment, value5 the
		// form and value6 the bill.
		holder.title.setText(account.getValue2());
		holder.form.setText(account.getValue5());
		holder.pay.setText(account.getValue4());
		holder.refund.setText(account.getValue3());
		holder.date.setText(account.getValue1());
		holder.bill.setText(account.getValue6());
	}

	private void findViews(View convertView, LibraryAccountHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.form = (TextView) convertView.findViewById(R.id.tv_form);
		holder.pay = (TextView) convertView.findViewById(R.id.tv_pay);
		holder.refund = (TextView) convertView.findViewById(R.id.tv_refund);
		holder.date = (TextView) convertView.findViewById(R.id.tv_date);
		holder.bill = (TextView) convertView.findViewById(R.id.tv_bill);
		holder.headLayout = (LinearLayout) convertView.findViewById(R.id.ll_head);
		holder.headInfo = (TextView) convertView.findViewById(R.id.tv_head_info);
	}

	class LibraryAccountHolder {
		LinearLayout headLayout;
		TextView headInfo;
		TextView title;
		TextView form;
		TextView pay;
		TextView refund;
		TextView date;
		TextView bill;
	}
}
