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

    private CaptchaCallback coverCallback;
    private ApiCallback renewCallback;

    ImageView bookCoverView;

    int selectedPosition;

    @Override
    protected String getCacheKey() {
        return "borrow_" + borrowType + "_" + GlobalState.baseUrl;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle args = b();
        if (args != null) {
            borrowType = args.getInt("borrowType", 1);
        }
        if (borrowType == 4) {
            queryBookName = args.getString("queryBookName", "");
        }
        coverCallback = new BorrowCoverCallback(this);
        renewCallback = new BorrowActionCallback(this);
        b(false);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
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
        emptyView.setNoDataContent(c().getString(tipResId));
    }

    @Override
    protected boolean isLoginTimeout(String currentUrl, String requestUrl) {
        if ("http://library.example/reader/login.php".equals(requestUrl)) {
            return true;
        }
        return super.isLoginTimeout(currentUrl, requestUrl);
    }

    @Override
    protected List<ProfileInfo> parseData(InputStream inputStream) throws Exception {
        String content = StringUtils.readStream(inputStream, "utf-8");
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
    protected void loadFirstPage() {
        switch (borrowType) {
            case 0:
                RequestApi.getBookList(c(), navigateCallback);
                break;
            case 1:
                RequestApi.getBookHistory(c(), 1, navigateCallback);
                break;
            case 2:
                RequestApi.getFinePec(c(), navigateCallback);
                break;
            case 3:
                RequestApi.getAsordList(c(), navigateCallback);
                break;
            case 4:
                HashMap<String, String> params = new HashMap<>();
                params.put("title", URLEncoder.encode(queryBookName));
                params.put("click_type", "douban");
                RequestApi.postAsordRedr(c(), params, navigateCallback);
                break;
        }
    }

    @Override
    protected void loadNextPage() {
        RequestApi.getBookHistory(c(), pageIndex + 1, navigateCallback);
    }

    @Override
    public void r() {
        super.r();
        emptyView.setNoDataContent("");
    }

    @Override
    public void onItemActionClick(View view, int position) {
        ProfileInfo bookInfo = adapter.getItem(position);
        if (bookInfo.isEnabled()) {
            showToast("已续借");
        } else {
            selectedPosition = position;
            ConfirmDialog.show(c(), null, new CaptchaConfirmListener(this, bookInfo));
            RequestApi.getLibraryCaptcha(c(), coverCallback);
            bookCoverView = ConfirmDialog.getImageView();
        }
    }

    void renewBook(String captcha, String barCode, String check) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bar_code", URLEncoder.encode(barCode));
        params.put("check", check);
        params.put("captcha", captcha);
        params.put("time", System.currentTimeMillis() + "");

        RequestApi.renewBook(c(), params, renewCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        super.onItemClick(parent, view, position, id);
        if(borrowType == 4){
            Intent data = new Intent();
            data.putExtra("key_simple_jump",adapter.getItem(position));
            c().setResult(320,data);
            c().finish();
        }
        NBSEventTraceEngine.onItemClickExit(view, position);
    }
}
