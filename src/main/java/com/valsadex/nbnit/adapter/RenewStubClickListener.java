/*
 * Click listener that only calls the trace engine's click enter and exit hooks and does nothing
 * between them.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RenewStubClickListener implements View.OnClickListener {
    final BorrowAdapter adapter;

    RenewStubClickListener(BorrowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
