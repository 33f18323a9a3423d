package com.valsadex.nbnit.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.base.BaseActivity;
import com.valsadex.nbnit.cache.ObjectFileStore;
import com.valsadex.nbnit.callback.CourseListener;
import com.valsadex.nbnit.model.CoursePair;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.util.StringUtils;
import com.valsadex.nbnit.widget.EmptyLayout;
import com.valsadex.nbnit.widget.course.CourseLayout;
import com.valsadex.nbnit.widget.wheelview.WheelPicker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the course table for one school year and semester. It reads a file cache when possible,
 * otherwise it does a plain page fetch or a form post.
 */
@NBSInstrumented
public class JwCourseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
                                                              CourseListener, TraceFieldInterface {

    SwipeRefreshLayout refreshLayout;

    boolean initialLoad = true;

    protected EmptyLayout emptyLayout;

    private String[] actionItems;

    int week;
    ArrayList<CoursePair> courses;
    ArrayList<String> yearList; // Available school year list
    ArrayList<ArrayList<String>> termList; // course term (semester) list for each year
    String savedYear, savedSemester;
    String schoolYear;
    String semester;
    String yearsCacheKey, courseCacheKey;

    String viewState;
    CourseLayout courseLayout;
    FormCallback viewStateCallback;
    FormCallback courseCallback;

    /**
     * Get cache key for course API
     *
     * @return Course cache key
     */
    final String getCourseCacheKey() {
        // Example: studentId "123", year "2015-2016" and semester "1" give
        // "course_123_2015-2016_1". Each year and semester gets its own cache file.
        return "course_" + GlobalState.studentId + "_" + schoolYear + "_" + semester;
    }

    private WheelPicker termPicker;

    /**
     * Layout resource ID of the current activity
     *
     * @return Layout resource ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_jw_course;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);

        courses = new ArrayList<>();
        week = 1;

        //Cache key for course API
        yearsCacheKey = "course_years_" + GlobalState.studentId;
        // This key names the stored view state in preferences, not a course file.
        // getCourseCacheKey adds year and semester.
        courseCacheKey = "course_" + GlobalState.studentId;

        /*
         * View state required by POST form to retrieve course table
         */
        viewState = NitApp.storage.getString(courseCacheKey, "");


        /*
         * The *current* school year and semester
         * To distinguish from `schoolYear` or `semester` in this class
         * These values will be used to determine whether an HTTP POST request to retrieve courses must be performed
         * Or just a simple fetch will work.
         */
        schoolYear = NitApp.storage.getString("key_course_current_xn", "");
        // savedYear and savedSemester keep the startup values. loadCourses compares against them
        // to choose between a fetch and a post.
        savedYear = schoolYear;

        semester = NitApp.storage.getString("key_course_current_xq", "");
        savedSemester = semester;

        /*
         * School year and course term (semester) list
         */
        yearList = (ArrayList<String>) ObjectFileStore.loadObject(
                GlobalState.cacheDirs.first, yearsCacheKey);

        termList = new ArrayList<>();
        // Every year gets the same two terms, "1" and "2". A null year list gives an empty term
        // list.
        for (int i = 0; i < (yearList != null ? yearList.size() : 0); i++) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add("1");
            strings.add("2");
            termList.add(strings);
        }

        /*
         * Initialize FormCallback objects for course API
         */
        viewStateCallback = new CourseViewStateCallback(this);
        courseCallback = new CourseLoadCallback(this);

        setupActionBar();
    }

    @Override
    public void initViews() {
        super.initViews();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        refreshLayout.setOnRefreshListener(this);

        emptyLayout = (EmptyLayout) findViewById(R.id.emptylayout);
        emptyLayout.setNoDataContent("当前学期无课程安排");
        emptyLayout.setOnLayoutClickListener(new CourseEmptyClickListener(this));

        courseLayout = (CourseLayout) findViewById(R.id.courses);
        courseLayout.setListener(this);
        courseLayout.bindCourses(courses, week);

        // The picker needs a year list and a non-blank semester because showTermPicker parses the
        // semester as a number.
        if (yearList != null && !StringUtils.isBlank(semester)) {
            showTermPicker();
        }


        reloadCourses(false);
    }

    /**
     * Customize action bar
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.action_list,
                R.layout.menu_course);
        actionItems = getResources().getStringArray(R.array.action_list);

        navListener = new CourseNavigationListener(this);

        actionBar.setListNavigationCallbacks(adapter, navListener);
    }

    private ActionBar.OnNavigationListener navListener;

    /**
     * Setup course term picker
     */
    final void showTermPicker() {
        termPicker = new WheelPicker(this);
        termPicker.setPicker(yearList, termList, true);
        termPicker.setTitle("请选择");
        termPicker.setCyclic(false, false, true);
        // Year index 0 is preselected and semester "1" maps to option 0. A non-numeric semester
        // throws NumberFormatException.
        termPicker.setSelectOptions(0, Integer.parseInt(semester) - 1);

        // Called when the user has selected an item in course term picker
        termPicker.setOnOptionsSelectListener(new CourseTermSelectListener(this));
    }

    /**
     * Load courses for current `schoolYear` and `semester`
     * <p/>
     * A plain page fetch is enough when they equal the saved school year and semester;
     * otherwise the course form is posted with the cached view state.
     */
    private void loadCourses() {
        if (schoolYear.equals(savedYear) && semester.equals(savedSemester)) { // Saved school year and semester
            RequestApi.fetchCoursePage(this, courseCallback);
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Postback fields naming the year field as the event source. The post only works with
            // the cached view state.
            params.put("__EVENTTARGET", "xnd");
            params.put("__EVENTARGUMENT", "");
            params.put("__VIEWSTATE", viewState);
            params.put("xnd", schoolYear);
            params.put("xqd", semester);

            RequestApi.postCourseForm(this, params, courseCallback);
        }
    }

    /**
     * Fetch courses
     *
     * @param viaRefresh true to always request courses from the server,
     *                   false to use the cache when it is available
     */
    void reloadCourses(boolean viaRefresh) {
        showRefreshing();

        // A previous no-data screen switches to loading. Other error states are left unchanged.
        if (emptyLayout.getVisibility() == View.VISIBLE && emptyLayout.getErrorState() == EmptyLayout.NODATA) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }

        if (viaRefresh) {
            loadCourses();
        } else {
            if (StringUtils.isBlank(viewState)) {
                // Not available in cache
                // but `schoolYear` and `semester` is already fetched from SharedPreferences
                // so we could just call the course page to set the view state
                RequestApi.fetchCoursePage(this, viewStateCallback);
            } else {
                if (ObjectFileStore.fileExists(GlobalState.cacheDirs.first,
                        getCourseCacheKey())) {
                    // Cache is available
                    courses = (ArrayList<CoursePair>) ObjectFileStore
                            .loadObject(GlobalState.cacheDirs.first,
                                    getCourseCacheKey());
                    courseLayout.bindCourses(courses, week);
                    hideRefreshing();

                    // A null or empty cached list shows the no-data layout.
                    if (courses == null || courses.size() == 0) {
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else {
                        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                } else {
                    // Request courses for current `schoolYear` and `semester`
                    // because cache is not available
                    loadCourses();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_jw_course, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_jw_course) {
            // Term changes are blocked while the empty layout shows a load in progress.
            if (emptyLayout.getVisibility() == View.VISIBLE && emptyLayout.getErrorState() == EmptyLayout.NETWORK_LOADING) {
                showToast("请稍候");
            } else if (termPicker != null) {
                termPicker.show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always goes to the server and never reads the file cache.
        loadCourses();
    }

    /**
     * Show swipe-to-refresh component
     */
    protected void showRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            // Swipe is disabled during loading so a second pull cannot start a parallel request.
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * Hide swipe-to-refresh component
     */
    protected void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onCourseSelected(CoursePair course) {
        Bundle bundle = new Bundle();
        // CoursePair must be Serializable to travel in the bundle under this key.
        bundle.putSerializable("key_simple_jump", course);

        Navigator.openJwCourseDetail(this, bundle);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The tracing hook runs before the superclass call. The same order is used in the other
        // lifecycle overrides.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

}
