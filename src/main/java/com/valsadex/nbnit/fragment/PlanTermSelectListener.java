/*
 * Receives the term wheel's pick. Only the first index is used: it is looked up in termNames to
 * set selectedTerm before onTermChanged starts the load.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.widget.wheelview.WheelPicker;

class PlanTermSelectListener implements WheelPicker.WheelPickListener {
    final PlanListFragment fragment;

    PlanTermSelectListener(PlanListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int firstIndex, int secondIndex, int thirdIndex) {
        fragment.selectedTerm = fragment.termNames.get(firstIndex);
        fragment.onTermChanged();
    }
}
