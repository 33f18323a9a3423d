/*
 * Lists either regular exams (examType 0) or make-up exams (examType 1) parsed from the teaching
 * system's HTML. For make-up exams the first request goes through ExamMakeUpCallback, which stores
 * the page's view state and its year options. The term picker then lets the user pick a year and
 * term, and ExamTermPickListener records the choice and reloads. A non-default term is fetched by
 * posting the form with the view state, year and term, and its cache key includes both. Regular
 * exams use a single page fetch and a per-student cache key.
 */
package com.valsadex.nbnit.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.adapter.ExamListAdapter;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.cache.ObjectFileStore;
import com.valsadex.nbnit.model.Detail;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.FileSaver;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.StringUtils;
import com.valsadex.nbnit.widget.EmptyLayout;
import com.valsadex.nbnit.widget.wheelview.WheelPicker;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamFragment extends BaseListFragment<Detail> {
    private WheelPicker termPicker;

    private int examType;
    String viewState;
    /**
     * Year options for the picker. The trailing entry of the parsed option list holds the current
     * term and is removed once read.
     */
    ArrayList<String> years;
    ArrayList<ArrayList<String>> terms;
    String selectedYear;
    String selectedTerm;
    /**
     * When true, onLoadData uses the plain page fetch instead of the term form post.
     */
    boolean isDefaultTerm;
    /**
     * Storage key for the make-up page's view state, per student id.
     */
    String makeUpCacheKey;
    /**
     * Cache key for the year option list, per student id.
     */
    String yearsCacheKey;
    FormCallback makeUpCallback;
    @Override
    protected String getCacheKey() {
        String key = "";
        if (examType == 0) {
            key = "exam_" + GlobalState.studentId;
        } else if (examType == 1) {
            // Including the year and term gives each term's make-up results its own cache key.
            key = "exam_" + GlobalState.studentId + "_" + selectedYear + "_" + selectedTerm;
        }
        return key;
    }

    @Override
    protected BaseListAdapter<Detail> createAdapter() {
        return new ExamListAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle args = getArguments();
        if (args != null) {
            examType = args.getInt("examType", 0);
        }
        selectedYear = "";
        selectedTerm = "";
        makeUpCacheKey = "exam_make_up_" + GlobalState.studentId;
        yearsCacheKey = "exam_make_up_years_" + GlobalState.studentId;
        viewState = NitApp.storage.getString(makeUpCacheKey, "");
        makeUpCallback = new ExamMakeUpCallback(this);
        // For example, a cached list [A, B, "2"] gives selectedYear A, selectedTerm "2" and years
        // [A, B].
        years = (ArrayList<String>) ObjectFileStore.loadObject(getCachePath(), yearsCacheKey);
        if (years != null && years.size() > 0) {
            selectedYear = years.get(0);
            selectedTerm = years.get(years.size() - 1);
            years.remove(years.size() - 1);
        }
        if(examType == 1){
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        if (examType == 0) {
            stateLayout.setNoDataContent("暂无考试安排");
        } else if (examType == 1) {
            stateLayout.setNoDataContent("主上学富五车");
        }
        // The picker is only built when years are known; otherwise taps fall back to
        // ExamEmptyClickListener.
        if(examType == 1 && initTermPicker()){
            stateLayout.setOnLayoutClickListener(new ExamChooseClickListener(this));
        } else {
            stateLayout.setOnLayoutClickListener(new ExamEmptyClickListener(this));
        }
    }

    /**
     * Returns false when no years are known, leaving terms and termPicker untouched.
     */
    final boolean initTermPicker(){
        if (years == null || years.size() == 0) {
            return false;
        }
        terms = new ArrayList<>();
        // Every year gets the same two term options, "1" and "2".
        for (int i = 0; i < years.size(); i++) {
            ArrayList<String> ts = new ArrayList<>();
            ts.add("1");
            ts.add("2");
            terms.add(ts);
        }
        termPicker = new WheelPicker<>(getActivity());
        termPicker.setPicker(years, terms, true);
        termPicker.setTitle("请选择");
        termPicker.setCyclic(false, false, true);
        // selectedTerm must be a numeric string. A value of "2" preselects the second term option,
        // index 1, under the first year.
        termPicker.setSelectOptions(0, Integer.parseInt(selectedTerm) - 1);
        termPicker.setOnOptionsSelectListener(new ExamTermPickListener(this));
        return true;
    }

    @Override
    protected void onLoadData() {
        switch (examType) {
            case 0:
                RequestApi.fetchExamPage(getActivity(), dataCallback);
                break;
            case 1:
                // The form cannot be posted without a view state. So the page is fetched first,
                // with loadStage set to 1 and the response routed through makeUpCallback.
                if (StringUtils.isBlank(viewState)) {
                    loadStage = 1;
                    RequestApi.fetchMakeUpExamPage(getActivity(), makeUpCallback);
                } else {
                    // The first year and term are fetched with the plain page request; any other
                    // pick needs the form post.
                    if (isDefaultTerm) {
                        RequestApi.fetchMakeUpExamPage(getActivity(), dataCallback);
                    } else {
                        requestExamTerms();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestExamTerms() {
        HashMap args = new HashMap<>();
        args.put("__EVENTTARGET", "xqd");
        args.put("__VIEWSTATE", viewState);
        args.put("xnd", selectedYear);
        args.put("xqd", selectedTerm);
        RequestApi.postMakeUpExamForm(getActivity(), args, dataCallback);
    }

    @Override
    protected List<Detail> parseData(InputStream stream) throws Exception {
        String html = StringUtils.readStream(stream, "gb2312");
        List<Detail> parseList;
        if (examType == 1) {
            FileSaver.save(html.getBytes(), "exam_makeup.txt");
            parseList = HtmlParser.parseRecordRowsNarrow(html);
        } else {
            parseList = HtmlParser.parseRecordRowsWide(html);
        }
        return parseList;
    }

    @Override
    protected void onLoginTimeout() {
        super.onLoginTimeout();
        showConfirmDialog("登录超时\n请重新登录", new ExamLoginTimeoutListener(this));
    }

    public void showTermPicker() {
        if (years != null && years.size() > 0) {
            termPicker.show();
        } else {
            // A visible state layout that is not in the no-data state means loading or an error,
            // so the user is asked to wait. Otherwise the toast says there are no make-up records.
            if (stateLayout.getVisibility() == View.VISIBLE && stateLayout.getErrorState() != EmptyLayout.NODATA) {
                showToast("请稍等");
            } else {
                showToast("到目前为止，无补考记录");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_choose, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_choose) {
            showTermPicker();
        }
        return super.onOptionsItemSelected(item);
    }
}
