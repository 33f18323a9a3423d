/*
 * Shows notices with their title, issuing unit and time span, and marks a notice as new with an
 * icon when it was published on the current day. Rows are reused through a holder in the view tag.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model.Notice;
import com.valsadex.nbnit.util.DateUtils;

public class NoticeAdapter extends BaseListAdapter<Notice> {

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		NoticeHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_jw_notice, null);
			holder = new NoticeHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_tip);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.publisher = (TextView) convertView.findViewById(R.id.tv_publish_name);
			holder.term = (TextView) convertView.findViewById(R.id.tv_term);
			convertView.setTag(holder);
		}
		else {
			holder = (NoticeHolder) convertView.getTag();
		}
		// Reads the base class's items list directly instead of going through getItem.
		Notice notice = items.get(position);
		holder.title.setText(notice.getTitle());
		holder.publisher.setText(notice.getUnit());
		holder.term.setText(notice.getTimeSpan());
		// 只有新公告才显示提示。
		if (DateUtils.formatMillisChinese(System.currentTimeMillis()).equals(DateUtils.formatDateChinese(notice.getPublishDate()))) {
			holder.icon.setVisibility(View.VISIBLE);
		}
		else {
			holder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}

	class NoticeHolder {
		ImageView icon;
		TextView title;
		TextView publisher;
		TextView term;
	}
}
