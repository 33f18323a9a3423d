/*
 * Set on the score list's state layout in type 3 mode, so a tap opens the year and term picker.
 */
package com.valsadex.nbnit.fragment;

import android.view.View;

class ScoreClickListener implements View.OnClickListener {
    final ScoreListFragment fragment;

    ScoreClickListener(ScoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showYearTermWheel();
    }
}
