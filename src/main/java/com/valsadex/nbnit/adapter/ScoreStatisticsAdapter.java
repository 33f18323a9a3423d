/*
 * Shows score statistics from Score items, treating the first item as a header whose name fills a
 * summary line and every later item as a detail row. Detail rows take their columns from the
 * listening, reading, writing and composite fields of Score. Rows are reused through a holder in
 * the view tag.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model.Score;

public class ScoreStatisticsAdapter extends BaseListAdapter<Score> {

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ScoreStatisticsHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_jw_score_statistics, null);
			holder = new ScoreStatisticsHolder();
			findViews(convertView, holder);
			convertView.setTag(holder);
		}
		else {
			holder = (ScoreStatisticsHolder) convertView.getTag();
		}
		bindItem(holder, getItem(position), position);
		return convertView;
	}

	private void bindItem(ScoreStatisticsHolder holder, Score score, int position) {
		// Position 0 shows only the header, and every other position shows only the detail block.
		// Both layouts are set each time because a recycled view can move between the two roles.
		if (position == 0) {
			// 填充头信息。
			holder.headLayout.setVisibility(View.VISIBLE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.headInfo.setText(score.getName());
		}
		else {
			// 填充详细信息。
			holder.headLayout.setVisibility(View.GONE);
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.title.setText(score.getName());
			// Listening fills goal, reading fills gain, writing fills fail and composite fills
			// need.
			holder.goal.setText(score.getListening());
			holder.gain.setText(score.getReading());
			holder.fail.setText(score.getWriting());
			holder.need.setText(score.getComposite());
		}
	}

	private void findViews(View convertView, ScoreStatisticsHolder holder) {
		holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
		holder.title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.goal = (TextView) convertView.findViewById(R.id.tv_goal);
		holder.gain = (TextView) convertView.findViewById(R.id.tv_gain);
		holder.fail = (TextView) convertView.findViewById(R.id.tv_fail);
		holder.need = (TextView) convertView.findViewById(R.id.tv_need);
		holder.headLayout = (LinearLayout) convertView.findViewById(R.id.ll_head);
		holder.headInfo = (TextView) convertView.findViewById(R.id.tv_head_info);
	}

	class ScoreStatisticsHolder {
		LinearLayout detailLayout;
		LinearLayout headLayout;
		TextView title;
		TextView goal;
		TextView gain;
		TextView fail;
		TextView need;
		TextView headInfo;
	}
}
