/*
 * Applies a year and term picked in the wheel picker to ExamFragment and reloads the make-up list.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.util.StringUtils;
import com.valsadex.nbnit.widget.EmptyLayout;
import com.valsadex.nbnit.widget.wheelview.WheelPicker;

class ExamTermPickListener implements WheelPicker.WheelPickListener {
    final ExamFragment f;

    ExamTermPickListener(ExamFragment f) {
        this.f = f;
    }

    @Override
    public void onSelected(int firstIndex, int secondIndex, int thirdIndex) {
        f.selectedYear = f.years.get(firstIndex);
        f.selectedTerm = f.terms.get(firstIndex).get(secondIndex);
        // Index 0 in both wheels, the first year with term "1", is marked as the default term.
        if (firstIndex == 0 && secondIndex == 0) {
            f.isDefaultTerm = true;
        } else {
            f.isDefaultTerm = false;
        }
        f.stateLayout.setNoDataContent("该学期无补考安排");
        // Without a view state the first page is fetched again through makeUpCallback while the
        // loading state is shown. Otherwise a normal reload runs.
        if (StringUtils.isBlank(f.viewState)) {
            f.loadStage = 1;
            f.stateLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            RequestApi.fetchMakeUpExamPage(f.getActivity(), f.makeUpCallback);
        } else {
            f.loadData(true, true);
        }
    }
}
