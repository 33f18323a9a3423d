/*
 * Fills teaching plan rows from ExtraInfo items, whose numbered parts carry the course fields, and
 * reports every item as enabled. Rows are inflated once and reused through a holder kept in the
 * view tag.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model.ExtraInfo;

public class PlanAdapter extends BaseListAdapter<ExtraInfo> {

	@Override
	protected boolean isItemsEnabled() {
		return true;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		PlanHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_jw_plan, null);
			holder = new PlanHolder();
			findViews(convertView, holder);
			convertView.setTag(holder);
		}
		else {
			holder = (PlanHolder) convertView.getTag();
		}
		bindItem(holder, getItem(position));
		return convertView;
	}

	/**
	 * Every field is set on each bind, so a recycled row never keeps text from an earlier plan.
	 */
	private void bindItem(PlanHolder holder, ExtraInfo plan) {
		// Parts are not read in order: part1 is the title, part2 the code, part4 the hours, part5
		// the term, part6 the week, part7 the major, part8 the property, part9 the category and
		// part10 the check field.
		holder.title.setText(plan.getPart1());
		holder.code.setText(plan.getPart2());
		holder.term.setText(plan.getPart5());
		holder.week.setText(plan.getPart6());
		holder.hour.setText(plan.getPart4());
		holder.property.setText(plan.getPart8());
		holder.category.setText(plan.getPart9());
		holder.check.setText(plan.getPart10());
		holder.major.setText(plan.getPart7());
	}

	private void findViews(View convertView, PlanHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.code = (TextView) convertView.findViewById(R.id.tv_code);
		holder.term = (TextView) convertView.findViewById(R.id.tv_term);
		holder.week = (TextView) convertView.findViewById(R.id.tv_week);
		holder.hour = (TextView) convertView.findViewById(R.id.tv_hour);
		holder.property = (TextView) convertView.findViewById(R.id.tv_property);
		holder.category = (TextView) convertView.findViewById(R.id.tv_category);
		holder.check = (TextView) convertView.findViewById(R.id.tv_check);
		holder.major = (TextView) convertView.findViewById(R.id.tv_major);
	}

	class PlanHolder {
		TextView title;
		TextView code;
		TextView term;
		TextView week;
		TextView hour;
		TextView property;
		TextView category;
		TextView check;
		TextView major;
	}
}
