/*
 * Fills exam rows from Detail items, reusing inflated rows through a holder in the view tag and
 * reporting every item as enabled. The room block and the date block are each shown only when its
 * key field is not blank, so a row can show both, either or neither.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model.Detail;
import com.valsadex.nbnit.util.StringUtils;

public class ExamListAdapter extends BaseListAdapter<Detail> {

	@Override
	protected boolean isItemsEnabled() {
		return true;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ExamHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_jw_exam, null);
			holder = new ExamHolder();
			findViews(convertView, holder);
			convertView.setTag(holder);
		}
		else {
			holder = (ExamHolder) convertView.getTag();
		}
		bindItem(holder, getItem(position));
		return convertView;
	}

	private void bindItem(ExamHolder holder, Detail detail) {
		// Detail fields map by role rather than by name: code is the title, kind is the user line
		// and text is the course number.
		holder.title.setText(detail.getCode());
		holder.user.setText(detail.getKind());
		holder.courseNum.setText(detail.getText());
		// 考场信息。
		if (StringUtils.isBlank(detail.getEnd())) {
			// Visibility is set in both branches because a recycled row may still carry the other
			// state from an earlier item. A blank end value hides the room number, seat and school
			// together, and their old text stays behind the hidden block.
			holder.placeLayout.setVisibility(View.GONE);
		}
		else {
			holder.placeLayout.setVisibility(View.VISIBLE);
			holder.roomNum.setText(detail.getEnd());
			holder.chairNum.setText(detail.getPlace());
			holder.school.setText(detail.getOwner());
		}
		// 日期信息。
		if (StringUtils.isBlank(detail.getStart())) {
			// The start value gates the date block. The note is written to form only in the else
			// branch, so a blank start leaves form holding whatever text it had before.
			holder.dateLayout.setVisibility(View.GONE);
		}
		else {
			holder.dateLayout.setVisibility(View.VISIBLE);
			holder.date.setText(detail.getStart());
			holder.form.setText(detail.getNote());
		}
	}

	private void findViews(View convertView, ExamHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.user = (TextView) convertView.findViewById(R.id.tv_user);
		holder.courseNum = (TextView) convertView.findViewById(R.id.tv_course_num);
		holder.form = (TextView) convertView.findViewById(R.id.tv_form);
		holder.placeLayout = (LinearLayout) convertView.findViewById(R.id.ll_place);
		holder.roomNum = (TextView) convertView.findViewById(R.id.tv_room_num);
		holder.chairNum = (TextView) convertView.findViewById(R.id.tv_chair_num);
		holder.school = (TextView) convertView.findViewById(R.id.tv_school);
		holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.ll_date);
		holder.date = (TextView) convertView.findViewById(R.id.tv_date);
	}

	class ExamHolder {
		TextView title;
		TextView user;
		TextView courseNum;
		TextView form;
		LinearLayout placeLayout;
		TextView roomNum;
		TextView chairNum;
		TextView school;
		LinearLayout dateLayout;
		TextView date;
	}
}
