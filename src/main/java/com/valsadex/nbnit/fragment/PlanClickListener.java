/*
 * Set on the plan list's state layout, so a tap anywhere on it opens the term picker.
 */
package com.valsadex.nbnit.fragment;

import android.view.View;

class PlanClickListener implements View.OnClickListener {
    final PlanListFragment fragment;

    PlanClickListener(PlanListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showTermWheel();
    }
}
