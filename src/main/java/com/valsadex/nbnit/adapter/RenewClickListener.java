/*
 * Forwards a renew button click to the adapter's callback, passing the row view and position
 * captured when the row was bound, and wraps that work in the trace engine's enter and exit calls.
 */
package com.valsadex.nbnit.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RenewClickListener implements View.OnClickListener {
    final BorrowAdapter adapter;
    final View rowView;
    final int position;

    RenewClickListener(BorrowAdapter adapter, View rowView, int position) {
        this.adapter = adapter;
        this.rowView = rowView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The callback is read at click time and skipped while it is null.
        if (adapter.callback != null) {
            adapter.callback.onItemActionClick(rowView, position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
