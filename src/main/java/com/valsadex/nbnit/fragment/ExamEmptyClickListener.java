/*
 * Handles taps on the exam page's state layout when no term picker is in use. It only shows a
 * no-exams toast, and only while the list of years is null or empty.
 */
package com.valsadex.nbnit.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExamEmptyClickListener implements View.OnClickListener {
    final ExamFragment f;

    ExamEmptyClickListener(ExamFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (f.years == null || f.years.size() == 0) {
            f.showToast("暂无考试安排");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
