/*
 * Lays out a weekly timetable of 7 day columns and 12 section rows, with one CourseBlockView child
 * per course. bindCourses replaces all children, picks which course of each pair to show, greys it
 * out when it does not fall in the given week, and attaches a click listener that reports the
 * pair. The size is fixed at construction from the screen width and a 700dp height. onLayout
 * divides that size into cells and places each child by its weekday and section span.
 */
package com.valsadex.nbnit.widget.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.callback.CourseListener;
import com.valsadex.nbnit.model.Course;
import com.valsadex.nbnit.model.CoursePair;
import com.valsadex.nbnit.util.NetworkUtil;
import com.valsadex.nbnit.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseLayout extends ViewGroup {

    private Context context;

    /**
     * 课程表的宽度
     */
    private int contentWidth;

    /**
     * 课程表的高度
     */
    private int contentHeight;

    /**
     * 每个课程单元的宽度
     */
    private int cellWidth;

    /**
     * 每个课程单元的高度
     */
    private int cellHeight;

    /**
     * 课程背景颜色
     */
    private int[] courseResIds = new int[]{
            R.drawable.kb1,
            R.drawable.kb2,
            R.drawable.kb3,
            R.drawable.kb4,
            R.drawable.kb5,
            R.drawable.kb6,
            R.drawable.kb7,
            R.drawable.kb8,
            R.drawable.kb9,
            R.drawable.kb10,
            R.drawable.kb11,
            R.drawable.kb12,
            R.drawable.kb13
    };

    private List<CourseBlockView> courseViews = new ArrayList<CourseBlockView>();

    /**
     * 课程表总共有几节课
     */
    private int sectionCount = 12;
    /**
     * 课程表一周的天数
     */
    private int weekCount = 7;

    CourseListener listener;

    /**
     * 课程单元的间距
     */
    private int contentHPadding = 2;
    private int contentVPadding = 2;

    public CourseLayout(Context context) {
        super(context);
        init(context);
    }

    public CourseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The width is the screen width minus 30dp, and the height is a fixed 700dp, whatever the
        // parent offers.
        contentWidth = NetworkUtil.getScreenWidth(context) - NetworkUtil.dpToPx(context, 30.0F);
        contentHeight = NetworkUtil.dpToPx(context, 700.0F);
        contentHPadding = NetworkUtil.dpToPx(context, 2.0F);
        contentVPadding = NetworkUtil.dpToPx(context, 2.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the layout always reports the size computed in init.
        setMeasuredDimension(contentWidth, contentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each cell row leaves one padding gap; with 1400px height and 4px padding, (1400 - 48) /
        // 12 = 112 by integer division.
        cellHeight = (getMeasuredHeight() - (contentVPadding * sectionCount)) / sectionCount;
        cellWidth = (getMeasuredWidth() - (contentHPadding * weekCount)) / weekCount;

        courseViews.clear();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast requires every child to be a CourseBlockView; any other view type throws
            // ClassCastException.
            CourseBlockView child = (CourseBlockView) getChildAt(i);
            courseViews.add(child);
            final int week = child.getWeek();
            final int startSec = child.getStartSection();
            final int endSec = child.getEndSection();
            // Week is 1-based and one padding precedes each column; with cellWidth 100, padding 4
            // and week 3, cl = 200 + 12 = 212.
            int cl = (cellWidth * (week - 1)) + week * contentHPadding;
            int cr = cl + cellWidth;
            int ct = cellHeight * (startSec - 1) + contentVPadding * startSec;
            // A block spans its cells plus the gaps between them; with startSec 3, endSec 4,
            // cellHeight 112 and padding 4, ct = 236 and cb = 236 + 224 + 4 = 464.
            int cb = ct + cellHeight * (endSec - startSec + 1) + contentVPadding * (endSec - startSec);
            child.layout(cl, ct, cr, cb);
        }
    }

    public void setListener(CourseListener listener) {
        this.listener = listener;
    }

    public void bindCourses(List<CoursePair> courses, int weekNumber) {
        removeAllViews();
        for (CoursePair coursePair : courses) {
            // A background is picked at random on every bind, so colours change each time courses
            // are rebound.
            int resId = courseResIds[(int) (Math.random() * courseResIds.length)];
            Course info = null;
            if (coursePair.getSecond() == null) {
                info = coursePair.getFirst();
                if (!StringUtils.isBlank(info.getOddOrEven())) {
                    String oddOrEven = info.getOddOrEven();
                    // The value "单" selects parity 1 (odd weeks); any other non-blank value
                    // selects even weeks.
                    int parity = "单".equals(oddOrEven) ? 1 : 0;
                    if (!(weekNumber % 2 == parity)) {
                        resId = R.drawable.kb_unable;
                    }
                }
                // The block is greyed only when the week lies outside both ranges; with ranges 1–8
                // and 10–16, week 9 is greyed and week 12 is not.
                if (!(info.getWeekFrom() <= weekNumber && info.getWeekTo() >= weekNumber)) {
                    if (!(info.getWeekFrom2() <= weekNumber && info.getWeekTo2() >= weekNumber)) {
                        resId = R.drawable.kb_unable;
                    }
                }
            } else {
                // For a pair, the first course wins if available, then the second; if neither is
                // available, the first is shown greyed.
                if (isAvailable(coursePair.getFirst(), weekNumber)) {
                    info = coursePair.getFirst();
                } else if (isAvailable(coursePair.getSecond(), weekNumber)) {
                    info = coursePair.getSecond();
                } else {
                    info = coursePair.getFirst();
                    resId = R.drawable.kb_unable;
                }
            }
            CourseBlockView child = new CourseBlockView(context, info, resId);
            // The listener receives the whole pair, not only the course that is displayed.
            child.setOnClickListener(new CourseClickListener(this, coursePair));
            addView(child);
        }
    }

    /**
     * The week must be in [weekFrom, weekTo] inclusive and match the odd or even marker if one is
     * set; only the first range is checked here. For example, weeks 1–16 with "单" give false for
     * week 4.
     */
    private boolean isAvailable(Course course, int weekIndex) {
        boolean enable = false;
        if (course.getWeekFrom() <= weekIndex && weekIndex <= course.getWeekTo()) {
            enable = true;
        }
        if (!StringUtils.isBlank(course.getOddOrEven())) {
            String oddOrEven = course.getOddOrEven();
            int parity = "单".equals(oddOrEven) ? 1 : 0;
            // The parity check can only turn an in-range result off, never turn an out-of-range
            // one on.
            enable = enable ? weekIndex % 2 == parity : enable;
        }
        return enable;
    }
}
