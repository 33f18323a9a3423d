/*
 * A text view that draws one course as a coloured timetable block, showing the name and room as
 * "name@room" in centered white text at size 12. The constructor copies the course's first and
 * last period and its weekday into fields. A parent layout reads those fields through the getters
 * to place the block, and the setters can change the placement after binding.
 */
package com.valsadex.nbnit.widget.course;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.valsadex.nbnit.model.Course;

/**
 * 封装每个课程信息的View，每个CourseBlock对应一个Course
 */
public class CourseBlockView extends TextView {

    /**
     * 本课程块的课程信息
     */
    private Course courseInfo;
    /**
     * 本course从第几行开始（相对布局，顶端是第一行）
     */
    private int startSection;
    /**
     * 本course的结束行定位
     */
    private int endSection;
    /**
     * 本课是周几
     */
    private int week;

    /**
     * 该课程块的背景资源id
     */
    private int backgroundRes;

    public CourseBlockView(Context context, Course info, int backgroundRes) {
        super(context);
        bind(info, backgroundRes);
    }

    private void bind(Course info, int backgroundRes) {
        this.courseInfo = info;
        this.backgroundRes = backgroundRes;
        this.setBackgroundResource(backgroundRes);

        // The first and last entries form the span, so periods {3, 4} give sections 3 through 4;
        // an empty array throws ArrayIndexOutOfBoundsException.
        final int[] periods = info.getPeriods();
        this.startSection = periods[0];
        this.endSection = periods[periods.length - 1];
        this.week = info.getWeek();

        // A course named A in room B shows as "A@B".
        StringBuilder sb = new StringBuilder(info.getName())
                .append("@").append(info.getRoom());
        this.setText(sb.toString());
        this.setTextColor(Color.WHITE);
        this.setTextSize(12.0F);
        this.setGravity(Gravity.CENTER);
    }

    public int getStartSection() {
        return startSection;
    }

    public void setStartSection(int startSection) {
        this.startSection = startSection;
    }

    public int getEndSection() {
        return endSection;
    }

    public void setEndSection(int endSection) {
        this.endSection = endSection;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
