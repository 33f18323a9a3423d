/*
 * Turns each Course into a row of labelled texts. The day number indexes a string of seven weekday
 * characters, and the first and last period give the period span. Up to two week ranges and an
 * odd/even marker are joined into one week line. An extra line appears only when a special time is
 * set. Rows are reused through a holder in the view tag.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.model.Course;
import com.valsadex.nbnit.util.StringUtils;

/**
 * One course per row: name, teacher, room, day and periods, weeks, and the extra time and place
 * when the course has them.
 */
public class SimpleAdapter extends BaseListAdapter<Course> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder holder;
        // Untagged views are inflated fresh, so the holder cast only sees this adapter's tags.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater(parent.getContext())
                    .inflate(R.layout.list_item_simple, null);
            holder = new SimpleViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.teacherView = (TextView) convertView.findViewById(R.id.tv_teacher);
            holder.roomView = (TextView) convertView.findViewById(R.id.tv_room);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.weekView = (TextView) convertView.findViewById(R.id.tv_week);
            holder.extraView = (TextView) convertView.findViewById(R.id.tv_extra);
            convertView.setTag(holder);
        } else {
            holder = (SimpleViewHolder) convertView.getTag();
        }

        Course course = items.get(position);
        int[] periods = course.getPeriods();
        holder.titleView.setText(course.getName());
        holder.teacherView.setText("教师：" + course.getTeacher());
        holder.roomView.setText("地点：" + course.getRoom());
        // getWeek() must be 1 to 7, since it indexes the seven characters, and periods must not be
        // empty. For example, week 3 with periods {5, 6, 7} gives the third character and 第5-7节.
        holder.timeView.setText("时间：周" + "一二三四五六日".charAt(course.getWeek() - 1)
                + "第" + periods[0] + "-" + periods[periods.length - 1] + "节");
        // A merged course has a second week range; weekFrom2 is 0 when there is none.
        String weeks = "周次：第" + course.getWeekFrom() + "-" + course.getWeekTo() + "周";
        if (course.getWeekFrom2() != 0) {
            weeks += "，第" + course.getWeekFrom2() + "-" + course.getWeekTo2() + "周";
        }
        if (!StringUtils.isBlank(course.getOddOrEven())) {
            weeks += "（" + course.getOddOrEven() + "周）";
        }
        holder.weekView.setText(weeks);
        // The extra line is hidden for a blank special time and made visible otherwise, so a
        // reused row never shows the previous course's extra text.
        if (StringUtils.isBlank(course.getSpecialTime())) {
            holder.extraView.setVisibility(View.GONE);
        } else {
            holder.extraView.setVisibility(View.VISIBLE);
            holder.extraView.setText(course.getSpecialTime() + " " + course.getSpecialRoom());
        }
        return convertView;
    }

    class SimpleViewHolder {
        TextView titleView;
        TextView teacherView;
        TextView roomView;
        TextView timeView;
        TextView weekView;
        TextView extraView;
    }
}
