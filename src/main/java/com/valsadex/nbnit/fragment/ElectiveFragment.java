/*
 * Loads the public elective course list from the teaching system page by page, 15 rows at a time.
 * The first page is fetched directly. Each later page is a form post that sends back the page's
 * view state, which parseData refreshes from every response. The first view state seen for a
 * student id is also kept in storage under a per-student key.
 */
package com.valsadex.nbnit.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.adapter.ElectiveAdapter;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model.Score;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.StringUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class ElectiveFragment extends BaseListFragment<Score> {
    /**
     * View state of the last parsed page; every next-page post must send it.
     */
    String viewState;
    String viewStateKey;

    @Override
    protected void initData() {
        super.initData();
        viewStateKey = "elective_viewstate_" + GlobalState.studentId;
        // An empty string means no view state has been saved for this student id yet.
        viewState = NitApp.storage.getString(viewStateKey, "");
        setHasOptionsMenu(true);
    }

    @Override
    protected String getCacheKey() {
        return "elective_" + GlobalState.studentId;
    }

    @Override
    protected BaseListAdapter<Score> createAdapter() {
        return new ElectiveAdapter();
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        RequestApi.fetchElectivePage(getActivity(), dataCallback);
    }

    @Override
    protected void loadNextPage() {
        // Form fields of the course grid. The paging fields give the page index to load and the
        // page size, and the URL-encoded values are sent as they stand.
        HashMap args = new HashMap<>();
        args.put("ddl_kcxz", "");
        args.put("ddl_ywyl", "%D3%D0");
        args.put("ddl_kcgs", "");
        args.put("ddl_xqbs", "8");
        args.put("ddl_sksj", "");
        args.put("TextBox1", "");
        args.put("dpkcmcGrid%3AtxtChoosePage", "" + pageIndex);
        args.put("dpkcmcGrid%3AtxtPageSize", "" + getPageSize());
        args.put("dpkcmcGrid%3AbtnNextPage", "%CF%C2%D2%BB%D2%B3");
        args.put("__VIEWSTATE", viewState);
        RequestApi.postElectiveForm(getActivity(), args, dataCallback);
    }

    @Override
    protected List<Score> parseData(InputStream stream) throws Exception {
        String html = StringUtils.readStream(stream, "gb2312");
        // Whether a view state existed is checked before it is overwritten. Storage is written
        // only when none was saved yet, while the in-memory value follows each page.
        boolean blank = StringUtils.isBlank(viewState);
        viewState = HtmlParser.getViewState(html);
        if (blank) {
            NitApp.storage.setString(viewStateKey, viewState);
        }
        return HtmlParser.parseElectiveCourses(html);
    }

    @Override
    protected void onLoginTimeout() {
        super.onLoginTimeout();
        showConfirmDialog("登录超时\n请重新登录", new ElectiveLoginTimeoutListener(this));
    }

    public void submitElective() {
        // Submitting has no action
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_submit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_submit) {
            submitElective();
        }
        return super.onOptionsItemSelected(item);
    }
}
