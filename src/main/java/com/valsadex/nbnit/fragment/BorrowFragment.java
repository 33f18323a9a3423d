/*
 * Shows one of five library lists chosen by the borrowType argument: current loans (0), borrow
 * history (1), debts (2), recommendation records (3) and a recommendation search by title (4). The
 * type picks the no-data tip, the request, the parser and the adapter, and it decides caching and
 * paging. For types 0 to 2, onItemActionClick opens a captcha dialog, CaptchaConfirmListener calls
 * renewBook, and BorrowActionCallback marks the stored row as renewed. In search mode a tapped row
 * is handed back to the calling activity.
 */
package com.valsadex.nbnit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valsadex.nbnit.R;
import com.valsadex.nbnit.adapter.BorrowAdapter;
import com.valsadex.nbnit.adapter.RecommendAdapter;
import com.valsadex.nbnit.base.BaseListAdapter;
import com.valsadex.nbnit.base.BaseListFragment;
import com.valsadex.nbnit.callback.ItemClickListener;
import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.model2.ProfileInfo;
import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.net.client.callback.ApiCallback;
import com.valsadex.nbnit.net.client.callback.CaptchaCallback;
import com.valsadex.nbnit.util.HtmlParser;
import com.valsadex.nbnit.util.StringUtils;
import com.valsadex.nbnit.widget.ConfirmDialog;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：图书馆的内容
 */
public class BorrowFragment extends BaseListFragment<ProfileInfo> implements ItemClickListener {

    private int borrowType;//内容类型
    private String queryBookName;//查询书籍的名称

    private CaptchaCallback captchaCallback;
    private ApiCallback renewCallback;

    /**
     * Image view of the shared confirm dialog; onItemActionClick assigns it and
     * BorrowCoverCallback fills it.
     */
    ImageView captchaView;

    /**
     * Row the pending renewal is for; it is set before the dialog opens and read by
     * BorrowActionCallback when the reply arrives.
     */
    int selectedPosition;

    @Override
    protected String getCacheKey() {
        // Holds both the type and the reader, e.g. type 1 for reader 42 gives borrow_1_42, so
        // lists and readers get separate entries.
        return "borrow_" + borrowType + "_" + GlobalState.readerId;
    }

