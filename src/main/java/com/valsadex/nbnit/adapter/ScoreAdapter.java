/*
 * Binds Score items into course score rows whose layout depends on viewMode: mode 0 shows a short
 * summary, and mode 3 shows a full detail row with GPA, makeup score, term, offering unit and
 * remarks. viewMode is read in two places: once when a row is first built, to hide the detail-only
 * views in mode 0, and again on every bind. setViewMode must therefore be called before the list
 * creates rows, because rows built under another mode keep the visibility they were built with.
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

public class ScoreAdapter extends BaseListAdapter<Score> {

	/**
	 * Defaults to 0, the summary layout.
	 */
	int viewMode;

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ScoreHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_item_jw_score, null);
			holder = new ScoreHolder();
			findViews(convertView, holder);
			convertView.setTag(holder);
		}
		else {
			holder = (ScoreHolder) convertView.getTag();
		}
		bindItem(holder, getItem(position));
		return convertView;
	}

	private void bindItem(ScoreHolder holder, Score score) {
		// Any mode other than 0 and 3 binds nothing, so the row keeps its inflated content or the
		// text of the item it last showed.
		switch (viewMode) {
		case 0:
			// 标题、编码、学分、分数、性质、属性。
			holder.title.setText(score.getName());
			holder.code.setText(score.getCode());
			holder.credit.setText(score.getCredit());
			holder.score.setText(score.getScore());
			holder.property.setText(score.getProperty());
			holder.belong.setText(score.getCategory());
			break;
		case 3:
			bindDetailItem(holder, score);
			break;
		default:
			break;
		}
	}

	private void bindDetailItem(ScoreHolder holder, Score score) {
		// 标题。
		holder.title.setText(score.getName());
		// 课程号。
		holder.code.setText(score.getCode());
		// 学分。
		holder.credit.setText(score.getCredit());
		// 绩点。
		holder.gpa.setText(score.getPoint());
		// 分数。
		holder.score.setText(score.getScore());
		// 补考分数。
		if (StringUtils.isBlank(score.getMakeupScore())) {
			// The makeup score and its label are hidden together when the score is blank and shown
			// together otherwise. Both branches set visibility because rows are recycled.
			holder.retake.setVisibility(View.GONE);
			holder.preRetake.setVisibility(View.GONE);
		}
		else {
			holder.retake.setText(score.getMakeupScore());
			holder.retake.setVisibility(View.VISIBLE);
			holder.preRetake.setVisibility(View.VISIBLE);
		}
		// 性质。
		holder.property.setText(score.getProperty());
		// 属性。
		holder.belong.setText(score.getCategory());
		// 修读学期。
		holder.term.setText(score.getTerm());
		// 开课单位。
		holder.college.setText(score.getOffer());
		// 备注和重修类型。
		boolean remarkBlank = StringUtils.isBlank(score.getRemark());
		boolean kindBlank = StringUtils.isBlank(score.getRebuild());
		// The remark block is hidden only when both the remark and the retake kind are blank. If
		// just one is present, the block shows and the missing one reads as the placeholder: a
		// remark with text and a blank retake kind shows that text next to the placeholder.
		if (remarkBlank && kindBlank) {
			holder.remarkLayout.setVisibility(View.GONE);
		}
		else {
			holder.remarkLayout.setVisibility(View.VISIBLE);
			// 填充备注信息。
			if (remarkBlank) {
				holder.remark.setText("无");
			}
			else {
				holder.remark.setText(score.getRemark());
			}
			// 填充重修类型信息。
			if (kindBlank) {
				holder.examKind.setText("无");
			}
			else {
				holder.examKind.setText(score.getRebuild());
			}
		}
		holder.code.setText(score.getCode());
	}

	private void findViews(View convertView, ScoreHolder holder) {
		holder.title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.code = (TextView) convertView.findViewById(R.id.tv_code);
		holder.preCredit = (TextView) convertView.findViewById(R.id.tv_pre_xf);
		holder.credit = (TextView) convertView.findViewById(R.id.tv_xf);
		holder.preGpa = (TextView) convertView.findViewById(R.id.tv_pre_jd);
		holder.gpa = (TextView) convertView.findViewById(R.id.tv_jd);
		holder.preScore = (TextView) convertView.findViewById(R.id.tv_pre_cj);
		holder.score = (TextView) convertView.findViewById(R.id.tv_cj);
		holder.preRetake = (TextView) convertView.findViewById(R.id.tv_pre_bk);
		holder.retake = (TextView) convertView.findViewById(R.id.tv_bk);
		holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.ll_remark);
		holder.remark = (TextView) convertView.findViewById(R.id.tv_remark);
		holder.examKind = (TextView) convertView.findViewById(R.id.tv_cx);
		holder.property = (TextView) convertView.findViewById(R.id.tv_property);
		holder.belong = (TextView) convertView.findViewById(R.id.tv_belong);
		holder.dateIcon = (ImageView) convertView.findViewById(R.id.iv_date);
		holder.term = (TextView) convertView.findViewById(R.id.tv_term);
		holder.college = (TextView) convertView.findViewById(R.id.tv_college);

		// Runs only when a row is inflated, because findViews is not called for recycled rows. In
		// mode 0 it hides the GPA, makeup, remark, college, date icon and term views once, and the
		// mode 0 branch of bindItem never touches them again.
		switch (viewMode) {
		case 0:
			holder.preGpa.setVisibility(View.GONE);
			holder.gpa.setVisibility(View.GONE);
			holder.preRetake.setVisibility(View.GONE);
			holder.retake.setVisibility(View.GONE);
			holder.remarkLayout.setVisibility(View.GONE);
			holder.college.setVisibility(View.GONE);
			holder.dateIcon.setVisibility(View.GONE);
			holder.term.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	class ScoreHolder {
		TextView title;
		TextView code;
		TextView preCredit;
		TextView credit;
		TextView preGpa;
		TextView gpa;
		TextView preScore;
		TextView score;
		TextView preRetake;
		TextView retake;
		LinearLayout remarkLayout;
		TextView remark;
		TextView examKind;
		TextView property;
		TextView belong;
		ImageView dateIcon;
		TextView term;
		TextView college;
	}
}
