package com.valsadex.nbnit.ui;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.cache.ObjectFileStore;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.HtmlParser;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Handles the first course-table page: stores its view state, the current year and term and the
 * year list, builds the term picker, then shows the page's courses like CourseLoadCallback.
 */
class CourseViewStateCallback extends FormCallback {
    final JwCourseActivity activity;

    CourseViewStateCallback(JwCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e) {
        // Errors are handled the same way as later course loads.
        activity.courseCallback.onError(call, e);
    }

    @Override
    public void onResponse(String html, String finalUrl, String requestedUrl, int code) {
        activity.viewState = HtmlParser.getViewState(html);
        // The view state is saved under courseCacheKey so that later requests of this page can use
        // it.
        NitApp.storage.setString(activity.courseCacheKey, activity.viewState);
        // The years come first, the current one at the top; the selected term is the last element.
        ArrayList<String> years = HtmlParser.parseTermOptions(html);
        // With one element or none there is nothing to pick. The term picker and the saved year
        // and term are then left as they were, and the courses are still shown.
        if (years.size() > 1) {
            // For example, [2015-2016, 2014-2015, 1] gives term "1", year 2015-2016 and a two-year
            // list.
            activity.semester = years.remove(years.size() - 1);
            activity.schoolYear = years.get(0);
            activity.savedYear = activity.schoolYear;
            activity.savedSemester = activity.semester;
            NitApp.storage.setString("key_course_current_xn", activity.schoolYear);
            NitApp.storage.setString("key_course_current_xq", activity.semester);
            activity.yearList = years;
            activity.termList = new ArrayList<>();
            // Every year offers terms "1" and "2", one list per year at the same index as in
            // yearList.
            for (int i = 0; i < years.size(); i++) {
                ArrayList<String> strings = new ArrayList<>();
                strings.add("1");
                strings.add("2");
                activity.termList.add(strings);
            }
            ObjectFileStore.saveObject(years, GlobalState.cacheDirs.first, activity.yearsCacheKey);
            activity.showTermPicker();
        }
        activity.courseCallback.onResponse(html, finalUrl, requestedUrl, code);
    }
}