    @Override
    protected boolean isCacheEnabled() {
        // Search results depend on the title asked for, so they are never cached.
        return borrowType != 4;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments borrowType stays 0, and with arguments but no key it becomes 1.
            // Type 4 can only come from arguments, so args is non-null when the title is read.
            borrowType = args.getInt("borrowType", 1);
        }
        if (borrowType == 4) {
            queryBookName = args.getString("queryBookName", "");
        }
        captchaCallback = new BorrowCoverCallback(this);
        renewCallback = new BorrowActionCallback(this);
        setHasOptionsMenu(false);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        int tipResId;
        switch (borrowType) {
            case 0:
                tipResId = R.string.tip_no_borrow_now;
                break;
            case 1:
                tipResId = R.string.tip_no_borrow_record;
                break;
            case 2:
                tipResId = R.string.tip_no_debt_info;
                break;
            case 3:
                tipResId = R.string.tip_no_recommend_info;
                break;
            case 4:
                tipResId = R.string.tip_no_recommend_book_query;
                break;
            default:
                tipResId = R.string.error_view_no_data;
                break;
        }
        stateLayout.setNoDataContent(getActivity().getString(tipResId));
    }

    @Override
    protected boolean isLoginTimeout(String currentUrl, String requestUrl) {
        // A request that ended on the login page counts as an expired session; otherwise the base
        // check decides.
        if ("http://nitopac.nit.net.cn/reader/login.php".equals(currentUrl)) {
            return true;
        }
        return super.isLoginTimeout(currentUrl, requestUrl);
    }

    @Override
    protected List<ProfileInfo> parseData(InputStream inputStream) throws Exception {
        String content = StringUtils.readStream(inputStream, "utf-8");
        // Search replies have their own parser; the other types share one table parser that
        // receives the type.
        if (borrowType == 4) {
            return HtmlParser.parseBorrowedBooks(content);
        } else
            return HtmlParser.parseTableByType(content, borrowType);
    }

    @Override
    protected void onLoginTimeout() {
        super.onLoginTimeout();
        showConfirmDialog("登录超时\n请重新登录", new BorrowLoginRetryListener(this));
    }

    @Override
    protected BaseListAdapter<ProfileInfo> createAdapter() {
        BaseListAdapter adapter;
        // RecommendAdapter gets no action callback here; only BorrowAdapter rows report actions to
        // onItemActionClick.
        if (borrowType == 3 || borrowType == 4) {
            //如果为推荐图书和图书查询的情况的处理
            adapter = new RecommendAdapter();
            ((RecommendAdapter) adapter).setMode(borrowType);
        } else {
            BorrowAdapter borrowAdapter = new BorrowAdapter();
            adapter = borrowAdapter;
            borrowAdapter.setMode(borrowType);
            borrowAdapter.setCallback(this);
        }
        return adapter;
    }

    @Override
    protected void onLoadData() {
        // Each type maps to its own request, all delivered to dataCallback; history starts at page
        // 1, and a type outside 0 to 4 sends nothing.
        switch (borrowType) {
            case 0:
                RequestApi.getBookList(getActivity(), dataCallback);
                break;
            case 1:
                RequestApi.getBookHistory(getActivity(), 1, dataCallback);
                break;
            case 2:
                RequestApi.getFinePec(getActivity(), dataCallback);
                break;
            case 3:
                RequestApi.getAsordList(getActivity(), dataCallback);
                break;
            case 4:
                HashMap<String, String> params = new HashMap<>();
                // The title is URL-encoded with the platform default charset and sent with a fixed
                // click_type.
                params.put("title", URLEncoder.encode(queryBookName));
                params.put("click_type", "douban");
                RequestApi.postAsordRedr(getActivity(), params, dataCallback);
                break;
        }
    }

    /**
     * Only the borrow history comes in pages.
     */
    @Override
    protected boolean isLoadMoreEnabled() {
        return borrowType == 1;
    }

    @Override
    protected void loadNextPage() {
        // Asks for the page after pageIndex, e.g. pageIndex 2 requests page 3.
        RequestApi.getBookHistory(getActivity(), pageIndex + 1, dataCallback);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stateLayout.setNoDataContent("");
    }

    @Override
    public void onItemActionClick(View view, int position) {
        ProfileInfo bookInfo = adapter.getItem(position);
        // Enabled items count as already renewed, the flag BorrowActionCallback sets after
        // success, so they only show a notice.
        if (bookInfo.isEnabled()) {
            showToast("已续借");
        } else {
            // The position is kept for the reply handler; the captcha is requested after the
            // dialog is shown, and its image view is then taken as BorrowCoverCallback's target.
            selectedPosition = position;
            ConfirmDialog.show(getActivity(), null, new CaptchaConfirmListener(this, bookInfo));
            RequestApi.getLibraryCaptcha(getActivity(), captchaCallback);
            captchaView = ConfirmDialog.getImageView();
        }
    }

    /**
     * Sends the URL-encoded bar code, the row's check value, the typed captcha and the current
     * time in milliseconds; BorrowActionCallback handles the reply.
     */
    void renewBook(String captcha, String barCode, String check) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bar_code", URLEncoder.encode(barCode));
        params.put("check", check);
        params.put("captcha", captcha);
        params.put("time", System.currentTimeMillis() + "");

        RequestApi.renewBook(getActivity(), params, renewCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        super.onItemClick(parent, view, position, id);
        // In search mode the tapped item goes back to the caller under key_simple_jump with result
        // code 320, and this screen closes.
        if(borrowType == 4){
            Intent data = new Intent();
            data.putExtra("key_simple_jump",adapter.getItem(position));
            getActivity().setResult(320,data);
            getActivity().finish();
        }
        NBSEventTraceEngine.onItemClickExit(view, position);
    }
}
