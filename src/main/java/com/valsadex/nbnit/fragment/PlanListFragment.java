/*
 * Queries the teaching plan by term through an ASP.NET form post and lists the parsed courses.
 * Nothing loads until a term is picked on the wheel; the pick sets selectedTerm and calls
 * onTermChanged. If no view state is held, the plan page is fetched first, and
 * PlanViewStateCallback saves its view state and starts the load. Otherwise onLoadData or
 * loadNextPage posts the form at once into the base class's dataCallback. Results are not cached.
 */
package com.valsadex.nbnit.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.adapter.PlanAdapter;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.model.ExtraInfo;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.Navigator;
import com.valsadex.nbnit.util.StringUtils;
import com.valsadex.nbnit.widget.EmptyLayout;
import com.valsadex.nbnit.widget.wheelview.WheelPicker;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the teaching plan for a chosen term. The ASP.NET view state is cached per student id in prefs.
 */
public class PlanListFragment extends BaseListFragment<ExtraInfo> {
    private WheelPicker<String> termWheel;
    /**
     * These fields are read and written directly by PlanViewStateCallback and
     * PlanTermSelectListener in this package.
     */
    String stateKey;
    String viewState;
    FormCallback callback;
    ArrayList<String> termNames;
    String selectedTerm;

    @Override
    protected String getCacheKey() {
        // Example: student id s1 with term "3" gives "plan_s1_xq_3".
        return "plan_" + GlobalState.studentId + "_xq_" + selectedTerm;
    }

    @Override
    protected void initData() {
        // The view state is stored per student id, so a different account does not reuse another's.
        stateKey = "plan_viewstate_" + GlobalState.studentId;
        viewState = NitApp.storage.getString(stateKey, "");

        callback = new PlanViewStateCallback(this);

        // wheel data
        termNames = new ArrayList<String>();
        // Index 0 is the all-terms entry and indexes 1 to 10 hold "1" to "10", so the picked index
        // maps straight to the term sent as xq.
        termNames.add("全部");
        for (int i = 1; i < 11; i++) {
            termNames.add(i + "");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View v) {
        super.onViewCreated(v);

        // hint view
        stateLayout.setNoDataContent("请选择查询修读学期");

        // state
        stateLayout.showNoData();

        setupTermWheel();

        // choose term
        stateLayout.setOnLayoutClickListener(new PlanClickListener(this));
    }

    /**
     * 构建一个wheel
     */
    private void setupTermWheel() {
        termWheel = new WheelPicker<String>(getActivity());
        termWheel.setPicker(termNames);
        termWheel.setTitle("请选择");
        termWheel.setCyclic(false, false, true);
        // 默认选中
        termWheel.setSelectOptions(0);
        termWheel.setOnOptionsSelectListener(new PlanTermSelectListener(this));
    }

    final void onTermChanged() {
        // A blank view state means none is stored for this student. The page is fetched first,
        // with loadStage set to 1, and PlanViewStateCallback then calls loadData itself.
        if (StringUtils.isBlank(viewState)) {
            loadStage = 1;
            stateLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            RequestApi.fetchPlanPage(getActivity(), callback);
        } else {
            loadData(true, true);
        }

        stateLayout.setNoDataContent("该学期无教学计划");
    }

    @Override
    protected List<ExtraInfo> parseData(InputStream in) throws Exception {
        String data = StringUtils.readStream(in, "gb2312");
        // Only the all-terms answer replaces the in-memory view state, and the new value is not
        // written to storage here.
        if ("全部".equals(selectedTerm)) {
            viewState = HtmlParser.getViewState(data);
        }
        return HtmlParser.parsePlanCourses(data);
    }

    @Override
    protected void onLoginTimeout() {
        super.onLoginTimeout();

        Navigator.openLogin(getActivity());
    }

    @Override
    protected BaseListAdapter<ExtraInfo> createAdapter() {
        return new PlanAdapter();
    }

    @Override
    protected void onLoadData() {
        requestPlanPage(false);
    }

    @Override
    protected void loadNextPage() {
        requestPlanPage(true);
    }

    /**
     * Needs selectedTerm to be set, since URLEncoder.encode throws on null; isRequestOnCreate
     * returning false keeps this from running on create, before a pick.
     */
    private void requestPlanPage(boolean isNext) {
        try {
            Map<String, String> params = new HashMap();

            // Digits pass through the gb2312 encoding unchanged, while the all-terms label becomes
            // percent escapes.
            params.put("xq", URLEncoder.encode(selectedTerm, "gb2312"));
            params.put("dpDBGrid%3AtxtChoosePage", pageIndex + "");
            // Page size is fixed at 20 and must match the paging that pageIndex counts in.
            params.put("dpDBGrid%3AtxtPageSize", "20");
            params.put("kcxz", "%C8%AB%B2%BF");
            params.put("__VIEWSTATE", viewState);

            // A next-page post names the next-page button. A first-page post instead names xq as
            // __EVENTTARGET, as a change of the term drop-down would.
            if (isNext) {
                params.put("dpDBGrid%3AbtnNextPage", "%CF%C2%D2%BB%D2%B3");
            } else {
                params.put("__EVENTTARGET", "xq");
            }

            RequestApi.postPlanForm(getActivity(), params, dataCallback);
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    /**
     * Nothing is loaded until a term is picked.
     */
    @Override
    public boolean isRequestOnCreate() {
        return false;
    }

    public void showTermWheel() {
        termWheel.show();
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
            showTermWheel();
        }

        return super.onOptionsItemSelected(item);

    }
}
