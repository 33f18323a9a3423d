/*
 * Turns a wheel pick into a year and a term. firstIndex selects both the year and its term list,
 * secondIndex selects the term within that list, and thirdIndex is unused. The state layout is
 * hidden only when onYearTermChosen reports that a load started.
 */
package com.valsadex.nbnit.fragment;

import android.view.View;

import com.valsadex.nbnit.widget.wheelview.WheelPicker;

class ScoreYearTermSelectListener implements WheelPicker.WheelPickListener {
    final ScoreListFragment fragment;

    ScoreYearTermSelectListener(ScoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int firstIndex, int secondIndex, int thirdIndex) {
        String year = fragment.years.get(firstIndex);
        String term = fragment.terms.get(firstIndex).get(secondIndex);

        if(fragment.onYearTermChosen(year, term)){
            fragment.stateLayout.setVisibility(View.GONE);
        }
    }
}
