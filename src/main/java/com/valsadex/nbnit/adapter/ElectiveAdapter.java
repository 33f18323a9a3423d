/*
 * Shows elective course rows built from Score objects, filling eleven text views per row and
 * hiding the row's two checkboxes. Several generic Score fields carry course data, such as term
 * for the class time and offer for the college.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model.Score;

public class ElectiveAdapter extends BaseListAdapter<Score> {

    @Override
    protected boolean isCheckable() {
        return true;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ElectiveViewHolder holder;
        // Rows lacking a holder tag are inflated and their views looked up once; tagged rows reuse
        // the cached holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater(parent.getContext())
                    .inflate(R.layout.list_item_jw_elective, null);
            holder = new ElectiveViewHolder();
            initViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ElectiveViewHolder) convertView.getTag();
        }

        Score score = getItem(position);
        bindData(holder, score);
        return convertView;
    }

    /**
     * Maps Score fields to views: extra1 to teacher, extra2 to room, extra3 to capacity, extra4 to
     * remaining places, term to time and offer to college.
     */
    private void bindData(ElectiveViewHolder holder, Score score) {
        holder.titleView.setText(score.getName());
        holder.codeView.setText(score.getCode());
        holder.teacherView.setText(score.getExtra1());
        holder.capacityView.setText(score.getExtra3());
        holder.remainView.setText(score.getExtra4());
        holder.creditView.setText(score.getCredit());
        holder.roomView.setText(score.getExtra2());
        holder.timeView.setText(score.getTerm());
        holder.propertyView.setText(score.getProperty());
        holder.categoryView.setText(score.getCategory());
        holder.collegeView.setText(score.getOffer());
        // Both checkboxes are hidden on every bind, so a recycled row never shows them even though
        // the layout declares them.
        holder.courseCheckBox.setVisibility(View.GONE);
        holder.bookCheckBox.setVisibility(View.GONE);
    }

    /**
     * Called only for freshly inflated rows; any id missing from list_item_jw_elective leaves its
     * holder field null.
     */
    private void initViews(View convertView, ElectiveViewHolder holder) {
        holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
        holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
        holder.teacherView = (TextView) convertView.findViewById(R.id.tv_teacher);
        holder.capacityView = (TextView) convertView.findViewById(R.id.tv_capacity);
        holder.remainView = (TextView) convertView.findViewById(R.id.tv_remain);
        holder.creditView = (TextView) convertView.findViewById(R.id.tv_credit);
        holder.roomView = (TextView) convertView.findViewById(R.id.tv_room);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
        holder.propertyView = (TextView) convertView.findViewById(R.id.tv_property);
        holder.categoryView = (TextView) convertView.findViewById(R.id.tv_category);
        holder.collegeView = (TextView) convertView.findViewById(R.id.tv_college);
        holder.courseCheckBox = (CheckBox) convertView.findViewById(R.id.cb_course);
        holder.bookCheckBox = (CheckBox) convertView.findViewById(R.id.cb_book);
    }

    /**
     * Holds the views found by initViews so binding needs no further lookups.
     */
    class ElectiveViewHolder {
        TextView titleView;
        TextView codeView;
        TextView teacherView;
        TextView capacityView;
        TextView remainView;
        TextView creditView;
        TextView roomView;
        TextView timeView;
        TextView propertyView;
        TextView categoryView;
        TextView collegeView;
        CheckBox courseCheckBox;
        CheckBox bookCheckBox;
    }
}
