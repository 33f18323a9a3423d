package com.valsadex.nbnit.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valsadex.nbnit.R;
import com.valsadex.nbnit.cache.ObjectFileStore;
import com.valsadex.nbnit.net.client.callback.Callback;
import com.valsadex.nbnit.widget.EmptyLayout;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list screen: a pull-to-refresh list under a state view. Subclasses send the first page from
 * onLoadData and later pages from loadNextPage, passing dataCallback; each page comes back
 * through handleStream to parseData. The first page is cached under getCacheKey() and shown
 * instead of a request unless the load is forced. A page of getPageSize() rows or more lets
 * scrolling to the end ask for the next one. The adapter is made with the first view, which also
 * loads the list unless isRequestOnCreate() is false.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    public EmptyLayout stateLayout;

    /**
     * Kept across view recreation, so a fragment returning from the back stack keeps its rows.
     */
    public BaseListAdapter<T> adapter;

    /**
     * Made once per fragment; it drops answers that arrive while the fragment is not added.
     */
    public Callback<InputStream> dataCallback = new ListDataCallback(this);

    /**
     * The last page shown, counted from 1.
     */
    protected int pageIndex = 1;

    private SwipeRefreshLayout refreshLayout;

    private boolean hasMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_list, container, false);
        stateLayout = (EmptyLayout) view.findViewById(R.id.emptylayout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        stateLayout.setOnLayoutClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(isPullRefreshEnabled());
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // Only the first view creates the adapter and triggers a load; a recreated view rebinds
        // the existing rows.
        boolean firstView = adapter == null;
        if (firstView) {
            adapter = createAdapter();
        }
        listView.setAdapter(adapter);
        // Set from the rows already held, so a recreated view shows them at once without loading.
        stateLayout.setErrorType(adapter.getCount() == 0 ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
        onViewCreated(view);
        if (firstView && isRequestOnCreate()) {
            loadData(false, true);
        }
        return view;
    }

    protected abstract BaseListAdapter<T> createAdapter();

    /**
     * Loads the first page again. Without force a cached first page is shown instead of a
     * request; showLoading puts the state view into loading while the request runs.
     */
    public void loadData(boolean force, boolean showLoading) {
        // Marks a first-page load, which makes showPage replace the list instead of appending to
        // it.
        loadStage = 1;
        pageIndex = 1;
        if (!requiresLogin()) {
            stateLayout.setErrorType(EmptyLayout.NOT_LOGIN);
            finishLoading();
            return;
        }
        if (!force && isCacheEnabled()) {
            // The cast is unchecked, so a file holding another type fails where a row is first
            // used, not here.
            List<T> cached = (List<T>) ObjectFileStore.loadObject(getCachePath(), getCacheKey());
            if (cached != null) {
                showPage(cached);
                return;
            }
        }
        if (showLoading) {
            stateLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        // Without showLoading, as on pull-to-refresh, the refresh spinner is the only sign of
        // loading.
        onLoadData();
    }

    /**
     * Sends the first-page request.
     */
    protected void onLoadData() {
    }

    /**
     * Sends the request for page pageIndex + 1.
     */
    protected void loadNextPage() {
    }

    protected List<T> parseData(InputStream stream) throws Exception {
        return new ArrayList<>();
    }

    /**
     * Parses a page and shows it: a next page is added to the list, a first page replaces it and
     * is cached.
     */
    public void handleStream(InputStream stream) {
        List<T> data;
        try {
            data = parseData(stream);
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed();
            return;
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        // Only first pages are cached. The copy into an ArrayList makes the saved object
        // Serializable whatever list parseData returned.
        if (loadStage != 2 && isCacheEnabled()) {
            saveCache(new ArrayList<>(data), getCacheKey());
        }
        showPage(data);
    }

    private void showPage(List<T> page) {
        if (loadStage == 2) {
            // pageIndex advances only when a next page arrives, never on a failure.
            pageIndex++;
            // Appends to the list the adapter already holds, so the first page's list must accept
            // addAll.
            adapter.getData().addAll(page);
        } else {
            adapter.setData(page);
        }
        adapter.notifyDataSetChanged();
        // With the default size of 20, a page of 20 rows allows another request, while 19 rows or
        // an empty page ends paging.
        hasMore = page.size() >= getPageSize();
        stateLayout.setErrorType(adapter.getCount() == 0 ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
        finishLoading();
    }

    /**
     * The request failed or its page could not be parsed.
     */
    void onLoadFailed() {
        // Keeps rows already shown; the error view appears only over an empty list.
        stateLayout.setErrorType(adapter.getCount() == 0 ? EmptyLayout.NETWORK_ERROR : EmptyLayout.HIDE_LAYOUT);
        finishLoading();
    }

    private void finishLoading() {
        refreshLayout.setRefreshing(false);
        // Resets the shared stage, which lets a scroll to the end ask for the next page again.
        loadStage = 0;
    }

    public void saveCache(Serializable data, String key) {
        ObjectFileStore.saveObject(data, getCachePath(), key);
    }

    protected String getCacheKey() {
        // The class name keeps each screen's cache apart; two instances of one class share it.
        return getClass().getSimpleName();
    }

    protected boolean isCacheEnabled() {
        return true;
    }

    protected int getPageSize() {
        return 20;
    }

    /**
     * Whether the answer, which ended at finalUrl after redirects, is the login page of an expired
     * session; a 302 answer counts as one anyway.
     */
    protected boolean isLoginTimeout(String finalUrl, String requestedUrl) {
        return false;
    }

    /**
     * The session has expired; subclasses add the dialog that leads to the login.
     */
    protected void onLoginTimeout() {
        stateLayout.setErrorType(adapter.getCount() == 0 ? EmptyLayout.NOT_LOGIN : EmptyLayout.HIDE_LAYOUT);
        finishLoading();
    }

    /**
     * False shows the not-logged-in state instead of loading.
     */
    protected boolean requiresLogin() {
        return true;
    }

    public boolean isRequestOnCreate() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isPullRefreshEnabled() {
        return true;
    }

    /**
     * A tap on the state view loads the list again, unless it is loading.
     */
    @Override
    public void onClick(View v) {
        if (v == stateLayout && stateLayout.getErrorState() != EmptyLayout.NETWORK_LOADING) {
            loadData(true, true);
        }
    }

    @Override
    public void onRefresh() {
        // Forced, so a pull always asks the server rather than reading the cache.
        loadData(true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The loadStage 0 check stops a second request while one runs, on this or any other list
        // screen, because the stage is static.
        if (scrollState == SCROLL_STATE_IDLE && loadStage == 0 && hasMore && isLoadMoreEnabled()
                && view.getLastVisiblePosition() == adapter.getCount() - 1) {
            loadStage = 2;
            loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
