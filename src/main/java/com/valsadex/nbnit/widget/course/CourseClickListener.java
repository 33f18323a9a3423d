/*
 * Click handler for a course block that passes the CoursePair it was built with to the owning
 * layout's listener, if one is set, between the trace engine's enter and exit calls.
 */
package com.valsadex.nbnit.widget.course;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valsadex.nbnit.model.CoursePair;

class CourseClickListener implements View.OnClickListener{

    /**
     * 本课程所属的CoursePair
     */
    CoursePair coursePair;
    CourseLayout layout;
    CourseClickListener(CourseLayout layout,CoursePair coursePair)
    {
        this.layout = layout;
        this.coursePair = coursePair;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The listener is read when the click happens, so one registered after binding still
        // receives clicks.
        if(layout.listener!=null){
            layout.listener.onCourseSelected(coursePair);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
