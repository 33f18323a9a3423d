/*
 * Shows level exam results from Score items: the name, total score and term always, and the ticket
 * number, exam date and per-section breakdown only when their data is present. Rows are reused
 * through a holder in the view tag. Each optional part is switched both on and off in bindItem, so
 * a recycled row does not keep the previous item's state.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model.Score;
import com.valsadex.nbnit.util.StringUtils;

public class ScoreLevelAdapter extends BaseListAdapter<Score> {

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ScoreLevelHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_jw_score_level, null);
			holder = new ScoreLevelHolder();
			findViews(convertView, holder);
			convertView.setTag(holder);
		}
		else {
			holder = (ScoreLevelHolder) convertView.getTag();
		}
		bindItem(holder, getItem(position));
		return convertView;
	}

	private void bindItem(ScoreLevelHolder holder, Score item) {
		holder.title.setText(item.getName());
		holder.score.setText(item.getScore());
		holder.term.setText(item.getTerm());
		// 准考证信息。
		if (StringUtils.isBlank(item.getCredentials())) {
			// INVISIBLE rather than GONE keeps the space of the ticket label and number, so rows
			// with and without a ticket stay aligned.
			holder.preId.setVisibility(View.INVISIBLE);
			holder.id.setVisibility(View.INVISIBLE);
		}
		else {
			holder.preId.setVisibility(View.VISIBLE);
			holder.id.setVisibility(View.VISIBLE);
			holder.id.setText(item.getCredentials());
		}
		// 考试日期信息。
		if (StringUtils.isBlank(item.getDate())) {
			// The date and its icon follow the same rule and also keep their space when the date
			// is blank.
			holder.date.setVisibility(View.INVISIBLE);
			holder.dateIcon.setVisibility(View.INVISIBLE);
		}
		else {
			holder.date.setVisibility(View.VISIBLE);
			holder.dateIcon.setVisibility(View.VISIBLE);
			holder.date.setText(item.getDate());
		}
		// 分数细节信息。
		if (StringUtils.isBlank(item.getListening())
				|| StringUtils.isBlank(item.getWriting())
				|| StringUtils.isBlank(item.getReading())) {
			// The breakdown appears only when listening, writing and reading are all non-blank;
			// composite is not checked. For example, listening and writing present with reading
			// blank hides the whole block.
			holder.detailLayout.setVisibility(View.GONE);
		}
		else {
			holder.detailLayout.setVisibility(View.VISIBLE);
			// Reading goes to yd and writing to xz, in a different order from the check above.
			holder.tl.setText(item.getListening());
			holder.yd.setText(item.getReading());
			holder.xz.setText(item.getWriting());
			holder.zh.setText(item.getComposite());
		}
	}

	private void findViews(View convertView, ScoreLevelHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.score = (TextView) convertView.findViewById(R.id.tv_score);
		holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
		holder.tl = (TextView) convertView.findViewById(R.id.tv_tl);
		holder.yd = (TextView) convertView.findViewById(R.id.tv_yd);
		holder.xz = (TextView) convertView.findViewById(R.id.tv_xz);
		holder.zh = (TextView) convertView.findViewById(R.id.tv_zh);
		holder.term = (TextView) convertView.findViewById(R.id.tv_term);
		holder.dateIcon = (ImageView) convertView.findViewById(R.id.iv_date);
		holder.date = (TextView) convertView.findViewById(R.id.tv_date);
		holder.preId = (TextView) convertView.findViewById(R.id.tv_pre_id);
		holder.id = (TextView) convertView.findViewById(R.id.tv_id);
	}

	class ScoreLevelHolder {
		TextView title;
		TextView score;
		LinearLayout detailLayout;
		TextView tl;
		TextView yd;
		TextView xz;
		TextView zh;
		TextView term;
		TextView date;
		ImageView dateIcon;
		TextView preId;
		TextView id;
	}
}
