/*
 * Click handler for MainFragment's empty-layout overlay. It opens the secondary login screen and
 * wraps the navigation in paired NBSEventTraceEngine enter and exit calls.
 */
package com.valsadex.nbnit.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valsadex.nbnit.util.Navigator;

class RetryClickListener implements View.OnClickListener {
    final MainFragment owner;

    RetryClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Navigator.openLoginSecondary(owner.getActivity());
        NBSEventTraceEngine.onClickEventExit();
    }
}
