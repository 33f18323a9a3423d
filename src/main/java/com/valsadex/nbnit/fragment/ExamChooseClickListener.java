/*
 * Opens the make-up exam term picker when the exam page's state layout is tapped, inside the enter
 * and exit tracing calls placed around each click.
 */
package com.valsadex.nbnit.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExamChooseClickListener implements View.OnClickListener {
    final ExamFragment f;

    ExamChooseClickListener(ExamFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        f.showTermPicker();
        NBSEventTraceEngine.onClickEventExit();
    }
}
