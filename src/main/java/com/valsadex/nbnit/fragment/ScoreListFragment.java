/*
 * Lists one of four score queries, chosen by the scoreType argument 0 to 3, each with its own
 * request, HtmlParser method, adapter and cache key. Types 2 and 3 post an ASP.NET form that needs
 * the page's __VIEWSTATE. When no view state is held, the score page is fetched first, and
 * ScoreViewStateCallback stores the view state before the real request. Type 3 loads nothing on
 * create: picking a year and term on the wheel runs onYearTermChosen, which picks the form button
 * and starts the load.
 */
package com.valsadex.nbnit.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.adapter.ScoreAdapter;
import com.valsadex.nbnit.adapter.ScoreLevelAdapter;
import com.valsadex.nbnit.adapter.ScoreStatisticsAdapter;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.Score;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.DateUtils;
import com.valsadex.nbnit.util.FileSaver;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.StringUtils;
import com.valsadex.nbnit.widget.EmptyLayout;
import com.valsadex.nbnit.widget.wheelview.WheelPicker;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreListFragment extends BaseListFragment<Score> {

    /**
     * Parallel lists for the two-column wheel: terms.get(i) holds the term choices shown for
     * years.get(i).
     */
    ArrayList<String> years;
    ArrayList<ArrayList<String>> terms;

    private WheelPicker<String> yearTermWheel;

    /**
     * Read from the fragment arguments in initData; stays 0 when there are none.
     */
    int scoreType;
    String stateKey;
    String viewState;
    FormCallback callback;

    private String selectedYear;

    private String selectedTerm;

    /**
     * Name and pre-encoded value of the submit button sent with a type 3 query; onYearTermChosen
     * sets both.
     */
    private String termButtonValue;

    private String termButtonName;

    @Override
    protected String getCacheKey() {
        // Each type has its own cache key and every key includes the student id; an unknown type gives
        // "".
        String key = "";
        switch (scoreType) {
            case 3:
                key = "score_course_" + GlobalState.studentId + "_" + selectedYear + "_" + selectedTerm;
                break;
            case 2:
                key = "score_statistics_" + GlobalState.studentId;
                break;
            case 1:
                key = "score_level_" + GlobalState.studentId;
                break;
            case 0:
                key = "score_failed_" + GlobalState.studentId;
                break;
        }
        return key;
    }

    @Override
    protected boolean isCacheEnabled() {
        // Type 3 results depend on the chosen year and term and opt out of caching; the other
        // types follow the base class setting.
        if (scoreType == 3) {
            return false;
        } else {
            return super.isCacheEnabled();
        }
    }

    /**
     * Course scores load only once a year and term are picked.
     */
    @Override
    public boolean isRequestOnCreate() {
        return scoreType != 3;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            scoreType = args.getInt("scoreType", 0);
        }

        stateKey = "score_viewstate_" + GlobalState.studentId;
        viewState = NitApp.storage.getString(stateKey, "");
        // Created for every type, but onLoadData uses it only for types 2 and 3.
        callback = new ScoreViewStateCallback(this);

        if (scoreType == 3) {
            years = new ArrayList();
            terms = new ArrayList();
            years = buildYearList();

            // build term data
            for (int i = 0; i < years.size(); i++) {
                // Every year gets the same choices: blank for no term, then "1" and "2".
                ArrayList<String> list = new ArrayList<String>();
                list.add("");
                list.add("1");
                list.add("2");
                terms.add(list);
            }
        }

        if (scoreType == 3) {
            setHasOptionsMenu(true);
        }
    }

    /**
     * 构建年份列表
     */
    private ArrayList<String> buildYearList() {
        ArrayList<String> yearList = new ArrayList<String>();

        // empty entry for no year
        yearList.add("");

        // get current system year
        int currentYear = DateUtils.currentYear();

        // one entry per academic year up to the current year
        int count = currentYear - GlobalState.enrolmentYear;
        // Each entry is built with firstYear++ + "-" + firstYear. Java evaluates left to right, so
        // this gives "E-(E+1)" and leaves firstYear one higher. Example: enrolment year E, current
        // year E+2, month 9. Then count is 2, giving "", "E-(E+1)", "(E+1)-(E+2)", and the month
        // check adds "(E+2)-(E+3)". In month 7 that last entry is left out.
        int firstYear = GlobalState.enrolmentYear;
        for (int i = 0; i < count; i++) {
            yearList.add(firstYear++ + "-" + firstYear);
        }

        // add year due to the month
        if (currentYear == GlobalState.enrolmentYear) {
            // In the enrolment year count is 0, so this one entry is added whatever the month.
            yearList.add(firstYear++ + "-" + firstYear);
        } else {
            if (DateUtils.currentMonth() >= 8) { // another year apart from academic year
                yearList.add(firstYear++ + "-" + firstYear);
            }
        }

        return yearList;
    }

    @Override
    public void onViewCreated(View v) {
        super.onViewCreated(v);

        // hint
        if (scoreType == 0) {
            stateLayout.setNoDataContent("主上学富五车");
        } else if (scoreType == 3) {
            stateLayout.setNoDataContent("请选择查询时间");

            // state
            stateLayout.showNoData();
        }

        // The wheel is built only for type 3, so yearTermWheel stays null for the other types and
        // showYearTermWheel needs type 3.
        if (scoreType == 3) {
            setupYearTermWheel();

            // choose year and term
            stateLayout.setOnLayoutClickListener(new ScoreClickListener(this));
        }
    }

    @Override
    protected BaseListAdapter<Score> createAdapter() {
        BaseListAdapter<Score> adapter;
        // Types other than 1 and 2 share ScoreAdapter, which is told the type through setViewMode.
        if (scoreType == 1) {
            adapter = new ScoreLevelAdapter();
        } else if (scoreType == 2) {
            adapter = new ScoreStatisticsAdapter();
        } else {
            ScoreAdapter scoreAdapter = new ScoreAdapter();
            scoreAdapter.setViewMode(scoreType);
            adapter = scoreAdapter;
        }
        return adapter;
    }

    @Override
    protected List<Score> parseData(InputStream in) throws Exception {
        String html = StringUtils.readStream(in, "gb2312");
        List<Score> scores;
        switch (scoreType) {
            case 3:
                // The raw page is also written to scores.txt through FileSaver before it is
                // parsed.
                FileSaver.save(html.getBytes(), "scores.txt");
                scores = HtmlParser.parseCourseGrades(html);
                break;
            case 1:
                scores = HtmlParser.parseLevelScores(html);
                break;
            case 2:
                scores = HtmlParser.parseCourseRemarks(html);
                break;
            case 0:
                // save the view state if none is stored yet
                if (!NitApp.storage.hasValue(stateKey)) {
                    // Only the stored copy is written, not the viewState field, so types 2 and 3
                    // see it the next time initData reads storage.
                    NitApp.storage.setString(stateKey, HtmlParser.getViewState(html));
                }

                scores = HtmlParser.parseFailedScores(html);
                break;
            default:
                // An unknown type gives an empty list.
                scores = new ArrayList<Score>();
                break;
        }
        return scores;
    }

    @Override
    protected void onLoginTimeout() {
        super.onLoginTimeout();

        showConfirmDialog("登录超时\n请重新登录", new ScoreReloginListener(this));
    }

    @Override
    protected void onLoadData() {
        switch (scoreType) {
            case 3:
                // With no view state held, loadStage is set to 1 and the score page is fetched
                // into ScoreViewStateCallback. That callback stores the view state and continues
                // the load.
                if (StringUtils.isBlank(viewState)) {
                    loadStage = 1;
                    RequestApi.fetchScorePage(getActivity(), callback);
                } else {
                    requestScoresByTerm();
                }
                break;
            case 1:
                RequestApi.fetchLevelExamPage(getActivity(), dataCallback);
                break;
            case 2:
                if (StringUtils.isBlank(viewState)) {
                    loadStage = 1;
                    RequestApi.fetchScorePage(getActivity(), callback);
                } else {
                    requestTotalScores();
                }
                break;
            case 0:
                // Type 0 sends its page straight to dataCallback, and its parseData branch can
                // store the first view state.
                RequestApi.fetchScorePage(getActivity(), dataCallback);
                break;
            default:
                break;
        }
    }

    /**
     * 构建一个时间选择器的WheelPicker
     */
    private void setupYearTermWheel() {
        yearTermWheel = new WheelPicker<String>(getActivity());
        yearTermWheel.setPicker(years, terms, true);
        yearTermWheel.setTitle("请选择");
        yearTermWheel.setCyclic(false, false, true);
        // 默认选中
        yearTermWheel.setSelectOptions(0, 0);
        yearTermWheel.setOnOptionsSelectListener(new ScoreYearTermSelectListener(this));
    }

    boolean onYearTermChosen(String year, String term) {
        selectedYear = year;
        selectedTerm = term;
        // Reset on each pick, so a rejected pick leaves no button value; termButtonName keeps its
        // previous value.
        termButtonValue = "";

        // 所有条件成立才发送请求
        // 服务器只支持学期+学年、学年以及学期成绩这三种类型查询
        boolean isLoad = false;

        // 请选择学年学期参数
        boolean badTerm = StringUtils.isBlank(term);
        boolean badYear = StringUtils.isBlank(year);

        // The three checks match the three queries the server accepts: neither year nor term, year
        // only, and year with term. A term without a year matches none of them, so the dialog
        // below is shown and false is returned. Example: year "" and term "1" give badYear true
        // and badTerm false.
        if (badTerm && badYear) { // 历年成绩查询
            isLoad = true;
            termButtonValue = "%C0%FA%C4%EA%B3%C9%BC%A8"; // 历年成绩
            termButtonName = "btn_zcj";
        }
        if (badTerm && !badYear) { // 学年成绩查询
            isLoad = true;
            termButtonValue = "%D1%A7%C4%EA%B3%C9%BC%A8"; // 学年成绩
            termButtonName = "btn_xn";
        }
        if (!badTerm && !badYear) { // 学期成绩查询
            isLoad = true;
            termButtonValue = "%D1%A7%C6%DA%B3%C9%BC%A8"; // 学期成绩
            termButtonName = "btn_xq";
        }

        if (isLoad) {
            // A missing view state is fetched first, and ScoreViewStateCallback then calls
            // loadData(true, false); otherwise the load starts at once.
            if (StringUtils.isBlank(viewState)) {
                loadStage = 1;
                stateLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                RequestApi.fetchScorePage(getActivity(), callback);
            } else {
                loadData(true, true);
            }
            stateLayout
                    .setNoDataContent("\u8be5\u5b66\u671f\u65e0\u8003\u8bd5\u5b89\u6392");
            // True tells ScoreYearTermSelectListener that a load started, so it hides the state
            // layout.
            return true;
        } else {
            showConfirmDialog("学年不能为空", null);
            return false;
        }
    }

    /**
     * Package-private so ScoreViewStateCallback can call it as soon as the view state arrives for
     * type 2. The year, term and course-type fields are sent blank.
     */
    final void requestTotalScores() {
        Map<String, String> params = new HashMap();
        params.put("__EVENTTARGET", "");
        params.put("__EVENTARGUMENT", "");
        params.put("__VIEWSTATE", viewState);
        params.put("hidLanguage", "");
        params.put("ddlXN", "");
        params.put("ddlXQ", "");
        params.put("ddl_kcxz", "");
        params.put("Button1", "%B3%C9%BC%A8%CD%B3%BC%C6");
        RequestApi.postScoreForm(getActivity(), params, dataCallback);
    }

    private void requestScoresByTerm() {
        Map<String, String> params = new HashMap();
        params.put("hidLanguage", "");
        // Year and term are sent as picked, without URL encoding; the values built in initData
        // hold only digits and '-', or are blank.
        params.put("ddlXN", selectedYear);
        params.put("ddlXQ", selectedTerm);
        params.put("ddl_kcxz", "");
        // Relies on onYearTermChosen having set the button name and value for the chosen
        // combination.
        params.put(termButtonName, termButtonValue);
        params.put("__EVENTTARGET", "");
        params.put("__EVENTARGUMENT", "");
        params.put("__VIEWSTATE", viewState);
        RequestApi.postScoreForm(getActivity(), params, dataCallback);
    }

    public void showYearTermWheel() {
        yearTermWheel.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        stateLayout.setNoDataContent("");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_choose, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_choose) {
            showYearTermWheel();
        }

        return super.onOptionsItemSelected(item);
    }
}
