package com.valsadex.nbnit.ui;

import com.valsadex.nbnit.cache.ObjectFileStore;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.widget.EmptyLayout;

import okhttp3.Call;

/**
 * Parses a course-table page, caches the courses for the term and shows them for the current week.
 */
class CourseLoadCallback extends FormCallback {
    final JwCourseActivity activity;

    CourseLoadCallback(JwCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e) {
        activity.hideRefreshing();
        activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void onResponse(String html, String finalUrl, String requestedUrl, int code) {
        // The refresh indicator stops on every outcome, the 302 case included.
        activity.hideRefreshing();
        // A 302 means the session has expired and the server sent the login page instead.
        if (code == 302) {
            activity.emptyLayout.setErrorType(EmptyLayout.NOT_LOGIN);
            return;
        }
        activity.courses = HtmlParser.parseCourses(html);
        // The courses are saved under the current term's key, so picking this term again can load
        // them without the server.
        ObjectFileStore.saveObject(activity.courses, GlobalState.cacheDirs.first, activity.getCourseCacheKey());
        activity.courseLayout.bindCourses(activity.courses, activity.week);
        // An empty parse shows the no-data state instead of an empty grid.
        activity.emptyLayout.setErrorType(activity.courses.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
    }
}
